/*
 * Lets the user replace the account phone number. Each of the two code buttons requests an SMS
 * code for the old or the new number and starts a 59-second countdown on its own label. submit
 * checks the four fields, then sends both numbers and both codes to SettingModel. Both countdowns
 * share one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.st.shengtuo.ui.fragment

import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.LoginViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_change_phone_number.*
import java.util.concurrent.TimeUnit

class ChangePhoneNumberFragment : BaseFragment() {

    /**
     * This is the start value of every countdown; it is never changed, so each press counts down
     * from 59 again.
     */
    private var count = 59

    private val countDownDisposables = CompositeDisposable()

    private val settingModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(SettingModel::class.java)
    }

    private val loginViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(LoginViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_phone_number
    }

    override fun initData() {
        super.initData()
        tv_get_old_verification_code.setOnClickListener {
            // The button stays disabled until the countdown's onComplete re-enables it, which
            // blocks repeat presses.
            tv_get_old_verification_code.isClickable = false
            tv_get_old_verification_code.text = "重新发送 $count"
            // The empty callback ignores the send result, so the countdown starts either way.
            loginViewModel.sendsmsnewold(postBody { put("tel", et_old_phone.text.toString().trim()); put("type", "old") }) {}
            startCountDown(tv_get_old_verification_code)
        }
        tv_new_get_verification_code.setOnClickListener {
            tv_new_get_verification_code.isClickable = false
            tv_new_get_verification_code.text = "重新发送 $count"
            loginViewModel.sendsmsnewold(postBody { put("tel", et_new_phone.text.toString().trim()); put("type", "new") }) {}
            startCountDown(tv_new_get_verification_code)
        }
    }

    /**
     * Stops at the first empty field and shows a toast; only emptiness is checked here.
     */
    fun submit() {
        if (et_old_phone.text.toString().isEmpty()) {
            Toast.makeText(requireContext(), "请输入旧手机号", Toast.LENGTH_SHORT).show()
            return
        }

        if (et_old_verification_code.text.toString().isEmpty()) {
            Toast.makeText(requireContext(), "请输入旧手机号验证码", Toast.LENGTH_SHORT).show()
            return
        }

        if (et_new_phone.text.toString().isEmpty()) {
            Toast.makeText(requireContext(), "请输入新手机号", Toast.LENGTH_SHORT).show()
            return
        }

        if (et_new_verification_code.text.toString().isEmpty()) {
            Toast.makeText(requireContext(), "请输入新手机号验证码", Toast.LENGTH_SHORT).show()
            return
        }

        val body = postBody {
            put("telold", et_old_phone.text.toString().trim())
            put("vericodeold", et_old_verification_code.text.toString().trim())
            put("telnew", et_new_phone.text.toString().trim())
            put("vericodenew", et_new_verification_code.text.toString().trim())
        }

        // On success the host mContext is finished. On failure the screen stays open so the user
        // can correct the input.
        settingModel.modifyMobile(body) {
            if (it) {
                Toast.makeText(requireContext(), "修改成功", Toast.LENGTH_SHORT).show()
                mContext.finish()
            } else {
                Toast.makeText(requireContext(), "修改失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startCountDown(textView: TextView) {
        // With count 59, take(60) emits ticks 0..59 one second apart, the first one at once. These
        // map to 59 down to 0, so the label runs from 59 to 0 over 59 seconds before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((count + 1).toLong())
            .map { aLong -> count - aLong }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // Each subscription is kept so onDestroyView can stop ticks that would otherwise
                // write to a destroyed TextView.
                override fun onSubscribe(disposable: Disposable) {
                    countDownDisposables.add(disposable)
                }

                override fun onNext(aLong: Long) {
                    textView.text = "重新发送 $aLong"
                }

                override fun onError(throwable: Throwable) {}

                override fun onComplete() {
                    textView.isClickable = true
                    textView.text = "重新发送验证码"
                }
            })

    }

    override fun onDestroyView() {
        // clear disposes both countdowns but leaves the container usable if the view is created
        // again.
        countDownDisposables.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChangePhoneNumberFragment()
    }
}
