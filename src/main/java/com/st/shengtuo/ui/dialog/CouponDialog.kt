/*
 * Builds a bottom sheet that lists coupons and lets the user pick at most one that the order
 * amount qualifies for. The constructor seeds the current choice from any coupon already flagged
 * select, then wires the list and the confirm button; the caller then calls show(). Taps toggle
 * the select flags on the passed-in coupons list itself and refresh the adapter. Confirm hands the
 * chosen title, ID and reduction to the listener and closes the sheet.
 */
package com.st.shengtuo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.net.bean.CouponBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.CouponDialogAdapter

class CouponDialog(mContext: Activity?, amt: String, coupons: ArrayList<CouponBean.ListBean>, private val mOnCouponListener: OnCouponListener) {
    /**
     * These three fields hold the chosen coupon; an empty ID with reduce "0" means no coupon, and
     * that is what confirm reports if nothing is picked.
     */
    private var couponId = ""
    private var title = ""
    private var reduce = "0"
    private var mDialog: Dialog? = null

    init {
        mDialog = Dialog(mContext!!, R.style.commonDialog2)
        mDialog!!.setContentView(R.layout.dialog_coupon)
        mDialog!!.setCanceledOnTouchOutside(true)
        val mWindow = mDialog!!.window
        val winLp = mWindow!!.attributes
        winLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        winLp.gravity = Gravity.BOTTOM
        mWindow.attributes = winLp

        val couponTitle: RecyclerView = mDialog!!.findViewById(R.id.rv_dialog_coupon_title)
        val confirm: Button = mDialog!!.findViewById(R.id.bt_dialog_coupon_done)

        val data = arrayListOf<CouponBean.ListBean>()
        // If several coupons arrive with select set, the last one in the list wins.
        coupons.forEach { status ->
            if (status.select) {
                couponId = status.ID
                title = "${status.p.Full}减${status.p.Reduction}"
                reduce = status.p.Reduction
            }
        }

        val mCouponDialogAdapter = CouponDialogAdapter(amt, data)
        couponTitle.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        couponTitle.adapter = mCouponDialogAdapter
        mCouponDialogAdapter.setOnItemClickListener { _, _, position ->
            //可用
            if (amt.toDouble() >= mCouponDialogAdapter.data[position].p.Full.toDouble()) {
                // Tapping the coupon already chosen clears the choice, while tapping another
                // selects it alone, matching position to the same index in coupons.
                if (couponId == mCouponDialogAdapter.data[position].ID) {
                    couponId = ""
                    title = ""
                    reduce = "0"
                    for (i in 0 until coupons.size) {
                        coupons[i].select = false
                    }
                } else {
                    couponId = mCouponDialogAdapter.data[position].ID
                    title = "${mCouponDialogAdapter.data[position].p.Full}减${mCouponDialogAdapter.data[position].p.Reduction}"
                    reduce = mCouponDialogAdapter.data[position].p.Reduction
                    for (i in 0 until coupons.size) {
                        coupons[i].select = position == i
                    }
                }
                mCouponDialogAdapter.setList(coupons)
            }
        }
        mCouponDialogAdapter.setList(coupons)


        confirm.setOnClickListener {
            mOnCouponListener.onCouponClick(title, couponId, reduce)
            disMiss()
        }
    }

    fun show() {
        mDialog?.show()
    }

    fun disMiss() {
        mDialog?.dismiss()
    }


    interface OnCouponListener {
        fun onCouponClick(title: String, des: String, reduce: String)
    }

}
