/*
 * Lets a user reset a forgotten password by phone number. The get-code button sends an SMS request
 * through loginViewModel and, once that call invokes its callback, starts a countdown that locks
 * the button and shows the seconds left. The title bar's submit text checks the fields, verifies
 * the code through loginViewModel, then posts the new password through mineViewModel and closes
 * the screen when the result is true. The running countdown is kept in countDownTimer, replaced on
 * each new SMS and cancelled in onDestroy so its ticks stop touching the views.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.textContent
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.LoginViewModel
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ForgetPwdActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * TIME_PARAM_ONE is the countdown length in milliseconds (60 s) and TIME_PARAM_TWO the
         * tick interval (1 s); both go straight into MyCountDownTimer.
         */
        const val TIME_PARAM_ONE: Long = 60000
        const val TIME_PARAM_TWO: Long = 1000
    }

    private val mineViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(MineViewModel::class.java)
    }

    private val loginViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(LoginViewModel::class.java)
    }

    // Null until the first SMS callback; holding it lets a later request cancel the old countdown
    // and lets onDestroy stop it.
    private var countDownTimer: MyCountDownTimer? = null



    override fun getLayoutId(): Int = R.layout.activity_forget_pwd

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.find_password))
        setRightText(getString(R.string.submit))
        setRightTextColor(ContextCompat.getColor(this, R.color.color_333333))
        baseRightText.setOnClickListener {
            submit()
        }

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val tel = findViewById<EditText>(R.id.et_mobile).text.toString()
            // An empty number stops here with a toast, before any request body is built.
            if (tel.isNullOrEmpty()){
                ToastUtils.showShort(getString(R.string.please_enter_your_mobile_number))
                return@setOnClickListener
            }
            val body = postBody {
                put("tel", tel)
                put("action", 2)
                put("country", "CN")
            }
            loginViewModel.sendSms(body) {
                // Cancelling the previous timer first keeps two countdowns from writing to the
                // same button.
                countDownTimer?.cancel()
                countDownTimer = MyCountDownTimer().also { it.start() }
            }
        }
    }


    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    // Fields are checked in order and only the first failure is shown, so a user with several
    // empty fields sees one message at a time.
    fun submit(){
        if (et_mobile.textContent.isEmpty()){
            ToastUtils.showShort(getString(R.string.please_input_phone_number))
            return
        }
        if(et_verification_code.textContent.isEmpty()){
            ToastUtils.showShort(getString(R.string.please_input_verification_code))
            return
        }
        if(et_new.textContent.isEmpty()){
            ToastUtils.showShort(getString(R.string.please_input_new_password))
            return
        }
        if(et_select_new.textContent.isEmpty()){
            ToastUtils.showShort(getString(R.string.please_input_new_password_again))
            return
        }
        // Plain string equality, so "abc1" and "abc2" stop here, as do entries that differ only by
        // a trailing space.
        if(et_new.textContent != et_select_new.textContent){
            ToastUtils.showShort(getString(R.string.the_two_passwords_are_inconsistent))
            return
        }

        // The reset body is built inside this callback, so the fields are read when verification
        // answers, not when submit was tapped.
        loginViewModel.verificationCode(et_verification_code.textContent){
            val body = postBody {
                put("tel", et_mobile.textContent)
                put("pwd",et_new.textContent)
                put("vericode", et_verification_code.textContent)
            }

            mineViewModel.resetPwd(body){
                // A false result leaves the screen open and shows nothing from this code.
                if (it){
                    Toast.makeText(this@ForgetPwdActivity, getString(R.string.change_successfully), Toast.LENGTH_SHORT).show()

                    finish()
                }
            }

        }

    }


    /**
     * 倒计时类，实现了发送短信倒计时的功能和获取短信验证码按钮文字的重新设置
     */
    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {
        //当倒计时结束的时候，会使用回调函数onFinish，在这个方法中给发送短信那里设置提示信息
        override fun onFinish() {
            // Re-enables the button and restores its label; the null-safe lookups skip the update
            // if the view is not found.
            findViewById<TextView>(R.id.tv_get_code)?.let {
                it.isEnabled = true
            }
            findViewById<TextView>(R.id.tv_get_code)?.let {
                it.text = getString(R.string.get_verification_code)
            }
        }

        //当倒计时在运行的过程之中，会使用到这个方法，将剩余时间以秒为单位显示出来
        override fun onTick(millisUntilFinished: Long) {
            // The button is locked on every tick rather than once at start, which keeps it
            // disabled for the whole countdown.
            findViewById<TextView>(R.id.tv_get_code)?.let {
                it.isEnabled = false
            }
            // Integer division drops the remainder, e.g. 42 700 ms left shows 42.
            val m = millisUntilFinished / 1000
            findViewById<TextView>(R.id.tv_get_code)?.let {
                val get_press = this@ForgetPwdActivity.getString(R.string.zeus_pay_bind_code_get_press)
                val format = String.format(get_press, m)
                it.text = format
            }
        }
    }
}
