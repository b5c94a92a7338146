/*
 * Shows a full-width dialog at the bottom of the screen with two caller-labelled options and a
 * cancel item. Tapping either option calls the matching listener method and then closes the
 * dialog. Cancel, or a tap outside the dialog, only closes it.
 */
package com.st.shengtuo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.st.shengtuo.R

/**
 * 二选一弹窗
 */
class CommonChooseDialog(mContext:Activity,title:String,title1:String,private val mOnCommonClickListener:OnCommonChooseClickListener) : View.OnClickListener{
    private var mDialog: Dialog? = null
    init {
        mDialog = Dialog(mContext, R.style.Login_Dialog)
        // The layout must contain tv1, tv2 and tv_to_cancel, because the lookups below use them
        // without null checks.
        mDialog!!.setContentView(R.layout.dialog_select_image_layout)
        mDialog!!.setCanceledOnTouchOutside(true)
        val mWindow = mDialog!!.window
        val winLp = mWindow!!.attributes
        winLp.width = WindowManager.LayoutParams.MATCH_PARENT
        //这里是控制dialog出现的位置，默认情况是居中
        winLp.gravity = Gravity.BOTTOM
        mWindow.attributes = winLp

        val tv1 = mDialog!!.findViewById<TextView>(R.id.tv1)
        val tv2 = mDialog!!.findViewById<TextView>(R.id.tv2)
        val tvToCancel = mDialog!!.findViewById<TextView>(R.id.tv_to_cancel)
        tv1.text=title
        tv2.text=title1
        tv1.setOnClickListener(this)
        tv2.setOnClickListener(this)
        tvToCancel.setOnClickListener(this)
    }

    fun show(){
        mDialog?.show()
    }

    fun dismiss(){
        mDialog?.dismiss()
    }

    /**
     * The listener runs before dismiss, so its callback still runs while the dialog is showing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv1 -> {
                mOnCommonClickListener.oncClickOne()
                dismiss()
            }
            R.id.tv2 -> {
                mOnCommonClickListener.oncClickTwo()
                dismiss()
            }
            R.id.tv_to_cancel -> dismiss()
            else ->{}
        }
    }

    interface OnCommonChooseClickListener {
        fun oncClickOne()
        fun oncClickTwo()
    }
}
