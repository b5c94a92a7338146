/*
 * Shows a notice list with two tabs, system notices and announcements, backed by NewsViewModel.
 * The selected tab is held in noticetype, which every load, mark-read and delete request sends.
 * Each mark-read or delete reloads the current tab when its callback fires. Row taps open
 * MessageContentActivity with the tapped item, and the delete button asks for confirmation first.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvivio.commom.net.bean.UpdateNoticeBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MessageAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.NewsViewModel
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            Intent(activity, MessageActivity::class.java).run {
                activity.startActivity(this)
            }
        }
    }

    // Scoped to this activity through ViewModelProviders, so the same instance survives
    // configuration changes.
    private val newsViewModel by lazy {
        ViewModelProviders.of(this).get(NewsViewModel::class.java)
    }
    private var messageAdapter: MessageAdapter? = null

    // The tab click handlers write this, and getNotice, mkreadnotic and deleteNotice read it, so
    // after tapping the announcements tab a later delete sends 0.
    private var noticetype = 1//获取公告/系统通告=1，公告=0

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }


    override fun initData() {
        super.initData()
        hideTitleBar()

        // The clear button lives in the title bar's custom right view and calls mkreadnotic
        // without an id, so null is passed to the view model.
        message_title.rightCustomView.findViewById<RelativeLayout>(R.id.message_rl_clear).setOnClickListener {
            mkreadnotic()
        }
        message_rl_tab_system.setOnClickListener {//系统通告
            // This guard skips the reload when the tapped tab is already selected; selected state,
            // underline visibility and noticetype are switched together.
            if (!message_tv_tab_system.isSelected) {
                noticetype = 1
                message_tv_tab_system.isSelected = true
                message_tv_tab_announcement.isSelected = false
                message_line_tab_system.visibility = View.VISIBLE
                message_line_tab_announcement.visibility = View.GONE
                getNotice(noticetype)
            }
        }
        message_rl_tab_announcement.setOnClickListener {//公告
            if (!message_tv_tab_announcement.isSelected) {
                noticetype = 0
                message_tv_tab_system.isSelected = false
                message_tv_tab_announcement.isSelected = true
                message_line_tab_system.visibility = View.GONE
                message_line_tab_announcement.visibility = View.VISIBLE
                getNotice(noticetype)
            }
        }
        message_rv.layoutManager = LinearLayoutManager(this)
        messageAdapter = MessageAdapter()
        message_rv.adapter = messageAdapter
        // Child clicks fire only for ids registered here, so any new clickable view in the row
        // layout must be added to this call.
        messageAdapter?.addChildClickViewIds(R.id.item_tv_delete, R.id.item_rl_root)
        messageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as UpdateNoticeBean.ListBean
            when (view.id) {
                R.id.item_tv_delete -> {
                    // The dialog is dismissed on any of its clicks, but the notice is deleted only
                    // when the confirm view was the one tapped.
                    DialogUtils.commonDialog(this, getString(R.string.confirm_deleting_this_bulletin))
                            .setOnViewClickListener { viewHolder, view, tDialog ->
                                if (view.id == R.id.common_dialog_tv_confirm) {
                                    deleteNotice(item.id)
                                }
                                tDialog.dismiss()
                            }.create().show()
                }
                R.id.item_rl_root -> {
                    MessageContentActivity.start(this, item)
                }
            }
        }
        // The first load uses the default noticetype of 1.
        getNotice(noticetype)
    }

    /**
     *  获取公告/系统通告
     * noticetype : 获取公告/系统通告=1，公告=0
     */
    private fun getNotice(noticetype: Int) {
        // The first callback is left empty; the second receives the result, and its list replaces
        // the adapter's data wholesale through setNewInstance.
        newsViewModel.updatenotice(this, null, null, noticetype, false, {}, {
            messageAdapter?.setNewInstance(it.list)
        })
    }

    /**
     * 设置已读
     * noticetype : 获取公告/系统通告=1，公告=0
     */
    private fun mkreadnotic(id: String? = null) {
        newsViewModel.mkreadnotic(this, id, noticetype) {
            getNotice(noticetype)
        }
    }

    private fun deleteNotice(id: String? = null) {
        newsViewModel.deletenotice(this, id, noticetype) {
            getNotice(noticetype)
        }
    }
}
