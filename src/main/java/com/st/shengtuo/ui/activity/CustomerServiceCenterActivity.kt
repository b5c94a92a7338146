/*
 * Shows the customer-service screen: on setup it loads the service phone number, shows the history
 * button only for user type "2", and wires a call dialog that asks for CALL_PHONE permission
 * before dialling. On every resume getState asks the server for the remote-debugging state of the
 * left-side device and restyles the request button to match. The state and debugId that getState
 * stores decide which debugging screen the request button opens. tel is only filled when the
 * number query returns, so the phone row ignores taps until then.
 */
package com.st.shengtuo.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_customer_service_center.*

class CustomerServiceCenterActivity : BaseActivity() {

    // Created on first access through the shared factory, so the ViewModel is only built once the
    // activity exists and is then reused by both server calls.
    private val shengTuoModel: ShengTuoModel by lazy { //by lazy只能修饰val
        ViewModelProviders.of(
            this,
            BaseVMFactory.factory
        )[ShengTuoModel::class.java]  //ViewModelProviders.of(activity).get(Classname.class);获得ViewModel。
    }

    // Last state from getState; it stays 0 until a response arrives, so early taps on the request
    // button open RemoteDebuggingActivity.
    private var state: Int = 0
    // lateinit, so reading it before callQueryList answers would throw, which is why the phone-row
    // listener checks isInitialized first.
    lateinit var tel: String
    // Never reassigned here, so the history-button check and the debug-state query both always use
    // the left device.
    private var side: HearingAidModel.Side = HearingAidModel.Side.Left
    // Stays "0" when there is no user info or the stored type is null.
    private var userType: String = "0"


    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, CustomerServiceCenterActivity::class.java)
            )
        }
    }

    // Returns null when Configuration holds no descriptor for that side; getState then sends a
    // null deviceId.
    private fun getHearingAidModel(side: HearingAidModel.Side): HearingAidModel? {
        return Configuration.instance().getDescriptor(side)
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.customer_service_center))
        // With no user info the right text is neither set nor hidden, and the userId sent below is
        // null.
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            userType = userInfo.data.userType ?: "0"
            if (userType == "2") {
                setRightText(getString(R.string.historical_data))
            } else {
                baseRightText.visibility = View.GONE
            }
        }

        // Device availability is checked at click time, so a device connected after setup is
        // picked up.
        baseRightText.setOnClickListener {
            if (Configuration.instance().isHAAvailable(side)) {
                CustomerServiceHistoricalDataActivity.start(this)
            } else {
                // Without an available device, the user is sent to UpdateDeviceActivity with the
                // connecting title and the remote-debugging hint.
                UpdateDeviceActivity.start(this,
                    getString(R.string.connecting_device),
                    getString(R.string.remote_debugging_hint))
            }
        }

        val data = JSONObject()
        data["userId"] = userInfo?.data?.userId
        val postBody = postBody {
            put("data", data)
        }

        shengTuoModel.callQueryList(postBody) {
            // Only the first returned entry is used; the text view shows it in parentheses, e.g.
            // "(4001234567)".
            tel = it.data.list.first().phonenumber //list返回号码，取第一个
            service_tv_tel.text = "($tel)"


        }

        service_ll_tel.setOnClickListener {
            // Taps before the number arrives do nothing instead of opening an empty dialog.
            if (!::tel.isInitialized) return@setOnClickListener
            DialogUtils.callService(this)
                .setOnBindViewListener {
                    it.getView<TextView>(R.id.tv_tel).text = tel
                }
                .setOnViewClickListener { viewHolder, view, tDialog ->
                    when (view.id) {
                        R.id.tv_tel -> {
                            // From API 23 CALL_PHONE must be granted at runtime; on older versions
                            // it is granted at install, so the call goes straight out.
                            if (Build.VERSION.SDK_INT >= 23) {
                                val checkSelfPermission = ActivityCompat.checkSelfPermission(
                                    mContext, Manifest.permission.CALL_PHONE)
                                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // Request code 1 must match the check in
                                    // onRequestPermissionsResult, which places the call once the
                                    // user grants permission.
                                    ActivityCompat.requestPermissions(mContext as Activity,
                                        arrayOf(Manifest.permission.CALL_PHONE),
                                        1)
                                } else {
                                    callUp()
                                }
                            } else {
                                callUp()
                            }
                        }
                    }
                    // The dialog closes after any handled click, whether or not the call was
                    // placed.
                    tDialog.dismiss()
                }
                .create()
                .show()
        }

        service_tv_request.setOnClickListener {
            val content = service_et_content.text.toString()
            // Only state 2 opens RemoteDebuggingTwoActivity with the stored debugId, and the typed
            // content is ignored; every other state passes the content to RemoteDebuggingActivity.
            if (state == 2) {
                RemoteDebuggingTwoActivity.start(this, debugId)
            } else {
                RemoteDebuggingActivity.start(this, content)
            }
        }
    }

    // Id of the latest debug record from getState; it stays empty until the first response
    // arrives.
    private var debugId = ""

    private fun callUp() {
        val intent = Intent()
        // ACTION_CALL dials without a dialer confirmation step, which is why CALL_PHONE permission
        // is required first.
        intent.action = Intent.ACTION_CALL
        val data = Uri.parse("tel:$tel")
        intent.data = data
        startActivity(intent)
    }

    //拨打电话权限请求的回调，授权后拨打电话
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks that grantResults is not empty before reading the first element, and only code 1
        // from the phone dialog triggers the call.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callUp()
        }
    }


    override fun onResume() {
        super.onResume()

        // Re-queried on every resume, so returning from a debugging screen refreshes the button
        // state.
        getState()

    }

    fun getState() {
        val data = JSONObject()
        val hearingAidModel = getHearingAidModel(side)
        // The address is null when no descriptor exists for the side.
        data["deviceId"] = hearingAidModel?.address //远程调试状态判断
        val postBody = postBody {
            put("data", data)
        }
        shengTuoModel.queryDeviceDebugState(postBody) { //查询远程调试状态
            state = it.data.state
            debugId = it.data.id
            // 0 and 3 enable a dark request button, 1 shows a disabled grey one, and any other
            // value switches to the download label and hides the phone row.
            when (state) {
                0, 3 -> {
                    service_tv_request.text = getString(R.string.request_remote_debugging)
                    service_ll_tel.visibility = View.VISIBLE
                    service_tv_request.isEnabled = true
                    service_tv_request.setBackgroundResource(R.drawable.shape_c272829_radius_5)
                }
                1 -> {
                    service_tv_request.text = getString(R.string.being_debugged)
                    service_ll_tel.visibility = View.VISIBLE
                    service_tv_request.isEnabled = false
                    service_tv_request.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
                }
                else -> {
                    service_tv_request.text = getString(R.string.download_and_update_to_device)
                    service_ll_tel.visibility = View.GONE
                    service_tv_request.isEnabled = true
                    service_tv_request.setBackgroundResource(R.drawable.shape_c272829_radius_5)
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_customer_service_center
    }
}
