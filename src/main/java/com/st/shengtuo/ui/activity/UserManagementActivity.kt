/*
 * Shows the logged-in user's child users in a list, with name search, a two-step delete dialog and
 * links to add or view a user. getData asks the server for the users whose parent is the current
 * user, stores the reply in list and hands it to the adapter. It runs on every onResume and again
 * through the deleteChildUser callback. The search box filters the stored list locally, so it
 * works only on what the last query returned.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.UserManagementAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_user_management.*

class UserManagementActivity : BaseActivity() {
    // Created on first use and scoped to this activity through the shared factory.
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(ShengTuoModel::class.java)
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, UserManagementActivity::class.java)
            context.startActivity(starter)
        }
    }

    private lateinit var userManagementAdapter: UserManagementAdapter

    // Assigned only in the query callback in getData; the search filter and the cancel button
    // check that it has loaded before reading it.
    lateinit var list: List<QueryUsersByPUserIdAddBean.DataBean.ListBean>

    override fun getLayoutId(): Int {
        return R.layout.activity_user_management
    }

    override fun initData() {
        super.initData()
        title = getString(R.string.user_management)
        rightText = getString(R.string.add_a_user)

        baseRightText.setOnClickListener {
            AddUserActivity.start(this)
        }

        user_management_rv.layoutManager = LinearLayoutManager(this)
        userManagementAdapter = UserManagementAdapter()
        user_management_rv.adapter = userManagementAdapter

        // Opening search clears the adapter, so no rows show until text is typed.
        rl_search.setOnClickListener {
            rl_search.visibility = View.GONE
            ll_search.visibility = View.VISIBLE
            user_cet.requestFocus()
            userManagementAdapter.setList(arrayListOf())
        }

        // Cancel brings back the full loaded list; if the first query has not returned yet, the
        // list stays empty.
        user_management_tv_cancel.setOnClickListener {
            rl_search.visibility = View.VISIBLE
            ll_search.visibility = View.GONE

            user_cet.setText("")
            user_cet.clearFocus()
            if (::list.isInitialized) userManagementAdapter.setList(list)
        }

        // Show only the loaded users whose name contains the typed text
        user_cet.textListener {
            val text = this.text
            // Empty text shows no rows rather than every user, which matches the empty state set
            // when search opens.
            if (text.isEmpty() || !::list.isInitialized) {
                userManagementAdapter.setList(arrayListOf())
            } else {
                // The match is a case-sensitive substring test: typing "an" keeps "Dan" but not
                // "Anna".
                val newList: List<QueryUsersByPUserIdAddBean.DataBean.ListBean> = list.filter { item ->
                    item.userName.contains(text)
                }
                userManagementAdapter.setList(newList)
            }
        }

        // The settings icon must be registered here, or the child click listener below never fires
        // for it.
        userManagementAdapter.addChildClickViewIds(R.id.item_user_iv_setting)
        userManagementAdapter.setOnItemChildClickListener { adapter, view, position ->
            val d = adapter.getItem(position) as QueryUsersByPUserIdAddBean.DataBean.ListBean
            when (view.id) {
                R.id.item_user_iv_setting -> {
                    // The first sheet shows the user's name and offers Delete or Cancel; Delete
                    // closes it and opens a confirmation dialog.
                    DialogUtils.deleteUserBottom(this)
                        .setOnBindViewListener {
                            val t = it.getView<TextView>(R.id.tv_name)
                            t.text = d.userName
                        }.setOnViewClickListener { _, view, dialog ->
                            when (view.id) {
                                R.id.tv_delete -> {
                                    dialog.dismiss()

                                    // The confirmation dialog closes on any click, but only its
                                    // confirm button starts the delete.
                                    DialogUtils.deleteUser(this)
                                        .setOnViewClickListener { _, view, dialog ->
                                            when (view.id) {
                                                R.id.dialog_delete_user_tv_confirm -> {
                                                    val userId = d.userId

                                                    deleteUser(userId)
                                                }
                                            }

                                            dialog.dismiss()
                                        }
                                        .create()
                                        .show()

                                }
                                R.id.tv_cancel -> {
                                    dialog.dismiss()
                                }
                            }
                        }
                        .create()
                        .show()
                }
            }
        }

        // Tapping the row itself, not the settings icon, opens that user's detail screen.
        userManagementAdapter.setOnItemClickListener { adapter, view, position ->
            val d = adapter.getItem(position) as QueryUsersByPUserIdAddBean.DataBean.ListBean

            UserInfoActivity.start(this, d)
        }
    }

    fun getData() {
        // The logged-in user's id is sent as the parent whose users are listed.
        val uid = UserManager.getUserInfo().data.userId
        val data: JSONObject = JSONObject().apply {
            put("userId", uid)
        }
        val params = postBody {
            put("data", data)
        }
        // The callback replaces both the stored list and the adapter contents, so an open search
        // shows the full list again when a reply arrives.
        shengTuoModel.queryUsersByPUserId(params, {
            list = it.data.list
            userManagementAdapter.setList(it.data.list)
        })
    }

    private fun deleteUser(userId: String) {
        JSONObject().let {
            // The server removes the pairing between this child id and the current user as parent.
            it["childUserId"] = userId
            it["parentUserId"] = UserManager.getUserInfo().data.userId
            val body = postBody {
                put("data", it)
            }

            // Reloads after the request so the removed user drops out of the list.
            shengTuoModel.deleteChildUser(body, { getData() })
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying on every resume shows users added on AddUserActivity when returning from it.
        getData()
    }
}
