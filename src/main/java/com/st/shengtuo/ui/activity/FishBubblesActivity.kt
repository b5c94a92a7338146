/*
 * Shows a web page in a BridgeWebView taken from the layout's ProgressWebView, with a header icon
 * that opens FishRecordActivity. initData configures the window and web view, calls signin, and
 * loads the URL passed through the start intent.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.st.shengtuo.R
import com.st.shengtuo.common.signin
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.widget.ProgressWebView

class FishBubblesActivity : BaseActivity() {
    var mWebView: BridgeWebView? = null

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initData() {
        super.initData()

        setTitle(getString(R.string.fish_bubbles_added))
        setRightResource(R.mipmap.icon_fish_bubbles_record)
        baseRightImage.setOnClickListener {
            FishRecordActivity.start(this)
        }
        window.setBackgroundDrawableResource(R.color.white)
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The bridge view inside ProgressWebView is kept in mWebView; the later calls use safe
        // calls, so a null view skips them.
        mWebView = findViewById<ProgressWebView>(R.id.webView).webView
        signin(this)

        mWebView?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        val url = intent.getStringExtra(PARAM_URL)

        // Only forwards progress to the default handler; assigning it replaces any chrome client
        // already set on the view.
        val value = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        mWebView?.webChromeClient = value

        // Without a url extra nothing is loaded and the page stays blank white.
        url?.let { mWebView?.loadUrl(it) }
    }

    companion object {
        private const val PARAM_URL = "param_url"
        fun start(context: Context, url: String) {
            val starter = Intent(context, FishBubblesActivity::class.java)
            starter.putExtra(PARAM_URL, url)
            context.startActivity(starter)
        }
    }
}
