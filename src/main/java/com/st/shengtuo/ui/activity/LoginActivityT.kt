/*
 * Drives the login screen, which offers phone number plus SMS code login and WeChat or Alipay
 * authorization. The get-code button validates the number, asks ShengTuoModel for a code, keeps
 * the returned requestId and starts a 60-second countdown on the button. The confirm button sends
 * the phone, code, countryCode and that requestId to login. The two text watchers enable confirm
 * only while both inputs look valid. Every successful login path saves the user via UserManager,
 * opens the next screen and finishes this one. The WeChat path depends on an AuthCodeEvent
 * reaching the @Subscribe method authCode.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.auth.OpenAuthTask
import com.blankj.utilcode.util.RegexUtils
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.event.AuthCodeEvent
import com.st.shengtuo.App
import com.st.shengtuo.MainActivity
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.Utils
import com.st.shengtuo.utils.RichTextUtil
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe

class LoginActivityT : BaseActivity() {
    /**
     * Created lazily on first access, which only happens inside click handlers and callbacks,
     * after the activity exists.
     */
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_logint
    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started. On RESULT_OK the picked "code" extra becomes countryCode and is shown
     * as "+code". Any other result leaves the current code unchanged.
     */
    private val myActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                val bundleExtra = data?.extras
                val province = bundleExtra?.getString("area")
                val provinceCode = bundleExtra?.getString("code")
                // Overwrites countryCode even when the extra is absent, so a result without "code"
                // leaves countryCode null.
                countryCode = provinceCode
                findViewById<TextView>(R.id.login_area_code).text = "+$countryCode"

            }
        }
    /**
     * Empty until a getCode call succeeds. It is sent unchanged with login, so logging in without
     * requesting a code sends "".
     */
    var requestId: String = ""
    /**
     * Held so a new code request can cancel a countdown that is still running, and so onDestroy
     * can stop it.
     */
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Stored without the plus sign. The default "86" is sent as countryCode until CountryActivity
     * returns a different one.
     */
    private var countryCode: String? = "86"

    companion object {
        /**
         * Total countdown of 60000 ms, ticking every TIME_PARAM_TWO = 1000 ms, so the button
         * counts down roughly once per second.
         */
        const val TIME_PARAM_ONE: Long = 60000
        const val TIME_PARAM_TWO: Long = 1000
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivityT::class.java))
        }
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        // Prefills the number stored by saveMobile after an earlier successful phone login.
        val mobile = UserManager.getMobile()
        if (mobile != null) {
            findViewById<EditText>(R.id.login_et_mobile).setText(mobile)
        }
        // Without LinkMovementMethod, the clickable spans built below would render but ignore
        // taps.
        findViewById<TextView>(R.id.tv_user_agreement).movementMethod =
            LinkMovementMethod.getInstance()
        // Colors both agreement titles inside the protocol sentence and attaches a click listener
        // to each title, opening the matching policy screen.
        val colorString = RichTextUtil.getColorString(
            getString(R.string.even_smoke_protocol),
            arrayListOf(
                getString(R.string.userServiceAgreement),
                getString(R.string.privacyPolicy),
            ),
            linkedMapOf(
                Pair(
                    getString(R.string.userServiceAgreement),
                    mContext.resources.getColor(R.color.c333333)
                ),
                Pair(
                    getString(R.string.privacyPolicy),
                    mContext.resources.getColor(R.color.c333333)
                ),
            ),
            linkedMapOf(
                Pair(getString(R.string.userServiceAgreement), View.OnClickListener {
                    //用户服务协议
                    UserProtocolActivity.start(mContext)
                }),
                Pair(getString(R.string.privacyPolicy), View.OnClickListener {
                    //隐私政策
                    PrivacyPolicyActivity.start(mContext)
                })
            )
        )
        findViewById<TextView>(R.id.tv_user_agreement).text = colorString

        findViewById<TextView>(R.id.login_tv_get_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.login_et_mobile).text.toString()
            // The checks run in order, and only the first failure shows a toast and stops the
            // request.
            if (phone.isEmpty()) {
                Utils.showShort(getString(R.string.please_enter_your_mobile_number))
                return@setOnClickListener
            }
            // This format check applies whatever country code is selected, so the number must pass
            // it even when countryCode is not 86.
            if (!RegexUtils.isMobileSimple(phone)) {
                Utils.showShort(getString(R.string.please_enter_right_phone))
                return@setOnClickListener
            }
            val jsonObject = JSONObject()
            jsonObject.put("phonenumber", phone)
            jsonObject.put("countryCode", countryCode)

            // The server expects the fields wrapped under a "data" key. The same wrapping is used
            // by all four requests on this screen.
            val body = postBody {
                this.put("data", jsonObject)
            }
            shengTuoModel.getCode(body) {
                requestId = it.data.requestId
                // Cancels any earlier timer before creating a new one, so two timers never update
                // the button at once.
                countDownTimer?.cancel()
                countDownTimer = MyCountDownTimer()
                countDownTimer?.start()

            }
        }
        findViewById<TextView>(R.id.login_area_code).setOnClickListener {
            val intent = Intent(this, CountryActivity::class.java)
            myActivity.launch(intent)

        }

        // Checks run in order: empty phone, phone format, agreement checkbox, then empty code.
        // Only the first failure is reported.
        findViewById<TextView>(R.id.login_et_confirm).setOnClickListener {
            Utils.closeSoftKeyboard(this)
            val phone = findViewById<EditText>(R.id.login_et_mobile).text.toString()
            val inputCode = findViewById<EditText>(R.id.login_et_verification_code).text.toString()
            if (phone.isEmpty()) {
                Utils.showShort(getString(R.string.please_enter_your_mobile_number))
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                Utils.showShort(getString(R.string.please_enter_right_phone))
                return@setOnClickListener
            }
            if (!findViewById<CheckBox>(R.id.cb_protocol).isChecked) {
                Utils.showShort(getString(R.string.agree_protocol))
                return@setOnClickListener
            }

            if (inputCode.isEmpty()) {
                Utils.showShort(getString(R.string.please_enter_your_verification_code))
                return@setOnClickListener
            }
            val jsonObject = JSONObject()
            jsonObject.put("phonenumber", phone)
            jsonObject.put("code", inputCode)
            jsonObject.put("countryCode", countryCode)
            // Ties this code to the getCode request that produced it.
            jsonObject.put("requestId", requestId)
            val body = postBody {
                this.put("data", jsonObject)
            }
            shengTuoModel.login(body) {
                UserManager.saveUserInfo(it)
                UserManager.saveMobile(phone)
                // Only a firstLogin of exactly "0" goes straight to MainActivity. Any other value,
                // including null, goes to ImprovePersonalDataActivity with the phone.
                if (it.data.firstLogin == "0") {
                    MainActivity.start(this)
                } else {
                    ImprovePersonalDataActivity.start(this, phone)
                }
                // Finishing removes the login screen from the back stack once the next screen is
                // launched.
                finish()
            }

        }

        findViewById<EditText>(R.id.login_et_verification_code).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                val phone = findViewById<EditText>(R.id.login_et_mobile).text.toString()
                // Enables confirm only for a valid-looking phone and a code of exactly six
                // characters. For example, a 5-character code keeps it grey and disabled.
                if (phone.isNotEmpty() && RegexUtils.isMobileSimple(phone) && code.isNotEmpty() && code.length == 6) {
                    findViewById<TextView>(R.id.login_et_confirm).setBackgroundResource(R.drawable.shape_c272829_radius_5)
                    findViewById<TextView>(R.id.login_et_confirm).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.login_et_confirm).setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
                    findViewById<TextView>(R.id.login_et_confirm).isEnabled = false
                }
            }

        })
        // Mirrors the watcher on the code field, so whichever field is edited last decides the
        // button state.
        findViewById<EditText>(R.id.login_et_mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                val code = findViewById<EditText>(R.id.login_et_verification_code).text.toString()
                if (phone.isNotEmpty() && RegexUtils.isMobileSimple(phone) && code.isNotEmpty() && code.length == 6) {
                    findViewById<TextView>(R.id.login_et_confirm).setBackgroundResource(R.drawable.shape_c272829_radius_5)
                    findViewById<TextView>(R.id.login_et_confirm).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.login_et_confirm).setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
                    findViewById<TextView>(R.id.login_et_confirm).isEnabled = false
                }
            }

        })
        findViewById<AppCompatImageView>(R.id.iv_wechat).setOnClickListener {
            // Third-party login also requires the agreement checkbox to be ticked.
            if (!findViewById<CheckBox>(R.id.cb_protocol).isChecked) {
                Utils.showShort(getString(R.string.agree_protocol))
                return@setOnClickListener
            }
            // Only sends the authorization request. The resulting code is handled later by
            // authCode when an AuthCodeEvent arrives.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            App.wxapi.sendReq(req)

        }
        findViewById<AppCompatImageView>(R.id.iv_alipay).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.cb_protocol).isChecked) {
                Utils.showShort(getString(R.string.agree_protocol))
                return@setOnClickListener
            }

            // Starts Alipay authorization. Its result comes back in the callback inside
            // openAuthScheme.
            openAuthScheme()


        }
    }

    /**
     * 支付宝授权登录
     */
    private fun openAuthScheme() {
        val bizParams: HashMap<String, String> = HashMap<String, String>()
        bizParams["url"] =
            "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
        // The callback may run after the activity is gone. The weak reference lets it skip all
        // work once the activity has been collected.
        val weakReference = WeakReference(this)
        OpenAuthTask(this).execute(
            "alipayauth", OpenAuthTask.BizType.AccountAuth,
            bizParams, { resultCode, resultStr, bundle ->
                if (weakReference.get() != null) {
                    // Only resultCode 9000 leads to a server login. Every other code is only
                    // logged.
                    if (resultCode == 9000) {
                        // The string template turns a missing "auth_code" key into the text "null"
                        // rather than a null value.
                        val authCode = "${bundle.get("auth_code")}"
                        val jsonObject = JSONObject()
                        jsonObject.put("authCode", authCode)

                        val body = postBody {
                            this.put("data", jsonObject)
                        }
                        shengTuoModel.zfblogin(body){
                            UserManager.saveUserInfo(it)

                            // An account with no phone number is sent to BindMobileActivity
                            // together with the zfb value. Otherwise the user goes to
                            // MainActivity.
                            if (it.data.phonenumber.isNullOrEmpty()) {
                                BindMobileActivity.start(this@LoginActivityT, it.data.zfb)
                            } else {
                                MainActivity.start(this@LoginActivityT)
                            }
                            finish()
                        }

                    }
                    // Logged for every result, success included. bundleToString masks the
                    // authorization code in this output.
                    val memo = String.format(
                        "结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, resultStr,
                        bundleToString(bundle)
                    )
                    Log.d("openAuthScheme", "openAuthScheme: $memo")
                }

            }, true
        )
    }

    /**
     * Returns "null" for a null bundle. Otherwise it writes one "key=>value" line per key, with
     * auth_code shown as "***". For example, {auth_code=abc, scope=x} gives "auth_code=>***" and
     * "scope=>x" lines, in the bundle's key order.
     */
    private fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) {
            return "null"
        }
        val sb: StringBuilder = StringBuilder()
        for (key in bundle.keySet()) {
            // 授权码不写入日志
            sb.append(key).append("=>")
                .append(if (key == "auth_code") "***" else bundle[key]).append("\n")
        }
        return sb.toString()
    }

    /**
     * Receives the WeChat authorization code and posts it to wxlogin. Without a phone number the
     * user goes to BindMobileActivity (no zfb argument here); otherwise to MainActivity. Finishing
     * follows in both cases.
     */
    @Subscribe
    fun authCode(authCodeEvent: AuthCodeEvent) {
        val code = authCodeEvent.code
        val jsonObject = JSONObject()
        jsonObject.put("code", code)

        val body = postBody {
            this.put("data", jsonObject)
        }
        shengTuoModel.wxlogin(body) {
            UserManager.saveUserInfo(it)

            if (it.data.phonenumber.isNullOrEmpty()) {
                BindMobileActivity.start(this)
            } else {
                MainActivity.start(this)
            }
            finish()
        }
    }

    /**
     * Cancels the countdown before super.onDestroy so later ticks cannot touch this activity's
     * views.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * An inner class so onTick and onFinish can reach the activity's findViewById and getString.
     */
    inner class MyCountDownTimer :
        CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {
        override fun onTick(millisUntilFinished: Long) {
            // Re-disabled on every tick, so taps on get-code are ignored until onFinish.
            findViewById<TextView>(R.id.login_tv_get_code).isEnabled = false
            // Integer division rounds down. For example, 42500 ms left gives 42 seconds in the
            // label.
            var seconds = millisUntilFinished / TIME_PARAM_TWO
            findViewById<TextView>(R.id.login_tv_get_code).text =
                String.format(getString(R.string.zeus_pay_bind_code_get_press), seconds)
            findViewById<TextView>(R.id.login_tv_get_code).setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
        }

        override fun onFinish() {
            // Restores the button's enabled state, its text and its dark background when the full
            // 60 seconds have elapsed.
            findViewById<TextView>(R.id.login_tv_get_code).isEnabled = true
            findViewById<TextView>(R.id.login_tv_get_code).text =
                getString(R.string.get_verification_code)
            findViewById<TextView>(R.id.login_tv_get_code).setBackgroundResource(R.drawable.shape_c272829_radius_5)
        }
    }
}
