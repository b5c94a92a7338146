/*
 * Shows a point-coupon recharge screen where the user picks a preset amount or types one, then
 * submits it. Tapping a preset fills the input and marks only that row as selected. Editing the
 * input to any other value clears the mark. The available points label is filled from cached user
 * info. Confirm sends the input text through OthersViewModel.bbCashChangeApply and closes the
 * screen once the success callback runs.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.adapter.PointCouponAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.textContent
import com.st.shengtuo.net.bean.PointCouponBean
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_point_coupon_recharge.*

class PointCouponRechargeActivity : BaseActivity() {



    // Created lazily, so the view model is first obtained through the shared factory when confirm
    // is tapped.
    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(
            OthersViewModel::class.java
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_point_coupon_recharge
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        coupon_rv.layoutManager = LinearLayoutManager(this)
        // Eight fixed preset rows, shown as a vertical list.
        val listData = ArrayList<PointCouponBean>()
        listData.add(PointCouponBean("50", "0", "50", false))
        listData.add(PointCouponBean("100", "0", "100", false))
        listData.add(PointCouponBean("200", "0", "200", false))
        listData.add(PointCouponBean("500", "0", "500", false))
        listData.add(PointCouponBean("1000", "0", "1000", false))
        listData.add(PointCouponBean("5000", "0", "5000", false))
        listData.add(PointCouponBean("10000", "0", "10000", false))
        listData.add(PointCouponBean("100000", "0", "100000", false))
        val pointCouponAdapter = PointCouponAdapter(listData)

        coupon_rv.adapter = pointCouponAdapter
        pointCouponAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PointCouponBean
            // setText fires the text watcher before the tapped row is marked, so the watcher can
            // only clear the previously selected row.
            coupon_et.setText(item.amt)
            // Puts the cursor after the filled amount, for example at index 3 for "500".
            coupon_et.setSelection(item.amt.length)
            item.isSelected = true
            // Resets every other row so exactly one row stays selected; the tapped row was already
            // marked just above.
            pointCouponAdapter.data.forEachIndexed { index, it ->
                if (index == position) {
                    it.isSelected = true
                } else {
                    it.isSelected = false
                }
            }

            // A full redraw is used because up to two rows change state.
            pointCouponAdapter.notifyDataSetChanged()

        }


        coupon_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Typing an amount that differs from the selected preset clears the selection
                val num = coupon_et.text.toString()
                // Example: with "100" selected, typing a further "0" gives "1000", which differs,
                // so the mark is cleared.
                pointCouponAdapter.data.forEach {
                    if(it.isSelected){
                        if(num != it.amt) {
                            it.isSelected = false
                            pointCouponAdapter.notifyDataSetChanged()
                        }
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The balance is set only when cached user info has data; otherwise the label keeps its
        // layout text.
        UserManager.getUserAllInfo().data?.apply {
            tv_coupon_num.text = Sacs.pointAvailable
        }
        iv_coupon_right.setOnClickListener {
            startActivity(Intent(this, CouponBillActivity::class.java))
        }

        tv_confirm_up.setOnClickListener {
            val recharge = coupon_et.textContent()
            // Only emptiness is checked; any non-empty text is sent unchanged as "amt".
            if (recharge.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_the_recharge_amount))
                return@setOnClickListener
            }

            othersViewModel.bbCashChangeApply(postBody {
                put("amt", recharge)
            }) {
                ToastUtils.showShort(getString(R.string.recharge_successful))
                finish()
            }

        }


    }


}
