/*
 * Shows the about screen by giving BaseActivity a layout id and an initData hook that sets the
 * title and fills in the version line.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.st.shengtuo.R
import com.st.shengtuo.common.VersionUtils
import com.st.shengtuo.ui.base.BaseActivity

class AboutUsActivity : BaseActivity() {

    companion object {

        /**
         * 打开“关于我们”页面
         * @param context Context
         */
        fun start(context: Context) {
            // The Intent carries no extras, and the activity reads nothing from it.
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about_us
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.about_us))
        // Joins the localized label, a literal "V" and the name from VersionUtils with no spaces,
        // so a label "Version: " and name 1.2 show "Version: V1.2".
        findViewById<TextView>(R.id.tv_version).text = (getString(R.string.version) + "V" + VersionUtils.getVersionName(this))
    }

}
