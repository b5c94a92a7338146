/*
 * Shows a paged list of the user's own posts for one tab, picked by the integer passed to
 * newInstance and read back in initData. Every load (on resume, refresh or load more) goes through
 * getData, which maps that tab to a server "state" and hands the returned list to the base list
 * fragment. Row buttons either open the edit screen or confirm and delete a post, and a delete
 * reloads the list. Tapping a row opens one of two detail screens depending on the tab. initData
 * must set index before getData runs, or the first request uses tab 0.
 */
package com.st.shengtuo.ui.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DynamicListBean
import com.calvivio.trade.ui.base.BaseListFragment
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MyPostAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.CommunityDetailActivity
import com.st.shengtuo.ui.activity.MyPostDetailActivity
import com.st.shengtuo.ui.activity.ReleaseContentActivity
import com.st.shengtuo.vm.CommunityModel
import com.st.shengtuo.vm.base.BaseVMFactory

class MyPostFragment : BaseListFragment<DynamicListBean.ListBean>() {

    private val communityModel: CommunityModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)
            .get(CommunityModel::class.java)
    }
    /**
     * Tab number read from the "index" argument, defaulting to 0 when absent. It chooses both the
     * state sent to the server and which detail screen a row tap opens.
     */
    var index: Int = 0

    override fun getAdapter(): BaseQuickAdapter<DynamicListBean.ListBean, BaseViewHolder> {
        return MyPostAdapter()
    }

    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        getData()
    }

    override fun initData() {
        super.initData()
        index = arguments?.getInt("index", 0) ?: 0
        (mAdapter as MyPostAdapter).setIndex(index)
        // The child click listener below fires only for views registered here.
        mAdapter.addChildClickViewIds(R.id.item_post_tv_edit, R.id.item_post_tv_delete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as DynamicListBean.ListBean
            when (view.id) {
                R.id.item_post_tv_edit -> {
                    ReleaseContentActivity.startActivity(mContext, 1,listBean)
                }
                R.id.item_post_tv_delete -> {
                    DialogUtils.commonDialog(
                        mContext as FragmentActivity,
                        getString(R.string.delete_this_dynamic)
                    ).setOnViewClickListener { viewHolder, view1, tDialog ->
                        when (view1.id) {
                            R.id.common_dialog_tv_confirm -> {
                                deleteDynamic(listBean.id)
                            }
                        }
                        // Dismissal runs for any dialog button, but only the confirm button
                        // triggers deleteDynamic.
                        tDialog.dismiss()
                    }.create().show()
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as DynamicListBean.ListBean
            // Tab 2 opens the community detail screen without the tab number. Every other tab
            // opens MyPostDetailActivity and passes its index along.
            if (index==2) {
                CommunityDetailActivity.start(mContext, listBean)
            } else {
                MyPostDetailActivity.start(mContext, index, listBean)
            }
        }
    }

    private fun getData() {
        communityModel.dynamicPersonalList(postBody {
            // tab index 1 and 2 map to swapped server states
            val myListType = index.let {
                when (it) {
                    1 -> 2
                    2 -> 1
                    else -> index
                }
            }
            put("state", myListType)
            put("page", PAGE_NUM)
            put("size", LIMIT)
        }, {
            // Only the list field of the response reaches the base class's setData.
            setData(it.list)
        })
    }

    private fun deleteDynamic(id: String) {
        communityModel.dynamicDel(postBody {
            put("id", id)
        }, {
            // After a successful delete the list is fetched again so the removed post disappears.
            getData()
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means changes made in the edit or detail screens show up after
        // returning here.
        getData()
    }

    companion object {
        /**
         * The value is stored under the same "index" key that initData reads.
         */
        fun newInstance(index: Int): MyPostFragment {
            return MyPostFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                }
            }
        }
    }
}
