/*
 * Coupon screen with two tabs, unused and used or expired. A tab navigator built by getNavigator
 * and the coupon_vp ViewPager are bound together, and each page is a CouponContentFragment chosen
 * by its index.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.ext.getNavigator
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.CouponContentFragment
import kotlinx.android.synthetic.main.activity_coupon.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

class CouponActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CouponActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_coupon
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.coupon2))

        // This array sets both the tab labels and the page count, so adding a title adds a tab and
        // a page.
        val indicatorTitle = arrayOf(getString(R.string.unused), getString(R.string.used_expired))
        val commonNavigator = getNavigator(this, indicatorTitle, coupon_vp, 60F)
        coupon_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(coupon_indicator, coupon_vp)

        val fragments = arrayListOf<Fragment>()
        // Each fragment receives its tab index, 0 for unused and 1 for used or expired, matching
        // the title order.
        indicatorTitle.forEachIndexed { index, _ ->
            fragments.add(CouponContentFragment.newInstance(index))
        }
        // The fragments and titles are passed as parallel arrays of the same length.
        coupon_vp.adapter = TagVpAdapter(supportFragmentManager, fragments.toTypedArray(), indicatorTitle)
    }
}
