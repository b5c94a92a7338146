package com.st.shengtuo.common

import com.calvivio.commom.commom.user.UserManager
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.st.shengtuo.R
import com.st.shengtuo.ui.activity.FishBubblesAddActivity
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.widget.ProgressWebView

/**
 * The page asks "signin" for the signed-in user's token (the ST-TOKEN the app sends); it gets ""
 * when nobody is signed in.
 */
fun signin(activity: BaseActivity) {
    bridgeOf(activity)?.registerHandler("signin") { _, function ->
        function.onCallBack(UserManager.getUserInfo()?.data?.token ?: "")
    }
}

/** The page asks "invite" to open the app's invite screen. */
fun invite(activity: BaseActivity) {
    bridgeOf(activity)?.registerHandler("invite") { _, _ ->
        FishBubblesAddActivity.start(activity)
    }
}

/** The web view of the activity's activity_web layout. */
private fun bridgeOf(activity: BaseActivity): BridgeWebView? =
    activity.findViewById<ProgressWebView>(R.id.webView)?.webView
