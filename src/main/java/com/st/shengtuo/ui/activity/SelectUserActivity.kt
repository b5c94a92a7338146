/*
 * Lists the users returned for the logged-in user and lets one be picked. initData wires the list,
 * a search mode and the pick handler, then calls getData, whose response fills both the adapter
 * and list. In search mode the typed text filters list by userName. Cancel restores the full list.
 * Picking a row sends the user's id, device id and name through EventBusHelper and closes the
 * screen. The userId extra is passed only to the adapter.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.SelectUserAdapter
import com.st.shengtuo.common.EventBusHelper
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.ClearEditText

class SelectUserActivity: BaseActivity() {
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory())[ShengTuoModel::class.java]
    }
    /**
     * Assigned in initData before any listener or getData can use it.
     */
    lateinit var selectUserAdapter: SelectUserAdapter
    /**
     * Full result of queryUsersByPUserId. Search and cancel both read it, and do nothing with it
     * until getData has assigned it.
     */
    lateinit var list: List<QueryUsersByPUserIdAddBean.DataBean.ListBean>
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.select_usertwo))
        // A missing extra becomes an empty string. It is passed to the adapter and not used in the
        // request.
        val userId = intent.getStringExtra("userId") ?: ""
        findViewById<RecyclerView>(R.id.select_user_rv).layoutManager = LinearLayoutManager(this)

        selectUserAdapter = SelectUserAdapter(userId)
        findViewById<RecyclerView>(R.id.select_user_rv).adapter = selectUserAdapter
        // Entering search mode empties the list, so rows appear only once matching text is typed.
        findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
            findViewById<ClearEditText>(R.id.user_cet).requestFocus()
            selectUserAdapter.setList(arrayListOf())
        }
        // Cancel undoes search mode. The isInitialized check skips restoring the list when getData
        // has not yet answered, since reading an unassigned lateinit would throw.
        findViewById<TextView>(R.id.select_user_tv_cancel).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
            findViewById<ClearEditText>(R.id.user_cet).setText("")
            findViewById<ClearEditText>(R.id.user_cet).clearFocus()
            if (::list.isInitialized) selectUserAdapter.setList(list)


        }
        // Matching is a case-sensitive substring test on userName. For example, with users Anna
        // and Hanna, typing nna keeps both and An keeps only Anna. Empty text, or text typed
        // before data arrives, shows an empty list.
        findViewById<ClearEditText>(R.id.user_cet).textListener {
            text.run {
                if (isEmpty() || !::list.isInitialized) {
                    selectUserAdapter.setList(arrayListOf())
                } else {
                    val searchList = arrayListOf<QueryUsersByPUserIdAddBean.DataBean.ListBean>()
                    list.forEach {
                        if (it.userName.contains(this)) {
                            searchList.add(it)
                        }
                    }
                    selectUserAdapter.setList(searchList)
                }

            }
        }
        // Only child views registered here reach the listener below.
        selectUserAdapter.addChildClickViewIds(R.id.item_tv_select_user)
        selectUserAdapter.setOnItemChildClickListener { adapter, view, position ->

            val bean = adapter.getItem(position) as QueryUsersByPUserIdAddBean.DataBean.ListBean
            if (view.id == R.id.item_tv_select_user) {
                val bId = bean.userId
                // A null or empty deviceId is sent as an empty string.
                val deviceId = if (bean.deviceId.isNullOrEmpty()) "" else bean.deviceId
                EventBusHelper.sendUserInfo(bId, deviceId, bean.userName)
                finish()
            }
        }
        getData()
    }

    /**
     * Queries with the logged-in user's id from UserManager. The result is kept in list for search
     * and cancel, and it is also shown in full.
     */
    fun getData(){
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserManager.getUserInfo().data.userId
        val postBody = postBody { put("data", jsonObject) }
        shengTuoModel.queryUsersByPUserId(postBody) {

          list=  it.data.list
            selectUserAdapter.setList(it.data.list)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_user
    }

    companion object {
        /**
         * The id goes into the userId extra that initData reads.
         */
        fun start(context: Context, userId: String) {
            val intent = Intent(context, SelectUserActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
