/*
 * Shows boxes in a two-column grid, loaded once from BoxViewModel with a fixed tag filter. The
 * request callback fills the adapter with the returned list, and tapping a cell opens
 * BoxDetailActivity with that item's id.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvivio.commom.net.bean.BoxListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.BoxListAdapter
import com.st.shengtuo.decoration.SpaceItemDecoration
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.BoxViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class BoxListActivity : BaseActivity() {
    /**
     * Scoped to this activity through the shared factory and created lazily on first use in
     * initData.
     */
    private val boxViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(BoxViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_box_list
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.box_list))
        // Two columns per row; the decoration below adds a spacing of 20 between cells.
        findViewById<RecyclerView>(R.id.box_list_rv).layoutManager = GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.box_list_rv).addItemDecoration(
            SpaceItemDecoration(
                20
            )
        )

        val boxListAdapter = BoxListAdapter()

        findViewById<RecyclerView>(R.id.box_list_rv).adapter = boxListAdapter

        // The only filter sent is the tags value; the success callback replaces the adapter's
        // whole list with it.list.
        boxViewModel.boxList(postBody {
            put("tags", "盲盒")
        }) {
            boxListAdapter.setList(it.list)
        }
        // Items are cast to BoxListBean.ListBean, the type setList received, to pass its id on to
        // the detail screen.
        boxListAdapter.setOnItemClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as BoxListBean.ListBean
            BoxDetailActivity.start(this, listBean.id)
        }

    }

    companion object {
        /**
         * Needs no arguments, because the list is loaded inside the screen itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, BoxListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
