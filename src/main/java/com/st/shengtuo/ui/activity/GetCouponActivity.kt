/*
 * Shows a paged list of platform coupons and lets the user claim one. The initial load, refresh
 * and load more all call getList, which posts the current PAGE_NUM and LIMIT and passes the
 * returned list to setData. Tapping the claim view on a row whose p.Have is 0 sends couponAdd with
 * that coupon's ID. The callback then marks the item as held locally and redraws only that row.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.PlatformCouponBean
import com.calvivio.trade.ui.base.BaseListActivity
import com.st.shengtuo.R
import com.st.shengtuo.adapter.PlatformCouponContentAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class GetCouponActivity : BaseListActivity<PlatformCouponBean.ListBean>() {

    override fun getAdapter(): BaseQuickAdapter<PlatformCouponBean.ListBean, BaseViewHolder> =
        PlatformCouponContentAdapter()

    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java)
    }

    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        getList()
        setTitle(getString(R.string.get_coupon))
        // The child view id has to be registered for the child click listener below to receive
        // taps on it.
        mAdapter.addChildClickViewIds(R.id.item_tv_get_user)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PlatformCouponBean.ListBean
            when (view.id) {
                R.id.item_tv_get_user -> {
                    // Only items with Have equal to 0 send a request; any other value ignores the
                    // tap, so taps after a successful claim do nothing.
                    if (0 == item.p.Have) {
                        val body = postBody {
                            put("pid", item.ID)
                        }
                        othersViewModel.couponAdd(body) {
                            // The item is changed in place instead of reloading the list, and
                            // notifyItemChanged with the item as payload redraws just this
                            // position.
                            item.p.Have = 1
                            adapter.notifyItemChanged(position, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * This method never changes PAGE_NUM or LIMIT; it sends whatever values are current, so
     * refresh and load more differ only in what the base class has set.
     */
    private fun getList() {
        val body = postBody {
            put("page", PAGE_NUM)
            put("size", LIMIT)
            put("option", 0)
        }
        othersViewModel.platformCouponsList(body) {
            setData(it.list)
        }
    }


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GetCouponActivity::class.java)
            context.startActivity(intent)
        }
    }
}
