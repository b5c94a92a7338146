/*
 * Feeds a ViewPager2 inside a fragment from a prebuilt list of fragments, so the page count and
 * page order follow the list exactly.
 */
package com.st.shengtuo.adapter

import androidx.viewpager2.adapter.FragmentStateAdapter
import com.st.shengtuo.ui.base.BaseFragment

/**
 * 商城tab页
 */
class MarketTabPageAdapter(fragment: BaseFragment, private val fragmentList: ArrayList<BaseFragment>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): BaseFragment {
        return fragmentList[position]
    }
}
