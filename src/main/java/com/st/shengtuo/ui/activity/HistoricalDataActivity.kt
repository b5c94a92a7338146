/*
 * Shows historical data as three swipeable tabs (all, to be processed, processed), each backed by
 * a HistoricalDataContentFragment. The tab titles, fragments and indicator are all built from one
 * title array, so they share the same index order.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.ext.getNavigator
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.HistoricalDataContentFragment
import com.st.shengtuo.widget.ConsecutiveViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 历史数据
 */
class HistoricalDataActivity : BaseActivity() {
    companion object {
        /**
         * Opens the screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HistoricalDataActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_historical_data

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.historical_data))

        val list = mutableListOf<Fragment>()
        val array = arrayOf(
            getString(R.string.all),
            getString(R.string.to_be_processed),
            getString(R.string.processed)
        )
        // Post-increment gives the fragments types 0, 1 and 2 in array order, so each fragment's
        // type matches the title at the same index.
        var type = 0
        array.forEach {
            list.add(HistoricalDataContentFragment.newInstance(type++))
        }

        val historicalDataVp = findViewById<ConsecutiveViewPager>(R.id.historical_data_vp)
        val historicalDataIndicator = findViewById<MagicIndicator>(R.id.historical_data_indicator)

        // The same title array drives the indicator labels, keeping them in step with the pages.
        historicalDataIndicator.navigator =
            getNavigator(this, array, historicalDataVp, 40f)

        // Binding syncs indicator selection and scrolling with page changes on the view pager.
        ViewPagerHelper.bind(historicalDataIndicator, historicalDataVp)

        historicalDataVp.adapter = TagVpAdapter(
            supportFragmentManager,
            list.toTypedArray(),
            array
        )
    }

}
