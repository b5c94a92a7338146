/*
 * Shows the signed-in user's profile and a list of rows that open other screens. initData fills
 * the user id from the user info cached in UserManager and wires every row's click listener.
 * onResume calls getRed, which fetches fresh user info, saves it into UserManager and then calls
 * setData to refresh the name, avatar and badges from that saved copy. Sign-out shows a confirm
 * dialog and, on confirm, calls logout before moving to the login screen.
 */
package com.st.shengtuo.ui.fragment

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ObjectUtils
import com.bumptech.glide.Glide
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.toLogin
import com.st.shengtuo.ui.activity.AboutUsActivity
import com.st.shengtuo.ui.activity.BasicInformationActivity
import com.st.shengtuo.ui.activity.CancelAccountActivity
import com.st.shengtuo.ui.activity.ComplaintOpinionActivity
import com.st.shengtuo.ui.activity.CustomerServiceCenterActivity
import com.st.shengtuo.ui.activity.PrivacyPolicyActivity
import com.st.shengtuo.ui.activity.UpdateDeviceActivity
import com.st.shengtuo.ui.activity.UseTutorialActivity
import com.st.shengtuo.ui.activity.UserManagementActivity
import com.st.shengtuo.ui.activity.UserProtocolActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.fg_mine.*

/**
 * 我的-fragment
 */

class MineFragment : BaseFragment() {

    // Created on first access and scoped to this fragment through the shared factory, so later
    // uses get the same instance.
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)
            .get(ShengTuoModel::class.java)
    }
    // Decides whether the customer service row is available; no shown code changes it from Left.
    private var side = HearingAidModel.Side.Left

    override fun getLayoutId(): Int {
        return R.layout.fg_mine
    }

    override fun initData() {
        super.initData()

        // Both the info and its data must be non-empty before userId is read; otherwise the id
        // text keeps its layout value. This reads the cached info, which may be older than the
        // fetch that onResume starts.
        if (ObjectUtils.isNotEmpty(UserManager.getUserInfo()) && ObjectUtils.isNotEmpty(
                UserManager.getUserInfo().data
            )
        ) {
            tv_user_id.text = UserManager.getUserInfo().data.userId
        }

        rl_basic_information.setOnClickListener {
            BasicInformationActivity.start(mContext)
        }

        rl_use_tutorial.setOnClickListener {
            UseTutorialActivity.start(mContext)
        }

        rl_customer_service_center.setOnClickListener {
            // If the hearing aid on this side is not available, the device-connecting screen opens
            // instead, with a hint text and 4 as its last argument.
            if (Configuration.instance().isHAAvailable(side)) {
                CustomerServiceCenterActivity.start(mContext)
            } else {
                UpdateDeviceActivity.start(
                    mContext,
                    getString(R.string.connecting_device),
                    getString(R.string.remote_debugging_hint1),
                    4
                )
            }
        }

        rl_user_management.setOnClickListener {
            UserManagementActivity.start(mContext)
        }
        rl_complaint_opinion.setOnClickListener {
            ComplaintOpinionActivity.start(mContext)
        }
        rl_user_agreement.setOnClickListener {
            UserProtocolActivity.Companion.start(mContext)
        }
        rl_privacy_policy.setOnClickListener {
            PrivacyPolicyActivity.start(mContext)
        }
        rl_cancel_account.setOnClickListener {
            CancelAccountActivity.start(mContext)
        }
        rl_about_us.setOnClickListener {
            AboutUsActivity.start(mContext)
        }

        rl_sign_out.setOnClickListener {
            // The listener runs for any click in the dialog. Only the confirm view starts logout,
            // and the dialog is dismissed on every click, including confirm, before the logout
            // answer arrives.
            DialogUtils.exitLogin(mContext as FragmentActivity).setOnViewClickListener { _, v, mDialog ->
                if (v.id == R.id.dialog_exit_login_tv_confirm) {
                    val jsonObject = JSONObject()
                    val json = postBody {
                        put("data", jsonObject)
                    }
                    // toLogin runs only inside the logout callback, so the user stays on this
                    // screen until the request answers.
                    shengTuoModel.logout(json) {
                        toLogin(mContext, true)
                    }
                }
                mDialog.dismiss()
            }.create().show()
        }
    }

    // Runs on every resume, so changes made in other screens show up when the user returns here.
    override fun onResume() {
        super.onResume()
        getRed()
    }

    // A null info or null data leaves all views as they are. The user management row shows only
    // when userType is "2". The red dot and hint show when deviceDebugRecordState2Num is above
    // zero: 3 shows them and 0 hides them.
    private fun setData() {
        val mineUserData = UserManager.getUserInfo()
        mineUserData?.let {
            it.data?.let { leftData ->
                mine_tv_name.text = leftData.userName
                //设置头像
                Glide.with(mContext as FragmentActivity).load(leftData.userHeader)
                    .placeholder(R.mipmap.ic_launcher).into(mine_iv_avatar)
                //用户类型为2时显示用户管理入口
                if (leftData.userType == "2") {
                    rl_user_management.visibility = View.VISIBLE
                } else {
                    rl_user_management.visibility = View.GONE
                }
                if (leftData.deviceDebugRecordState2Num > 0) {
                    red_customer_service_center.visibility = View.VISIBLE
                    hint_customer_service_center.visibility = View.VISIBLE
                } else {
                    red_customer_service_center.visibility = View.GONE
                    hint_customer_service_center.visibility = View.GONE
                }
            }
        }
    }

    /**
     *  获取个人信息
     */
    private fun getRed() {
        // The body wraps an empty JSON object under "data", the same shape the logout request
        // uses.
        val jsonObject = JSONObject()
        val json = postBody {
            put("data", jsonObject)
        }
        shengTuoModel.loadUserInfo(json) {
            // Saving must come before setData, because setData reads from UserManager and not from
            // the callback value.
            UserManager.saveUserInfo(it)
            setData()
        }
    }
}
