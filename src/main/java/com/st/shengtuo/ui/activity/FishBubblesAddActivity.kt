/*
 * Shows the signed-in user's profile, partner earnings and team list, and offers a rules page and
 * an invite link. All wiring happens in initData. The back button and list adapter are set up
 * first. Profile views are filled from UserManager's cached user info. One bbPartnerList request
 * follows, and its callback fills the totals and hands the partner list to the adapter. The last
 * step attaches click handlers that open the rules web page and the invite dialog.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.util.tdialog.TDialog
import com.calvivio.commom.util.tdialog.base.BindViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.adapter.BubblesAddContentAdapter
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_fish_bubbles_add.*

class FishBubblesAddActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, FishBubblesAddActivity::class.java)
            context.startActivity(starter)
        }
    }

    // Lazy, so the ViewModel is first created when initData calls bbPartnerList, after the
    // activity exists.
    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(OthersViewModel::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.activity_fish_bubbles_add
    }

    override fun initData() {
        super.initData()
        hideTitleBar()

        add_iv_back.setOnClickListener {
            finish()
        }

        bubbles_rv.layoutManager = LinearLayoutManager(this)
        val bubblesAddContentAdapter = BubblesAddContentAdapter()
        bubbles_rv.adapter = bubblesAddContentAdapter

        // Header, nickname and phone are set only when cached user data exists; otherwise these
        // views keep their layout contents.
        UserManager.getUserAllInfo().data?.let {

            Glide.with(this@FishBubblesAddActivity).load(it.headimage).into(iv_header)
            tv_nickname.text = it.username
            tv_mobile.text = it.tel
        }

        // Only page 1 with size 50 is requested, and nothing here asks for further pages.
        othersViewModel.bbPartnerList(postBody {
            put("page", 1)
            put("size", 50)
        }) {

            // A response without data returns early, so the earnings, balance, team count and list
            // keep whatever they showed before.
            if(null == it.data) return@bbPartnerList

            tv_cumulative_income.text = it.data?.earnings
            tv_current_balance.text = it.data?.balance
            // listcount is substituted into the my_team format string, e.g. a count of 12 fills
            // that resource's placeholder with 12.
            tv_my_team.text = String.format(getString(R.string.my_team), it.data?.listcount)
            bubblesAddContentAdapter.setList(it.data?.list)
        }

        tv_illustrate.setOnClickListener {
            val webViewBean = WebViewBean()
            webViewBean.name = getString(R.string.rules_description)
            webViewBean.url = "http://h5-test.example/mlmhh5/#/rule"
            WebViewActivity.start(mContext, webViewBean)

        }


        tv_invite.setOnClickListener {

            // Every click on a dialog view ends by dismissing it; tv_copy first copies the
            // register link, with the user's id as invite code, to the clipboard.
            DialogUtils.toInvite(this)
                    .setOnViewClickListener { viewHolder: BindViewHolder?, view: View, tDialog: TDialog ->
                        when (view.id) {

                            R.id.tv_copy -> {
                                // Requires cached user data at click time; the !! throws if it is
                                // missing.
                                Mytools.copyText(this, "http://h5-test.example/mlmhh5/#/register?invitecode=${UserManager.getUserAllInfo().data!!.id}")
                                tDialog.dismiss()
                            }
                        }

                        tDialog.dismiss()
                    }.create().show()
        }
    }
}
