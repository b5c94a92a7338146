/*
 * Shows the account-cancellation success screen under its title, then sends the user to the login
 * screen three seconds later through toLogin with true. The delay is posted on cancel_iv_success,
 * so it runs on that view's message queue 3000 ms after initData.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import com.st.shengtuo.R
import com.st.shengtuo.ext.toLogin
import com.st.shengtuo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_cancel_account_success.*

class CancelAccountSuccessActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CancelAccountSuccessActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_account_success
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.logout_success))
        cancel_iv_success.postDelayed({
            toLogin(mContext, true)
        }, 3000)
    }


}
