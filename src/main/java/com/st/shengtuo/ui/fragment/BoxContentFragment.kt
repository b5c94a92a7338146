/*
 * Shows warehouse items in a two-column grid and opens BoxSelectActivity for a tapped item.
 * initData sets up the grid, spacing and adapter once. onResume refetches the list each time the
 * fragment resumes, so returning from BoxSelectActivity shows fresh data. getList posts a fixed
 * query and replaces the adapter's contents with the result.
 */
package com.st.shengtuo.ui.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.net.bean.WarehouseListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.WarehouseBoxContentAdapter
import com.st.shengtuo.decoration.SpaceItemDecoration
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.BoxSelectActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class BoxContentFragment : BaseFragment() {

    private val othersViewModel: OthersViewModel by lazy {
        ViewModelProviders.of(
            this,
            BaseVMFactory.factory
        ).get(OthersViewModel::class.java)
    }

    private var boxContentAdapter: WarehouseBoxContentAdapter? = null


    override fun getLayoutId() = R.layout.fragment_box

    override fun initData() {
        super.initData()
        view!!.findViewById<RecyclerView>(R.id.box_rv).layoutManager =
            GridLayoutManager(mContext, 2)
        view!!.findViewById<RecyclerView>(R.id.box_rv).addItemDecoration(
            SpaceItemDecoration(20)
        )
        boxContentAdapter = WarehouseBoxContentAdapter()
        view!!.findViewById<RecyclerView>(R.id.box_rv).adapter = boxContentAdapter
        // Each click casts the tapped item to the warehouse list bean and passes its SKUID,
        // OrderId and OrderitemID to BoxSelectActivity.start.
        boxContentAdapter?.setOnItemClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as WarehouseListBean.DataBean.ListBean
            BoxSelectActivity.start(mContext, listBean.SKUID, listBean.OrderId,listBean.OrderitemID)
        }
    }

    private fun getList() {
        // Requests page 1 with size 100 under options 1, so at most 100 items appear and no
        // further pages are ever loaded.
        othersViewModel.warehouseList(postBody {
            put("options", 1)
            put("page", 1)
            put("size", 100)
        }, {
            boxContentAdapter?.setList(it.data.list)
        })
    }

    companion object {

        fun newInstance(): BoxContentFragment {
            return BoxContentFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        getList()
    }

}
