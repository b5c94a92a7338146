/*
 * Shows the signed-in user's coupon, coin and integral balances, read from the user info cached by
 * UserManager; nothing is fetched here. If the cache returns null, the text views keep their
 * layout defaults. A right-hand title action opens the bill screen.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.StringUtils
import kotlinx.android.synthetic.main.activity_user_assets_detail.*

/**
 * 用户资产详情
 */
class UserAssetsDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_assets_detail
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.asset_detail))
        setRightText(getString(R.string.bill))
        setRightTextColor(resources.getColor(R.color.color_2e7bdf))
        // Each balance below is converted to Double and formatted by StringUtils.formatDouble
        // before display.
        val userInfo = UserManager.getUserAllInfo()
        if (userInfo != null) {
            tv_coupons_assets.text = StringUtils.formatDouble(userInfo.data.Sacs.point.toDouble())
            tv_coupons_available.text =
                StringUtils.formatDouble(userInfo.data.Sacs.pointAvailable.toDouble())
            tv_coupons_frozen.text =
                StringUtils.formatDouble(userInfo.data.Sacs.pointFrozen.toDouble())
            tv_coin_assets.text =
                StringUtils.formatDouble(userInfo.data.Sacs.fishBubble.toDouble())
            tv_coin_available.text =
                StringUtils.formatDouble(userInfo.data.Sacs.fishBubbleAvailable.toDouble())
            tv_coin_frozen.text =
                StringUtils.formatDouble(userInfo.data.Sacs.fishBubbleFrozen.toDouble())
            tv_integral_assets.text =
                StringUtils.formatDouble(userInfo.data.Sacs.integral.toDouble())
            // Both integral views are filled from the same Sacs.integral value.
            tv_integral_available.text =
                StringUtils.formatDouble(userInfo.data.Sacs.integral.toDouble())
        }
        // Tapping the right-hand title text, set above as the bill label, opens
        // CouponBillActivity.
        baseRightText.setOnClickListener {
            startActivity(Intent(this, CouponBillActivity::class.java))
        }
    }

    companion object {

        /**
         * Takes any Context and starts the screen with no extras, since all data comes from
         * UserManager.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserAssetsDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

}
