/*
 * Shows a bottom sheet with the payable amount and two mutually exclusive payment options, then
 * reports the chosen channel code to the listener on confirm. Each option reacts to taps on both
 * its label and its icon, switching the isSelected state of the two icons so exactly one looks
 * chosen. Cancel closes the sheet without any callback.
 */
package com.st.shengtuo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.st.shengtuo.R

class MixPayDialog(mContext: Activity?, amountDiscount: String, private val mOnMixPayListener: OnMixPayListener) {
    /**
     * This is the channel code sent on confirm; it starts as "4" to match the ali icon being
     * preselected below, and the wx views switch it to "5".
     */
    private var payChannel = "4"
    private var mDialog: Dialog? = null

    init {
        mDialog = Dialog(mContext!!, R.style.commonDialog2)
        mDialog!!.setContentView(R.layout.dialog_mix_pay)
        mDialog!!.setCanceledOnTouchOutside(true)
        val mWindow = mDialog!!.window
        val winLp = mWindow!!.attributes
        winLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        winLp.gravity = Gravity.BOTTOM
        mWindow.attributes = winLp

        val tvAmt: TextView = mDialog!!.findViewById(R.id.tv_mix_pay_amt)
        val tvAli: TextView = mDialog!!.findViewById(R.id.tv_mix_ali_pay)
        val mixAli: ImageView = mDialog!!.findViewById(R.id.iv_mix_ali_pay)
        val tvWx: TextView = mDialog!!.findViewById(R.id.tv_mix_wx_pay)
        val mixWx: ImageView = mDialog!!.findViewById(R.id.iv_mix_wx_pay)

        val cancel: Button = mDialog!!.findViewById(R.id.bt_dialog_mix_pay_cancel)
        val confirm: Button = mDialog!!.findViewById(R.id.bt_dialog_mix_pay_done)

        mixAli.isSelected = true
        mixWx.isSelected = false

        // amountDiscount is shown as given, with no parsing or formatting.
        tvAmt.text = amountDiscount

        tvAli.setOnClickListener {
            payChannel = "4"
            mixAli.isSelected = true
            mixWx.isSelected = false
        }

        mixAli.setOnClickListener {
            payChannel = "4"
            mixAli.isSelected = true
            mixWx.isSelected = false
        }

        tvWx.setOnClickListener {
            payChannel = "5"
            mixAli.isSelected = false
            mixWx.isSelected = true
        }

        mixWx.setOnClickListener {
            payChannel = "5"
            mixAli.isSelected = false
            mixWx.isSelected = true
        }

        cancel.setOnClickListener {
            disMiss()
        }

        // The listener is called before dismissing, so it receives the code of whichever option
        // was tapped last.
        confirm.setOnClickListener {
            mOnMixPayListener.onMixPayClick(payChannel)
            disMiss()
        }
    }

    fun show() {
        mDialog?.show()
    }

    fun disMiss() {
        mDialog?.dismiss()
    }


    interface OnMixPayListener {
        fun onMixPayClick(payChannel: String)
    }

}
