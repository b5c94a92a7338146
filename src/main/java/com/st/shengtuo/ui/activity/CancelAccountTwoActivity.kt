/*
 * Runs the SMS-code step of cancelling an account. Opening the screen requests a code and shows a
 * masked phone number. The confirm button is enabled once SplitEditText reports a completed code.
 * Confirming sends the code to deleteUser and then opens CancelAccountSuccessActivity. Each
 * successful code request restarts a 60-second countdown that keeps the resend button disabled,
 * and countDownTimer is shared by sendCode and onDestroy.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.SplitEditText
import kotlinx.android.synthetic.main.activity_cancel_account_two.*

class CancelAccountTwoActivity : BaseActivity() {
    companion object {
        /**
         * TIME_PARAM_ONE is the countdown length in ms, and TIME_PARAM_TWO is both the tick
         * interval and the divisor that turns the remaining ms into seconds.
         */
        const val TIME_PARAM_ONE = 60000L
        const val TIME_PARAM_TWO = 1000L

        fun start(context: Context) {
            context.startActivity(Intent(context, CancelAccountTwoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_account_two
    }

    // Null until the first successful send and after onDestroy, so every use goes through a safe
    // call.
    private var countDownTimer: CountDownTimer? = null

    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)
            .get(ShengTuoModel::class.java)
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.cancel_account))
        sendCode()
        // The resend button, enabled again when the countdown ends, asks for a new code.
        tv_get_code.setOnClickListener { sendCode() }
        // An empty string is used if there is no user info or number. With 7 or more characters
        // the middle is masked, so "12345678901" becomes "123****8901". Shorter values are shown
        // unmasked.
        val phone = UserManager.getUserInfo()?.data?.phonenumber ?: ""
        // Mask the middle digits of the phone number
        cancel_tv_phone.text = String.format(
            getString(R.string.the_verification_code_has_been_sent_to_your_mobile_phone),
            if (phone.length >= 7) phone.substring(0, 3) + "****" + phone.substring(7) else phone
        )
        set_num.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String, length: Int) {
                // Any length under 6 greys out the confirm button and disables it. Only
                // onTextInputCompleted enables it again.
                if (length < 6) {
                    validate_tv_confirm.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
                    validate_tv_confirm.isEnabled = false
                }
            }

            override fun onTextInputCompleted(text: String) {
                validate_tv_confirm.setBackgroundResource(R.drawable.shape_c272829_radius_5)
                validate_tv_confirm.isEnabled = true
            }
        })

        validate_tv_confirm.setOnClickListener {
            val param = JSONObject()
            // The entered code is nested under "data" in the request body.
            param["code"] = set_num.text.toString()
            shengTuoModel.deleteUser(postBody {
                put("data", param)
            }) {
                CancelAccountSuccessActivity.start(this)
            }
        }
    }

    private fun sendCode() {
        val param = JSONObject()
        // The request sends an empty data object, and the timer starts only inside the callback.
        shengTuoModel.getSmsCodeByToken(postBody {
            put("data", param)
        }) {
            // Cancelling first stops two timers from writing to tv_get_code at once.
            countDownTimer?.cancel()
            countDownTimer = MyCountDownTimer().start()
        }
    }

    override fun onDestroy() {
        // Stops onTick and onFinish from touching views after the activity is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    // It is an inner class so it can reach tv_get_code and getString.
    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {
        override fun onFinish() {
            tv_get_code.isEnabled = true
            tv_get_code.text = getString(R.string.reacquire)
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.isEnabled = false
            // Integer division truncates, so 59400 ms left shows 59.
            tv_get_code.text = String.format(
                getString(R.string.resend),
                millisUntilFinished / TIME_PARAM_TWO
            )
        }
    }

}
