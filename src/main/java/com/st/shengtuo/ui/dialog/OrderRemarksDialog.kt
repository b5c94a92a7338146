/*
 * Wraps a styled Dialog that collects a free-text remark. The constructor inflates the layout and
 * wires its buttons, and show and disMiss open and close it. The confirm button passes the trimmed
 * text to the listener before closing.
 */
package com.st.shengtuo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.st.shengtuo.R

class OrderRemarksDialog(mContext: Activity?, private val mOnOrderRemarksListener: OnOrderRemarksListener) {
    private var mDialog: Dialog? = null

    init {
        // The activity must be non-null, because the !! throws NullPointerException otherwise.
        mDialog = Dialog(mContext!!, R.style.commonDialog2)
        mDialog!!.setContentView(R.layout.dialog_order_remarks)
        mDialog!!.setCanceledOnTouchOutside(true)

        val close = mDialog!!.findViewById(R.id.iv_dialog_order_remarks_close) as ImageView
        val pwd = mDialog!!.findViewById(R.id.et_dialog_order_remarks) as EditText
        val confirm = mDialog!!.findViewById(R.id.bt_dialog_order_remarks_done) as Button

        close.setOnClickListener { disMiss() }
        confirm.setOnClickListener {
            // Leading and trailing whitespace is removed, so an entry of only spaces reaches the
            // listener as an empty string.
            mOnOrderRemarksListener.onOrderRemarks(pwd.text.toString().trim())
            disMiss()
        }
    }

    fun show() {
        if (mDialog != null) mDialog!!.show()
    }

    fun disMiss() {
        if (mDialog != null) mDialog!!.dismiss()
    }

    interface OnOrderRemarksListener {
        fun onOrderRemarks(des: String)
    }
}
