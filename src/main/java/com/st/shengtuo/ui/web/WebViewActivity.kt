/*
 * Shows a web page in the BridgeWebView held by a ProgressWebView. Callers start it through one of
 * the two companion start overloads, which put either a WebViewBean or a plain URL into the
 * intent. initData resolves the URL, sets the title from the bean name and calls signin and invite
 * with this activity. If no URL can be found, the activity closes.
 */
package com.st.shengtuo.ui.web

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.st.shengtuo.R
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.invite
import com.st.shengtuo.common.signin
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.widget.ProgressWebView

import java.io.Serializable

class WebViewActivity : BaseActivity() {
    /**
     * Stays null until initData looks it up, which is why every use goes through ?.
     */
    var mWebView: BridgeWebView? = null


    companion object {
        private const val PARAM_DATA = "param_data"
        private const val PARAM_URL = "param_url"

        fun start(context: Context, webViewBean: WebViewBean) {
            val starter = Intent(context, WebViewActivity::class.java)
            // The cast makes the call use the Serializable overload of putExtra, which matches
            // getSerializableExtra in initData.
            starter.putExtra(PARAM_DATA, webViewBean as Serializable)
            context.startActivity(starter)
        }

        fun start(context: Context, url: String) {
            val starter = Intent(context, WebViewActivity::class.java)
            starter.putExtra(PARAM_URL, url)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    override fun initData() {
        super.initData()
        window.setBackgroundDrawableResource(R.color.white)//设置窗口背景
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)//硬件加速
        mWebView = findViewById<ProgressWebView>(R.id.webView).getWebView()
        signin(this)
        invite(this)
        mWebView?.setBackgroundColor(resources.getColor(R.color.white))
        val data = intent.getSerializableExtra(PARAM_DATA) as? WebViewBean
        // A non-empty PARAM_URL extra wins over the bean's url. With start(context, bean), the URL
        // extra is absent, so url comes from bean.url. With start(context, url), data is null and
        // the title is left as it was.
        val url = if (intent.getStringExtra(PARAM_URL).isNullOrEmpty())
            data?.url else intent.getStringExtra(PARAM_URL)
        data?.let {
            title = data.name.toString()
        }

        // If the URL is null or empty, the activity finishes and returns before any client is set
        // or any URL is loaded.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        mWebView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        })

        // Because of the isNullOrEmpty check above, url is smart-cast to a non-null String here.
        mWebView?.loadUrl(url)
    }
}
