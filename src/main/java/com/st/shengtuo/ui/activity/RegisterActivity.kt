/*
 * Handles user registration: it requests an SMS code for the entered phone number, checks the form
 * locally, then verifies the code and submits the registration through LoginViewModel. Sending a
 * code starts a one-minute countdown that keeps the code button disabled. The countdown is stored
 * in countDownTimer so a new send replaces it and onDestroy can stop it. Two clickable spans in
 * the agreement text open the user agreement and privacy policy in WebViewActivity.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ToastUtils
import com.st.shengtuo.R
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.ext.filters
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.LoginViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {

    // Created on first use through the shared factory; the send-code and confirm handlers both use
    // this one instance.
    private val loginViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(LoginViewModel::class.java)
    }

    // Only the most recent countdown is kept here, so it can be cancelled on a new send or on
    // destroy.
    private var countDownTimer: MyCountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initData() {
        super.initData()
        hideTitleBar()
        // 获取验证码
        register_tv_get_code.setOnClickListener {
            val tel = register_et_mobile.text.toString()
            if (tel.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_mobile_number))
                return@setOnClickListener
            }
            // The body always fixes action to 0 and country to "CN"; only the phone number comes
            // from input.
            val param = postBody {
                put("tel", tel)
                put("action", 0)
                put("country", "CN")
            }
            loginViewModel.sendSms(param) {
                // Cancelling the old timer first stops two countdowns from writing to the same
                // button at once.
                countDownTimer?.cancel()
                val count = MyCountDownTimer()
                countDownTimer = count
                count.start()
            }
        }
        // 设置密码筛选器
        val regEx = "^[0-9a-zA-Z_]{1,}$"
        // Both password fields get the same pattern, which allows only digits, ASCII letters and
        // underscore, so a value typed in one can also be typed in the other.
        register_et_password.filters = filters(regEx)
        register_et_password_sure.filters = filters(regEx)
        // 确认
        register_tv_confirm.setOnClickListener {
            val tel = register_et_mobile.text.toString()
            val password = register_et_password.text.toString()
            val passwordSure = register_et_password_sure.text.toString()
            val verificationCode = register_et_verification_code.text.toString()
            // Checks run in this order, and the first failure shows its toast and stops; for
            // example, mismatched passwords are reported even when the code field is also empty.
            if (tel.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_mobile_number))
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_password))
                return@setOnClickListener
            }
            if (passwordSure.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_password_again))
                return@setOnClickListener
            }
            if (password != passwordSure) {
                ToastUtils.showShort(getString(R.string.the_two_passwords_are_inconsistent))
                return@setOnClickListener
            }
            if (verificationCode.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_verification_code))
                return@setOnClickListener
            }
            if (!register_cb_protocol.isChecked) {
                ToastUtils.showShort(getString(R.string.agree_protocol))
                return@setOnClickListener
            }
            // Registration is submitted only inside the verification callback, so the code is
            // checked before the account request is sent.
            loginViewModel.verificationCode(verificationCode) {
                val param = postBody {
                    put("tel", tel)
                    put("pwd", password)
                    put("verifycode", verificationCode)
                    put("country", "CN")
                    put("invitecode", register_et_invitation_code.text.toString())
                }
                // The screen closes in the register callback, returning to whatever started it.
                loginViewModel.register(param) {
                    finish()
                }
            }
        }
        // 去登录
        register_to_login.setOnClickListener {
            finish()
        }
        // 用户协议
        val create = getString(R.string.login_protocol)
        val spanned = SpannableStringBuilder(create)
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bean = WebViewBean()
                bean.name = getString(R.string.user_agreement)
                bean.url = "http://open-test.example/h5/#/userAgreement"
                WebViewActivity.start(this@RegisterActivity, bean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.color_2f9bff)
                ds.isUnderlineText = false
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bean = WebViewBean()
                bean.name = getString(R.string.privacy_policy)
                bean.url = "http://open-test.example/h5/#/privacyPolicy"
                WebViewActivity.start(this@RegisterActivity, bean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.color_2f9bff)
                ds.isUnderlineText = false
            }
        }
        // The offsets are fixed character positions in the login_protocol string, so the spans
        // cover characters 6 to 16 and 18 to 21. If that text changes, these numbers must change
        // with it. The second span is inclusive at its start, so text inserted at position 18
        // becomes part of it.
        spanned.setSpan(clickableSpan1, 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanned.setSpan(clickableSpan2, 18, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The spans only receive taps when LinkMovementMethod is set; the transparent highlight
        // hides the press background.
        register_tv_user_agreement.movementMethod = LinkMovementMethod.getInstance()
        register_tv_user_agreement.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        register_tv_user_agreement.text = spanned
    }

    // Cancelling here stops onTick and onFinish from touching the views after the activity is
    // gone.
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {

        /**
         * The total is 60000 ms with a tick every 1000 ms, which gives roughly 60 countdown
         * updates.
         */
        const val TIME_PARAM_ONE = 60000L
        const val TIME_PARAM_TWO = 1000L

        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    /**
     * 验证码倒计时
     * */
    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {
        /**
         * Re-enables the button and restores its label, so the user can request another code.
         */
        override fun onFinish() {
            register_tv_get_code.isEnabled = true
            register_tv_get_code.text = getString(R.string.get_verification_code)
        }

        /**
         * Integer division truncates the remaining time; for example, 59500 ms shows as 59.
         */
        override fun onTick(millisUntilFinished: Long) {
            register_tv_get_code.isEnabled = false
            val millis = millisUntilFinished / 1000
            register_tv_get_code.text = String.format(getString(R.string.zeus_pay_bind_code_get_press), millis)
        }
    }
}
