/*
 * Builds a market screen with a search entry, a classification entry and a tab pager that holds
 * one commodity page per category. Market data arrives through the getMarket callback. That
 * callback stores the bean, creates the pages, and wires the pager to the tab strip. Only after
 * the pages exist does it request notices, then pushes the returned list to every page as banner
 * data.
 */
package com.st.shengtuo.ui.fragment

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.calvivio.commom.net.bean.MarketBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MarketTabPageAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.ClassificationActivity
import com.st.shengtuo.ui.activity.CommoditySearchActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import java.io.Serializable

class MarketFragment : BaseFragment() {

    /**
     * Filled only inside the getMarket callback, and every entry is later cast to
     * CommodityFragment, so only that type may be added.
     */
    var fragments = arrayListOf<BaseFragment>()
    /**
     * Obtained from the host activity, so this instance is shared with anything else in that
     * activity asking for MarketViewModel; lazy delays requireActivity until first use in
     * initData.
     */
    private val marketViewModel by lazy {
        ViewModelProviders.of(requireActivity(), BaseVMFactory.factory).get(MarketViewModel::class.java)
    }

    private val othersViewModel by lazy {
        ViewModelProviders.of(requireActivity(), BaseVMFactory.factory).get(OthersViewModel::class.java)
    }

    /**
     * Stays null until the market response arrives.
     */
    private var marketBean: MarketBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_market
    }

    override fun initData() {
        super.initData()
        getView()?.findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            startActivity(Intent(requireContext(), CommoditySearchActivity::class.java))
        }

        getView()?.findViewById<TextView>(R.id.tv_market_classification)?.setOnClickListener {
            // Taps before the market response arrives do nothing.
            if (marketBean != null) {
                val intent = Intent(requireContext(), ClassificationActivity::class.java)
                intent.putExtra(CATEGORIES, marketBean!!.data.category as Serializable)
                startActivity(intent)
            }
        }

        marketViewModel.getMarket {
            marketBean = it
            it.data.category.forEach { c ->
                fragments.add(
                        CommodityFragment.newInstance(
                                c,
                                it.data.navigation
                        )
                )
            }

            // Swiping is disabled, so pages change only when a tab is selected.
            view?.findViewById<ViewPager2>(R.id.vp_market)?.adapter = MarketTabPageAdapter(this, fragments)
            view?.findViewById<ViewPager2>(R.id.vp_market)?.isUserInputEnabled = false
            // Tab titles come from the category at the same index as each page, which lines up
            // because pages were added in category order; true asks the mediator to rebuild tabs
            // when adapter data changes.
            TabLayoutMediator(
                    view?.findViewById(R.id.tl_market_tag)!!,
                    view?.findViewById(R.id.vp_market)!!, true
            ) { tab, position ->
                tab.text = it.data.category[position].title
            }.attach()
            // Here it inside the callback is the notice response, not the market bean, and every
            // page receives the same list.
            othersViewModel.sysMsgOrNotice(postBody {
                put("noticetype", 4)
                put("language", "zh-hans")
            }, {
                fragments.forEach { fragment ->
                    (fragment as CommodityFragment).setBannerData(it.list)
                }
            })
        }

    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the status bar font is set whenever this screen becomes
        // visible.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

}
