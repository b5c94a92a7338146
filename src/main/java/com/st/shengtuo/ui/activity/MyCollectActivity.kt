/*
 * Shows the user's collected items, swapping one container between a list fragment and an
 * empty-state fragment. initData attaches both fragments, then getData fetches the list from
 * MarketViewModel, and its callback picks which fragment is visible. onUpData, from
 * CollectClickListener, repeats that fetch.
 */
package com.st.shengtuo.ui.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.st.shengtuo.R
import com.st.shengtuo.inter.CollectClickListener
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.CollectedFragment
import com.st.shengtuo.ui.fragment.EmptyCollectFragment
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class MyCollectActivity : BaseActivity(), CollectClickListener {

    private var mEmptyCollectFragment = EmptyCollectFragment.newInstance()

    private var mCollectedFragment = CollectedFragment.newInstance()

    private val marketViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(MarketViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_my_collect

    override fun initData() {
        super.initData()
        setTitle(resources.getString(R.string.my_collect))

        (supportFragmentManager.findFragmentByTag("empty_collect") as? EmptyCollectFragment)?.let { mEmptyCollectFragment = it }
        (supportFragmentManager.findFragmentByTag("collected") as? CollectedFragment)?.let { mCollectedFragment = it }
        val transaction = supportFragmentManager.beginTransaction()
        // The isAdded checks and the tag lookups above keep a recreated activity from adding a
        // second copy. Both fragments share fl_container and stay visible together until
        // changeFragment first runs.
        if (!mEmptyCollectFragment.isAdded) transaction.add(R.id.fl_container, mEmptyCollectFragment, "empty_collect")
        if (!mCollectedFragment.isAdded) transaction.add(R.id.fl_container, mCollectedFragment, "collected")
        transaction.commitAllowingStateLoss()

        getData()
    }

    private fun getData() {
        marketViewModel.getCollectList(1) {
            // A non-empty list is passed to CollectedFragment before it is shown; zero items shows
            // the empty-state fragment instead.
            if (it.list.size > 0) {
                mCollectedFragment.setList(it.list)
                changeFragment(mCollectedFragment)
            } else {
                changeFragment(mEmptyCollectFragment)
            }
        }
    }

    private fun changeFragment(fragment: Fragment) {
        // Hides both fragments, then shows the target. The later show wins for that fragment
        // because transaction operations run in order.
        supportFragmentManager.beginTransaction()
            .hide(mEmptyCollectFragment)
            .hide(mCollectedFragment)
            .show(fragment)
            .commitAllowingStateLoss()
    }

    override fun onUpData() {
        getData()
    }
}
