/*
 * Shows the current user's products as a two-column grid, and tapping an item's view button opens
 * its tutorial detail. initData does everything in order: it sets up the RecyclerView and adapter,
 * sends a product query carrying the user id, and fills the adapter when the callback returns. It
 * then registers the child-click handler, which maps the clicked position back to its ListBean and
 * passes that bean to UseTutorialDetailActivity.start.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.ProductQueryBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.UseTutorialAdapter
import com.st.shengtuo.decoration.SpaceItemDecoration
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory

/**
 * Title: UseTutorialActivity
 *
 * Description:
 * 使用教程列表Activity
 */
class UseTutorialActivity :BaseActivity(){



    /**
     * Built lazily through the shared factory, so the ViewModel is first created in initData, once
     * the activity exists.
     */
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)
    }



    override fun initData() {
        super.initData()
        setTitle(getString(R.string.select_products))
        findViewById<RecyclerView>(R.id.use_tutorial_rv).layoutManager=GridLayoutManager(this, 2)
        // The 17dp spacing is converted to pixels for the device density before it reaches the
        // decoration.
        findViewById<RecyclerView>(R.id.use_tutorial_rv).addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(17f)))

        val adapter=UseTutorialAdapter()

        findViewById<RecyclerView>(R.id.use_tutorial_rv).adapter=adapter

        // The userId object is nested under the "data" key inside the postBody block.
        val json=JSONObject()
        json.put("userId",UserManager.getUserInfo().data.userId)

        shengTuoModel.productQuery(postBody {
            put("data",json)
        }){
            // The callback replaces the adapter's contents with the returned list, so the grid
            // stays empty until the query answers.
            adapter.setList(it.data.list)
        }

        // The adapter reports child clicks only for ids registered here, so the listener below
        // fires only for this view.
        adapter.addChildClickViewIds(R.id.item_use_tutorial_tv_view)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean: ProductQueryBean.DataBean.ListBean = adapter.getItem(position) as ProductQueryBean.DataBean.ListBean
            when (view.getId()) {
                R.id.item_use_tutorial_tv_view -> UseTutorialDetailActivity.start(this@UseTutorialActivity, listBean)
            }
        }

    }

    override fun getLayoutId(): Int=R.layout.activity_use_tutorial

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, UseTutorialActivity::class.java))
        }
    }
}
