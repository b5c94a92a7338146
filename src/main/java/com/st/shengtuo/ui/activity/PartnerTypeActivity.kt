/*
 * Lists partner pricing tiers, lets the user pick one, and runs a purchase for the picked tier.
 * initData loads the tiers into PartnerTypeAdapter, and row clicks keep a single selection in each
 * item's isSelected flag. The confirm button reads that flag, shows the tier's price in an invite
 * dialog and, on payment, calls buyPartner. On success it shows a second dialog that opens
 * FishBubblesAddActivity, requests a profile refresh and closes this screen.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.adapter.PartnerTypeAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class PartnerTypeActivity : BaseActivity() {

    /**
     * Both view models are built lazily through the shared factory, so they are first created when
     * initData uses them.
     */
    private val othersViewModel: OthersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)[OthersViewModel::class.java]
    }

    private val mineViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)[MineViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.activity_partner_type

    override fun initData() {
        super.initData()
        title = getString(R.string.type_of_partner)

        setRightText(getString(R.string.illustrate))
        setRightTextColor(ContextCompat.getColor(this, R.color.color_333333))
        // Any click inside the explanation dialog dismisses it, because the listener ignores which
        // view was tapped.
        baseRightText.setOnClickListener {
            DialogUtils.partnerTypeIllustrate(this)
                .setOnViewClickListener{ viewHolder, view, tDialog ->
                    tDialog.dismiss()
                }
                .create()
                .show()
        }

        findViewById<RecyclerView>(R.id.partner_type_rv).layoutManager =
            LinearLayoutManager(this)

        val partnerTypeAdapter = PartnerTypeAdapter()
        findViewById<RecyclerView>(R.id.partner_type_rv).adapter = partnerTypeAdapter
        // The request body is empty. The list is set only when the response list is non-null, so a
        // null list leaves the adapter empty.
        othersViewModel.agentPricing(postBody {  }, {
            it.list?.let { partnerTypeAdapter.setList(it) }
        })

        // Each click marks only the tapped row and clears every other row. For example, tapping
        // position 2 of 4 leaves only index 2 selected, and notifyDataSetChanged then redraws all
        // rows.
        partnerTypeAdapter.setOnItemClickListener { adapter, view, position ->
            partnerTypeAdapter.data.forEachIndexed { index, dataBean ->
                dataBean.isSelected = position == index
            }
            partnerTypeAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.partner_type_tv_confirm).setOnClickListener {
            // Item clicks leave at most one row selected, so firstOrNull picks that row.
            val selected = partnerTypeAdapter.data.filter {
                it.isSelected
            }
            // Nothing chosen yet: no dialog
            val selectedBean = selected.firstOrNull() ?: return@setOnClickListener

            DialogUtils.invitePartner(this)
                .setOnBindViewListener {
                    val tvPrice = it.getView<TextView>(R.id.dialog_tv_price)
                    tvPrice.text = selectedBean.Price
                }
                .setOnViewClickListener { viewHolder, view, tDialog ->
                    when (view.id) {
                        R.id.dialog_confirm_payment -> {
                            // 确认支付
                            othersViewModel.buyPartner(postBody {
                                put("partnertype",2)
                                put("caption","测试代理")
                                put("code",UserManager.getUserAllInfo().data.id)
                                put("AuthTradeBrokerage",true)
                                put("AuthDownstream",true)
                                put("level",selectedBean.Id)
                            }, {
                                // This runs only in the success callback, so the invite dialog
                                // closes before the success dialog appears.
                                tDialog.dismiss()

                                DialogUtils.paySuccessfully(this)
                                    .setOnViewClickListener { viewHolder, view, tDialog ->
                                        tDialog.dismiss()
                                        // Any click in the success dialog does three things in
                                        // order: it opens FishBubblesAddActivity, starts a profile
                                        // request with an empty callback, and finishes this
                                        // activity.
                                        FishBubblesAddActivity.start(this)
                                        mineViewModel.profile{ }
                                        finish()

                                    }
                                    .create()
                                    .show()
                            })

                        }
                        R.id.dialog_waiver_of_payment -> {
                            // 免除支付
                            tDialog.dismiss()
                        }
                    }
                }
                .create()
                .show()
        }
    }

    companion object {
        fun start(context: Context) {
            // The intent has no extras, because the screen loads all its data itself.
            val starter = Intent(context, PartnerTypeActivity::class.java)
            context.startActivity(starter)
        }
    }
}
