/*
 * Shows a static, full-width bottom sheet that the user closes with its confirm button or by
 * touching outside, and it reports nothing back. Construct it with a non-null Activity, since the
 * constructor asserts it, then call show().
 */
package com.st.shengtuo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import com.st.shengtuo.R

class FreightExplainDialog(mContext: Activity?) {
    private var mDialog: Dialog? = null

    init {
        mDialog = Dialog(mContext!!, R.style.commonDialog2)
        mDialog!!.setContentView(R.layout.dialog_freight_explain)
        mDialog!!.setCanceledOnTouchOutside(true)
        val mWindow = mDialog!!.window
        val winLp = mWindow!!.attributes
        winLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        winLp.gravity = Gravity.BOTTOM
        mWindow.attributes = winLp

        val confirm: Button = mDialog!!.findViewById(R.id.bt_dialog_freight_explain_done)

        confirm.setOnClickListener {
            disMiss()
        }
    }

    fun show() {
        mDialog?.show()
    }

    fun disMiss() {
        mDialog?.dismiss()
    }

}
