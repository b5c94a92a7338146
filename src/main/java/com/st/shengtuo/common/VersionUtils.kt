package com.st.shengtuo.common

import android.content.Context

object VersionUtils {

    /** The app's versionName from the package manager, or "" when it has none. */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
