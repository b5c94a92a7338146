/*
 * Backs a ViewPager with a fixed list of fragments and matching titles, where page position
 * indexes both arrays directly, so the page count is the number of fragments.
 */
package com.calvivio.zimingfinance.adapter.viewpager_adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TagVpAdapter<T : Fragment>(fm: FragmentManager, private var fragments: Array<T>, private var tabs: Array<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
