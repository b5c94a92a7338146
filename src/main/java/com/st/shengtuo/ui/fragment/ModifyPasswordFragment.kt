/*
 * Lets the user reset their password with an SMS code. initData fills the phone field from the
 * stored user info, sets the same regex filters on both new-password fields, and makes the
 * get-code button send an SMS. When that SMS call returns, it restarts a 60-second countdown that
 * disables the button. submit checks the inputs locally, then verifies the code and only in that
 * callback calls resetPwd, going to login on success. The countdown timer is shared state and is
 * cancelled in onDestroy.
 */
package com.st.shengtuo.ui.fragment

import android.os.CountDownTimer
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.ext.filters
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.textContent
import com.st.shengtuo.ext.toLogin
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.LoginViewModel
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.fragment_modify_password.*

@Suppress("DEPRECATION")
class ModifyPasswordFragment : BaseFragment() {
    private val mineViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(MineViewModel::class.java)
    }

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(LoginViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_password
    }

    override fun initData() {
        super.initData()
        // Allows one or more letters, digits or underscores.
        val regex = "^[0-9a-zA-Z_]{1,}$"
        et_new.filters = filters(regex)
        et_select_new.filters = filters(regex)
        et_mobile.text = UserManager.getUserAllInfo().data.tel

        tv_get_code.setOnClickListener {
            var postBody = postBody {
                put("tel",  et_mobile.text.toString())
                put("action",  2)
                put("country",  "CN")
            }
            loginViewModel.sendSms(postBody){
                // The old timer is cancelled before the new one starts, so repeated taps do not
                // leave two countdowns writing to the button.
                countDownTimer?.cancel()
                countDownTimer = MyCountDownTimer()
                countDownTimer?.start()
            }
        }
    }
    /**
     * 保存
     */
     fun  submit() {
        // The checks run in order and stop at the first failure with a toast: code, new password,
        // confirmation, then whether the two passwords match.
        if (et_verification_code.textContent().isEmpty()) {
            ToastUtils.showShort(getString(R.string.please_input_verification_code))
            return
        }
        if (et_new.textContent().isEmpty()) {
            ToastUtils.showShort(getString(R.string.please_input_new_password))
            return
        }

        if (et_select_new.textContent().isEmpty()) {
            ToastUtils.showShort(getString(R.string.please_input_new_password_again))
            return
        }
        if (et_new.textContent() != et_select_new.textContent()) {
            ToastUtils.showShort(getString(R.string.the_two_passwords_are_inconsistent))
            return
        }

        // resetPwd is sent only from inside the verification callback, and the same code is sent
        // again as vericode.
        loginViewModel.verificationCode(et_verification_code.textContent()) {
            mineViewModel.resetPwd(postBody {
                put("tel",  et_mobile.text.toString())
                put("pwd",  et_new.textContent())
                put("vericode",  et_verification_code.textContent())
            }) { success ->
                if (success) {
                    Toast.makeText(
                        mContext,
                        getString(R.string.change_successfully),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    mContext.toLogin(true)
                }
            }
        }

    }

    // Runs for 60,000 ms and ticks every 1,000 ms, the same values as TIME_PARAM_ONE and
    // TIME_PARAM_TWO.
    inner class MyCountDownTimer() : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            // ?. skips the update when the view lookup returns null.
            tv_get_code?.isEnabled = true
            tv_get_code?.text = getString(R.string.get_verification_code)
        }

        override fun onTick(p0: Long) {
            tv_get_code?.isEnabled = false
            // Integer division truncates, so 59,400 ms remaining shows as 59.
            val l = p0 / 1000
            tv_get_code?.text =
                String.format(getString(R.string.zeus_pay_bind_code_get_press), l)
        }
    }

    // Holds the latest timer and stays null until the first SMS callback.
    private var countDownTimer: MyCountDownTimer? = null

    override fun onDestroy() {
        // Cancelling stops later ticks from touching the button after the fragment is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val TIME_PARAM_ONE = 60 * 1000L
        const val TIME_PARAM_TWO = 1000L
        @JvmStatic
        fun newInstance(): ModifyPasswordFragment {

            return ModifyPasswordFragment();
        }
    }

}
