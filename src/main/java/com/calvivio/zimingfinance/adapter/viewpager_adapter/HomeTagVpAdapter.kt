package com.calvivio.zimingfinance.adapter.viewpager_adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 页数为 Int.MAX_VALUE，按位置取模循环显示页面
 */
class HomeTagVpAdapter<T : Fragment>(fm: FragmentManager, private var fragments: Array<T>, private var tabs: Array<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position % tabs.size]
    }

    /**
     * Wraps by the tab count, so fragments needs at least as many entries as tabs; an empty tabs
     * array throws ArithmeticException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position % tabs.size]
    }

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    /**
     * Positions that show the same fragment share its id, so FragmentPagerAdapter re-attaches that
     * fragment instead of adding the same instance a second time.
     */
    override fun getItemId(position: Int): Long {
        return (position % tabs.size).toLong()
    }
}
