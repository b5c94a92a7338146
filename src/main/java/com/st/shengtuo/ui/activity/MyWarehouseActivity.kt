/*
 * Shows the user's warehouse as two tabs, goods and box, in a pager that the indicator follows. An
 * integral value appears in a header text view. The back icon finishes the page, and setIntegral
 * reads the value from UserManager.getUserAllInfo().
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.ext.getNavigator
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.BoxContentFragment
import com.st.shengtuo.ui.fragment.GoodsContentFragment
import kotlinx.android.synthetic.main.activity_my_warehouse.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MyWarehouseActivity :BaseActivity(){

    override fun getLayoutId() = R.layout.activity_my_warehouse

    override fun initData() {
        super.initData()
        hideTitleBar()
        iv_back.setOnClickListener {
            finish()
        }

        val titles = arrayOf(getString(R.string.goods),getString(R.string.box))
        warehouse_indicator.setNavigator(getNavigator(this, titles, warehouse_vp, 30f))
        ViewPagerHelper.bind(warehouse_indicator, warehouse_vp)
        val fragments = arrayListOf<Fragment>()
        // These are added in the same order as titles, so GoodsContentFragment sits under the
        // goods tab and BoxContentFragment under the box tab.
        fragments.add(GoodsContentFragment.newInstance())
        fragments.add(BoxContentFragment.newInstance())
        warehouse_vp.adapter = TagVpAdapter(supportFragmentManager, fragments.toTypedArray(), titles)

        setIntegral()
    }

    /**
     * Public and separate from initData, so the shown figure can be refreshed by calling it again.
     */
    fun setIntegral(){
        tv_integral.text= UserManager.getUserAllInfo().data.Sacs.integral
    }

    companion object {
        /**
         * 开始这个页面
         */
        fun start(context: Context) {
            val intent = Intent(context, MyWarehouseActivity::class.java)
            context.startActivity(intent)
        }
    }
}
