/*
 * Handles a password reset form and a countdown on the verification-code button. submit checks
 * that the phone, code and both password fields are filled and that the two passwords match. It
 * then sends tel, pwd and vericode through MineViewModel.resetPwd and toasts the Boolean result.
 * Tapping the code button disables it and starts an RxJava one-second countdown that re-enables it
 * on completion. The subscription is kept so onDestroyView can dispose it.
 */
package com.st.shengtuo.ui.fragment

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RetrievePasswordFragment : BaseFragment() {

    /**
     * Starting second of the countdown. It is never decremented; each tick is computed as count
     * minus the tick number.
     */
    private var count = 59

    /**
     * Holds the running countdown so onDestroyView can stop it.
     */
    private var countDownDisposable: Disposable? = null

    private val mineViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)
            .get(MineViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_retrieve_password
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<TextView>(R.id.tv_new_get_verification_code).setOnClickListener {
            // Disabling the button stops a second countdown from starting while one is running.
            // onComplete turns it back on.
            requireView().findViewById<TextView>(R.id.tv_new_get_verification_code).isClickable=false
            requireView().findViewById<TextView>(R.id.tv_new_get_verification_code).text="重新发送 $count"
            startCountDown(requireView().findViewById<TextView>(R.id.tv_new_get_verification_code))
        }
    }

    fun submit() {
        // Checks run in order, and the first failing one shows its toast and returns. Trimming
        // makes a whitespace-only field count as empty.
        if (requireView().findViewById<EditText>(R.id.et_phone_number).text.toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "请输入旧手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (requireView().findViewById<EditText>(R.id.et_new_verification_code).text.toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "请输入旧手机号验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (requireView().findViewById<EditText>(R.id.et_new_password).text.toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "新密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (requireView().findViewById<EditText>(R.id.et_confirm_new_pwd).text.toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "二次输入的新密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Both sides are trimmed, so "abc " and "abc" match, and the trimmed value is what gets
        // sent.
        if (requireView().findViewById<EditText>(R.id.et_new_password).text.toString().trim() != requireView().findViewById<EditText>(R.id.et_confirm_new_pwd).text.toString().trim()) {
            Toast.makeText(requireContext(), "新密码前后不一致", Toast.LENGTH_SHORT).show()
            return
        }
        mineViewModel.resetPwd(postBody {
            put("tel", requireView().findViewById<EditText>(R.id.et_phone_number).text.toString().trim())
            put("pwd", requireView().findViewById<EditText>(R.id.et_new_password).text.toString().trim())
            put("vericode", requireView().findViewById<EditText>(R.id.et_new_verification_code).text.toString().trim())
        }) {
            if (it) {
                Toast.makeText(requireContext(), "重置成功", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "重置失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startCountDown(textView: TextView) {
        // interval emits 0, 1, 2 and so on, and take(count + 1) keeps 60 of them. Mapping count -
        // it turns these into 59 down to 0, after which the stream completes.
        Observable
            .interval(0, 1, TimeUnit.SECONDS)//设置0延迟，每隔一秒发送一条数据
            .take((count + 1).toLong())//设置循环次数
            .map { count - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    // This runs after the tick showing 0 and restores the button's default text.
                    textView.isClickable = true
                    textView.text="重新发送验证码"
                }

                override fun onSubscribe(d: Disposable) {
                    countDownDisposable = d
                }

                override fun onNext(t: Long) {
                    textView.text="重新发送 $t"
                }

                override fun onError(e: Throwable) {
                }
            }) //监听回调
    }


    override fun onDestroyView() {
        // Disposing stops further ticks from writing to a TextView of a destroyed view. A disposed
        // stream does not call onComplete, so the button is not re-enabled here.
        countDownDisposable?.dispose()
        countDownDisposable = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RetrievePasswordFragment {
            return RetrievePasswordFragment()
        }
    }

}
