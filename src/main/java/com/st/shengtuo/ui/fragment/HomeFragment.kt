package com.st.shengtuo.ui.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.calvivio.zimingfinance.adapter.viewpager_adapter.HomeTagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.common.HomePageTransform
import com.st.shengtuo.ext.getHomeNavigator
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.BoxViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The home tab: one page per blind box, titled by the box captions above. The pages go round
 * endlessly; a title shows its box.
 */
class HomeFragment : BaseFragment() {

    private val boxViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(BoxViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initData() {
        super.initData()
        val viewPager = requireView().findViewById<ViewPager>(R.id.home_vp)
        val indicator = requireView().findViewById<MagicIndicator>(R.id.home_indicator)
        boxViewModel.boxList(postBody {
            put("tags", "盲盒")
        }) {
            val boxes = it.list.orEmpty()
            if (boxes.isEmpty() || view == null) return@boxList
            val titles = boxes.map { box -> box.Caption ?: "" }.toTypedArray()
            // The endless pager holds a page on each side of the shown one, each its own fragment:
            // a list of fewer than three boxes is repeated.
            val copies = (boxes.size + 2) / boxes.size
            val pages = Array(boxes.size * copies) { i -> HomeVpFragment.newInstance(boxes[i % boxes.size]) }
            viewPager.adapter = HomeTagVpAdapter(childFragmentManager, pages, Array(pages.size) { i -> titles[i % titles.size] })
            viewPager.setPageTransformer(true, HomePageTransform())
            indicator.navigator = getHomeNavigator(mContext, titles, viewPager)
            // The pager's position runs past the box count; the titles follow its box.
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    indicator.onPageSelected(position % titles.size)
                }
            })
            indicator.onPageSelected(0)
        }
    }
}
