/*
 * Account cancellation screen: the user enters a phone number, requests an SMS code, then submits
 * the number and code to cancel the account. The code link sends the request through
 * loginViewModel and, once its callback runs, starts a countdown that keeps the link unclickable
 * until it finishes. The submit button validates its inputs before calling
 * mineViewModel.terminated; a true result shows a toast and calls mContext.toLogin(true). The
 * countdown subscription is kept in countDownDisposable so that onDestroyView can dispose of it.
 */
package com.st.shengtuo.ui.fragment

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.toLogin
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.LoginViewModel
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * @describe 账号注销
 */
class CancellationFragment:BaseFragment() {

    /**
     * Both view models are created lazily on first use, scoped to this fragment and built by the
     * shared BaseVMFactory factory.
     */
    private val mineViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(MineViewModel::class.java) }
    private val loginViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(LoginViewModel::class.java) }
    override fun getLayoutId(): Int {
      return R.layout.fragment_cancellation
    }
    /**
     * Start value of every countdown; nothing changes it, so each run shows 59 down to 0.
     */
    private var count = 59
    private var countDownDisposable: Disposable? = null
    override fun initData() {
        super.initData()
        requireView().findViewById<TextView>(R.id.tv_new_get_verification_code).setOnClickListener {
            if(requireView().findViewById<EditText>(R.id.et_phone_number).text.toString().isEmpty()){
                Toast.makeText(requireContext(), "请输入手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The link is disabled before the request is sent, and only the countdown's onComplete
            // makes it clickable again.
            requireView().findViewById<TextView>(R.id.tv_new_get_verification_code).isClickable = false
            requireView().findViewById<TextView>(R.id.tv_new_get_verification_code).text = "重新发送 $count"
            val postBody=postBody {
                put("tel",requireView().findViewById<EditText>(R.id.et_phone_number).text.toString())
                put("type", "new")
            }
            // The countdown starts only when this callback runs, not when the link is tapped.
            loginViewModel.sendsmsnewold(postBody){
                val codeView = requireView().findViewById<TextView>(R.id.tv_new_get_verification_code)
                startCountDown(codeView)
            }
        }
        requireView().findViewById<Button>(R.id.bt_sign).setOnClickListener {
            // Checks run in order (checkbox, phone, code); the first one that fails shows its
            // toast and stops the submit.
            if (!requireView().findViewById<CheckBox>(R.id.checkbox_account).isChecked){
                Toast.makeText(requireContext(), "请先勾选注销须知", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.et_phone_number).text.toString().isEmpty()){
                Toast.makeText(requireContext(), "请输入手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.et_verification_code).text.toString().isEmpty()){
                Toast.makeText(requireContext(), "请输入验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Unlike the SMS request, both values are trimmed here.
            val postBody=postBody {
                put("tel",requireView().findViewById<EditText>(R.id.et_phone_number).text.toString().trim())
                put("telvericode",requireView().findViewById<EditText>(R.id.et_verification_code).text.toString().trim())
            }
            mineViewModel.terminated(postBody){
                if (it){
                    Toast.makeText(requireContext(), "注销成功", Toast.LENGTH_SHORT).show()
                    mContext.toLogin(true)
                }
                else Toast.makeText(requireContext(), "注销失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

     /**
      * interval(0, 1s) emits 0, 1, 2… immediately and then once per second; take(count + 1) keeps
      * 60 ticks, and map turns tick n into 59 − n, so the text goes from 59 to 0.
      */
     fun startCountDown(mCodeButton: TextView) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((count + 1).toLong())
                .map { aLong -> count - aLong }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    // The handle is saved so that onDestroyView can cancel a countdown that is
                    // still running.
                    override fun onSubscribe(d: Disposable) {
                        countDownDisposable = d

                    }

                    override fun onNext(aLong: Long) {
                        mCodeButton.text = "重新发送 $aLong"
                    }

                    override fun onError(e: Throwable) {

                    }

                    // Runs after the 60th tick (value 0), restoring the link so a new code can be
                    // requested.
                    override fun onComplete() {
                        mCodeButton.isClickable=true
                        mCodeButton.text = "重新发送验证码"
                    }
                })
    }
    /**
     * Disposing before super stops further onNext and onComplete calls from writing to the view
     * that is being torn down.
     */
    override fun onDestroyView() {
        countDownDisposable?.dispose()
        countDownDisposable = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CancellationFragment =
                CancellationFragment()
    }

}
