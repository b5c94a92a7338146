/*
 * Loads a recharge web page in a WebView with JavaScript enabled, taking the URL from the
 * "recharge_money" intent extra. Every navigation is intercepted. Links that look like Alipay
 * links are handed to an external app through ACTION_VIEW. All other links load in the same
 * WebView.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_recharge_h5.*

class RechargeH5Activity : BaseActivity() {
    private var rechargeMoney = ""
    private var rechargeId = ""
    private var canquery = false
    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_h5
    }

    override fun initData() {
        super.initData()
        setTitle(resources.getString(R.string.recharge))
        intent?.let {
            // The extra holds the URL loaded below, despite its name; !! throws if it is missing.
            rechargeMoney = it.getStringExtra("recharge_money")!!
        }
        wb_detail.settings.javaScriptEnabled = true
        wb_detail.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null view or empty URL falls back to the default WebViewClient handling.
                if (view == null || url.isNullOrEmpty())
                    return super.shouldOverrideUrlLoading(view, url)
                Log.e("11111111111", "RechargeH5Activity2@!!! $url")
                // Alipay links are handed to the Alipay app, everything else stays in the WebView
                if (url.contains("alipays://platformapi") || Uri.decode(url).contains("alipays")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(this@RechargeH5Activity, "未安装支付宝客户端", Toast.LENGTH_SHORT)
                            .show()
                        e.printStackTrace()
                    }
                }else{
                    view.loadUrl(url)
                }
                // Returning true tells the WebView the app handled this load, in both branches.
                return true
            }
        }
        Log.e("11111111111", "RechargeH5Activity@!!! ${rechargeMoney}")
        wb_detail.loadUrl(rechargeMoney)
    }

    // Wraps a body fragment in a page with a device-width viewport and images capped at full
    // width, so wide images scale down to the screen.
    private fun getHtmlData(bodyHTML: String): String {
        val head = ("<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>")
        return "<html>$head<body>$bodyHTML</body></html>"
    }




}
