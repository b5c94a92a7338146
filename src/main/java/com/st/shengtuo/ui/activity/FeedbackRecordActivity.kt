/*
 * Lists the user's feedback records in the list screen supplied by BaseListActivity. Refresh,
 * load-more and initData all call getList, which posts to complaintList and hands the returned
 * data to setData. Tapping a row opens FeedbackInfoActivity with that row's id.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ComplaintsBean
import com.calvivio.trade.ui.base.BaseListActivity
import com.st.shengtuo.R
import com.st.shengtuo.adapter.FeedbackRecordAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import ezy.ui.layout.LoadingLayout

class FeedbackRecordActivity : BaseListActivity<ComplaintsBean.DataBean>() {

    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java)
    }

    override fun getAdapter(): BaseQuickAdapter<ComplaintsBean.DataBean, BaseViewHolder> {
        return FeedbackRecordAdapter()
    }

    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.feedback_record))
        // Sets the empty-state message when LoadingLayout inflates its empty view.
        findViewById<LoadingLayout>(R.id.simple_layout).setOnEmptyInflateListener { view ->
            val tv = view.findViewById<TextView>(R.id.empty_tv)
            tv.text= getString(R.string.you_have_not_got_any_feedback_yet)
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ComplaintsBean.DataBean
            // item.id becomes the id extra that the detail screen sends back to the server.
            FeedbackInfoActivity.start(this,item.id)
        }
        getList()
    }

    fun getList(){
        // The body carries no fields, so refresh and load-more send identical requests; how
        // setData treats the result is left to BaseListActivity.
        othersViewModel.complaintList(postBody {
        }){
            setData(it.data)
        }
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, FeedbackRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
