/*
 * Binds a phone number to an account that arrives with third-party fields (zfb, or wxOpenid with
 * gender and header), then logs in. start() passes those fields as extras, and initData() reads
 * them and wires the screen. The user may pick a country code from CountryActivity. Asking for a
 * code calls ShengTuoModel.getCode, keeps the returned requestId and starts a 60-second countdown
 * on the button. The confirm button is enabled only for a valid mobile and a 6-digit code. Confirm
 * sends login with requestId, saves the user and shows a success dialog that leads to
 * ImprovePersonalDataActivity.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_bind_mobile.*

class BindMobileActivity : BaseActivity() {

    // The ViewModel is built lazily through the shared factory, so it is first created when a
    // click handler first uses it.
    private val shengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)
            .get(ShengTuoModel::class.java)
    }

    // Stays 86 until CountryActivity returns another code. It is sent with both the code request
    // and the login and shown as "+code".
    private var countryCode: String? = "86"

    // Filled from the getCode response and echoed in the login body. It stays empty until a code
    // has been requested.
    var requestId = ""

    // Kept so a new code request can cancel the running countdown before starting another, and so
    // onDestroy can stop it.
    private var countDownTimer: MyCountDownTimer? = null

    // Registered as a field because registerForActivityResult must be called before the activity
    // is started. Only RESULT_OK updates the code, and a result without a "code" extra sets
    // countryCode to null.
    private val myActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val extras = data?.extras
                extras?.getString("area")
                countryCode = extras?.getString("code")
                bind_area_code.text = "+$countryCode"
            }
        }

    companion object {
        /**
         * The countdown runs 60000 ms in total and ticks every 1000 ms, so the button shows 60
         * steps.
         */
        const val TIME_PARAM_ONE = 60000L
        const val TIME_PARAM_TWO = 1000L

        /**
         * Defaults are empty strings. initData also maps absent extras to "", so a missing value
         * and an empty one take the same path.
         */
        fun start(
            context: Context, zfb: String? = "", wxOpenid: String? = "",
            userGender: String? = "", userHeader: String? = ""
        ) {
            val intent = Intent(context, BindMobileActivity::class.java)
            intent.putExtra("zfb", zfb)
            intent.putExtra("wxOpenid", wxOpenid)
            intent.putExtra("userGender", userGender)
            intent.putExtra("userHeader", userHeader)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.bind_mobile))
        val zfb = intent.getStringExtra("zfb") ?: ""
        val wxOpenid = intent.getStringExtra("wxOpenid") ?: ""
        val userGender = intent.getStringExtra("userGender") ?: ""
        val userHeader = intent.getStringExtra("userHeader") ?: ""
        bind_area_code.setOnClickListener {
            val intent = Intent(this, CountryActivity::class.java)
            myActivity.launch(intent)
        }
        bind_tv_get_code.setOnClickListener {
            val mobile = bind_et_mobile.text.toString()
            // An empty field gets its own message before the format check runs.
            if (mobile.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_mobile_number))
                return@setOnClickListener
            }
            //正确的11位手机号
            if (!RegexUtils.isMobileSimple(mobile)) {
                ToastUtils.showShort(getString(R.string.please_enter_right_phone))
                return@setOnClickListener
            }
            // The request body is {"data": {"phonenumber", "countryCode"}} built through postBody.
            val jsonObject = JSONObject()
            jsonObject.put("phonenumber", mobile)
            jsonObject.put("countryCode", countryCode)
            val map = postBody {
                put("data", jsonObject)
            }

            // On the response, this stores requestId and replaces any running timer. Cancelling
            // first stops two timers from writing to the same button.
            shengTuoModel.getCode(
               map
            ) {
                requestId = it.data.requestId
                countDownTimer?.cancel()
                countDownTimer = MyCountDownTimer()
                countDownTimer?.start()
            }

        }
        //验证码
        bind_et_verification_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                val mobile = bind_et_mobile.text.toString()
                if (mobile.isNotEmpty() && RegexUtils.isMobileSimple(mobile) && code.isNotEmpty() && code.length == 6) {
                    bind_et_confirm.setBackgroundResource(R.drawable.shape_c272829_radius_5)
                    bind_et_confirm.isEnabled = true
                } else {
                    bind_et_confirm.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
                    bind_et_confirm.isEnabled = false
                }
            }
        })
        //手机号
        bind_et_mobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                val mobile = s.toString()
                val code = bind_et_verification_code.text.toString()
                if (mobile.isNotEmpty() && RegexUtils.isMobileSimple(mobile) && code.isNotEmpty() && code.length == 6) {
                    bind_et_confirm.setBackgroundResource(R.drawable.shape_c272829_radius_5)
                    bind_et_confirm.isEnabled = true
                } else {
                    bind_et_confirm.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
                    bind_et_confirm.isEnabled = false
                }
            }
        })
        // The handler does not repeat the checks; it relies on the watchers having enabled the
        // button.
        bind_et_confirm.setOnClickListener {
            val mobile = bind_et_mobile.text.toString()
            val code = bind_et_verification_code.text.toString()
            //成功绑定手机号,直接登录
            val jsonObject = JSONObject()
            jsonObject.put("phonenumber", mobile)
            jsonObject.put("code", code)
            jsonObject.put("countryCode", countryCode)
            jsonObject.put("requestId", requestId)
            // A non-empty zfb selects its branch. Otherwise wxOpenid, gender and header are all
            // sent, even when they are empty.
            if (zfb.isNotEmpty()) {
                jsonObject.put("zfb", zfb)
            } else {
                jsonObject.put("wxOpenid", wxOpenid)
                jsonObject.put("userGender", userGender)
                jsonObject.put("userHeader", userHeader)
            }
            val map = postBody {
                put("data", jsonObject)
            }

            // On login the user info and mobile are saved before the dialog opens. Only the
            // improve-data view dismisses it and navigates, and finish() keeps back navigation
            // from returning here.
            shengTuoModel.login(map) {
                UserManager.saveUserInfo(it)
                UserManager.saveMobile(mobile)
                val builder = DialogUtils.bindSuccess(this@BindMobileActivity)
                builder.setOnViewClickListener { dialog, view, dialogAction ->
                    when (view.id) {
                        R.id.dialog_improve_personal_data -> {
                            dialogAction.dismiss()
                            ImprovePersonalDataActivity.start(
                                this@BindMobileActivity,
                                bind_et_mobile.text.toString()
                            )
                            finish()
                        }
                    }

                }.create().show()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_bind_mobile

    // The timer is cancelled before super.onDestroy so that later ticks do not touch views after
    // the screen is gone.
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }


    // An inner class, so it can reach the activity's views and getString. Each tick disables the
    // button and shows whole seconds: 59,400 ms left gives 59 through integer division. onFinish
    // restores the label and enables the button.
    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {

        override fun onFinish() {
            bind_tv_get_code!!.isEnabled = true
            bind_tv_get_code!!.text = getString(R.string.get_verification_code)
            bind_tv_get_code!!.setBackgroundResource(R.drawable.shape_c272829_radius_5)
        }

        override fun onTick(millisUntilFinished: Long) {
            bind_tv_get_code!!.isEnabled = false
            bind_tv_get_code!!.text =
                String.format(getString(R.string.zeus_pay_bind_code_get_press), millisUntilFinished / 1000)
            bind_tv_get_code!!.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
        }
    }
}
