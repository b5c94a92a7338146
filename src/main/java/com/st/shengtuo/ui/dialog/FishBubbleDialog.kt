/*
 * Shows a bottom sheet offering to pay part of a price with the user's coin balance, reading the
 * balance and the allowed percentage from UserManager. The offered discount is the price times
 * that percentage. Confirm reports the smaller of that discount and the balance, and cancel
 * reports "0.00". With no user info, the constructor opens the login screen instead and drops the
 * dialog, so a later show() does nothing.
 */
package com.st.shengtuo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.ui.activity.LoginActivityT
import java.util.Locale

class FishBubbleDialog(mContext: Activity?, price: String, private val mOnFishBubbleListener: OnFishBubbleListener) {
    private var mDialog: Dialog? = null

    init {
        mDialog = Dialog(mContext!!, R.style.commonDialog2)
        mDialog!!.setContentView(R.layout.dialog_fish_bubble)
        mDialog!!.setCanceledOnTouchOutside(true)
        val mWindow = mDialog!!.window
        val winLp = mWindow!!.attributes
        winLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        winLp.gravity = Gravity.BOTTOM
        mWindow.attributes = winLp

        val tv2: TextView = mDialog!!.findViewById(R.id.tv2)
        val tv4: TextView = mDialog!!.findViewById(R.id.tv4)
        val tv5: TextView = mDialog!!.findViewById(R.id.tv5)
        val fishBubble: TextView = mDialog!!.findViewById(R.id.tv_fish_bubble)
        val fishBubbleDiscount: TextView = mDialog!!.findViewById(R.id.tv_fish_bubble_discount)

        val cancel: Button = mDialog!!.findViewById(R.id.bt_dialog_fish_bubble_cancel)
        val confirm: Button = mDialog!!.findViewById(R.id.bt_dialog_fish_bubble_done)

        val userAllInfo = UserManager.getUserAllInfo()
        userAllInfo?.let {
            // The available balance is rendered in its own colored span between the black label
            // text.
            fishBubble.text = Html.fromHtml("<font color='#000000'>金币抵扣(余额:</font><font color='#FF2F6B'>${it.data.Sacs.fishBubbleAvailable}</font><font color='#000000'>)</font>")
            // FishBubbleProportion is a percentage, so price 80 with proportion 10 gives 80 × 10 /
            // 100 = "8.00"; Locale.US keeps the dot as the decimal separator, so the text parses
            // back as a Double on confirm.
            fishBubbleDiscount.text = String.format(Locale.US, "%.2f", (price.toDouble() * (it.data.FishBubbleProportion.toDouble() / 100F)))
            tv2.text = "金币的最大抵扣额为商品总额的${it.data.FishBubbleProportion}%。"
            tv4.text = "· 商品总额100的商品，金币>=${it.data.FishBubbleProportion}，抵扣${it.data.FishBubbleProportion}"
            tv5.text = "· 商品总额100的商品，金币<${it.data.FishBubbleProportion}，按实际金币数抵扣"
        } ?: kotlin.run {
            LoginActivityT.start(mContext)
            disMiss()
            mDialog = null
        }

        cancel.setOnClickListener {
            mOnFishBubbleListener.onFishBubbleClick("0.00")
            disMiss()
        }

        confirm.setOnClickListener {
            val payChannel = fishBubbleDiscount.text.toString().trim()
            // This caps the deduction at the balance: with a discount of 8.00 and a balance of 5,
            // the listener gets the raw balance string "5" rather than a formatted amount.
            if (userAllInfo.data.Sacs.fishBubbleAvailable.toDouble() >= payChannel.toDouble()) {
                mOnFishBubbleListener.onFishBubbleClick(payChannel)
            } else {
                mOnFishBubbleListener.onFishBubbleClick(userAllInfo.data.Sacs.fishBubbleAvailable)
            }
            disMiss()
        }
    }

    fun show() {
        mDialog?.show()
    }

    fun disMiss() {
        mDialog?.dismiss()
    }


    interface OnFishBubbleListener {
        fun onFishBubbleClick(fishBubble: String)
    }

}
