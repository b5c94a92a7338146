/*
 * Shows the account-cancellation screen with its title from resources. The confirm button opens a
 * logout reminder dialog, and only that dialog's confirm view starts CancelAccountTwoActivity.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_cancel_account.*

class CancelAccountActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CancelAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.cancel_account))
        cancel_account_tv_confirm.setOnClickListener {
            DialogUtils.LogoutReminder(this).setOnViewClickListener { dialog, view, dialogAction ->
                when (view.id) {
                    R.id.dialog_logout_reminder_tv_confirm -> {
                        CancelAccountTwoActivity.start(this)
                    }
                }
                // The dismiss comes after the when, so the dialog closes on any click it reports,
                // whether or not that view was confirm.
                dialogAction.dismiss()
            }.create().show()
        }
    }

    override fun getLayoutId() = R.layout.activity_cancel_account
}
