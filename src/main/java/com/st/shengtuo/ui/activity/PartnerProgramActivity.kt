/*
 * Shows the partner program rules page in a JS-bridge web view and offers a button that moves on
 * to PartnerTypeActivity. initData stores the view in the companion's mWebView and enables DOM
 * storage. It also sets white window and view backgrounds and loads the rules address.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_partner_program.*

class PartnerProgramActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, PartnerProgramActivity::class.java)
            context.startActivity(starter)
        }

        lateinit var mWebView: BridgeWebView
    }

    override fun getLayoutId(): Int = R.layout.activity_partner_program

    override fun initData() {
        super.initData()
        hideTitleBar()
        window.setBackgroundDrawableResource(R.color.white)
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        mWebView = partner_webView.webView
        mWebView.settings.domStorageEnabled = true
        mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        mWebView.loadUrl("http://h5.example/mlmhh5/#/rule")
        tv_apply_to_partner.setOnClickListener {
            PartnerTypeActivity.start(this@PartnerProgramActivity)
            // Finishing here takes this page off the back stack, so Back from the next screen does
            // not return to the rules.
            finish()
        }
    }
}
