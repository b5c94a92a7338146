package com.st.shengtuo.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object CheckPermissionUtils {

    /** Storage access needed to download and install an update. */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** The permissions of the update download that are not granted yet; empty when all are. */
    fun checkPermission(activity: Activity): Array<String> = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()
}
