/*
 * Lists the user's warehouse goods through BaseListFragment, loading rows from
 * OthersViewModel.warehouseList and passing them to setData. Refresh, load-more and every onResume
 * call getList, which sends the base class's PAGE_NUM and LIMIT. Each row offers two actions.
 * Extract opens ExtractCommodityActivity with the row. Permutation opens a dialog showing the
 * item; confirming it posts the row's SNID to warehouseReplacement, then reloads the list and asks
 * the host MyWarehouseActivity to update its integral.
 */
package com.st.shengtuo.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.WarehouseListBean
import com.calvivio.trade.ui.base.BaseListFragment
import com.st.shengtuo.R
import com.st.shengtuo.adapter.GoodsContentAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.ExtractCommodityActivity
import com.st.shengtuo.ui.activity.MyWarehouseActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import ezy.ui.layout.LoadingLayout

class GoodsContentFragment:BaseListFragment<WarehouseListBean.DataBean.ListBean>() {
    /**
     * Scoped to this fragment rather than to its activity.
     */
    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java) }

    companion object{

        fun newInstance() = GoodsContentFragment()
    }

    override fun getAdapter(): BaseQuickAdapter<WarehouseListBean.DataBean.ListBean, BaseViewHolder> {
        return GoodsContentAdapter()
    }

    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        // Sets the empty-state text each time the LoadingLayout inflates its empty view.
        view!!.findViewById<LoadingLayout>(R.id.simple_layout).setOnEmptyInflateListener { v -> v.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.you_have_not_got_any_goods_yet) }

        // Child clicks are delivered only for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.goods_tv_extract,R.id.goods_tv_permutation)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as WarehouseListBean.DataBean.ListBean
            when(view.id) {
                R.id.goods_tv_extract -> {
                    ExtractCommodityActivity.start(mContext,listBean)
                }
                R.id.goods_tv_permutation -> {
                    // The dialog binds the image, caption, specifications and points of the
                    // listBean captured at click time.
                    DialogUtils.goodsPermutation(mContext as FragmentActivity)
                        .setOnBindViewListener {
                            Glide.with(mContext as FragmentActivity).load(listBean.MainImage)
                                .into(it.getView(R.id.permutation_iv_icon) as ImageView)

                            it.setText(R.id.permutation_tv_title, listBean.SKUCaption)

                            it.setText(R.id.permutation_tv_content,listBean.Specifications)

                            it.setText(R.id.permutation_tv_price,listBean.PointChange)

                        }.setOnViewClickListener { viewHolder, v, tDialog ->
                            when(v.id) {
                                R.id.permutation_tv_cancel -> {
                                    tDialog.dismiss()
                                }
                                else -> {
                                    // Any clicked dialog view other than cancel sends the
                                    // replacement request for this row's SNID.
                                    othersViewModel.warehouseReplacement(postBody {
                                        put("SN",listBean.SNID)
                                    }, {
                                        // Runs on success. After getList, the host must be a
                                        // MyWarehouseActivity, or the cast throws
                                        // ClassCastException.
                                        Toast.makeText(mContext,getString(R.string.permutation_successfully),Toast.LENGTH_SHORT).show()
                                        tDialog.dismiss()
                                        getList()
                                        (activity as MyWarehouseActivity).setIntegral()
                                    })
                                }
                            }
                        }.create().show()
                }
            }
        }

    }

    private fun getList() {
        othersViewModel.warehouseList(postBody {
            // options is sent as 0 on every request.
            put("options",0)
            put("page",PAGE_NUM)
            put("size",LIMIT)
        },{
            setData(it.data.list)
        })

    }

    /**
     * Reloading on every resume refreshes the list after returning from ExtractCommodityActivity
     * or another screen.
     */
    override fun onResume() {
        super.onResume()
        getList()
    }
}
