/*
 * Shows the user's real name and ID card number from the stored certification, the phone number
 * from the stored profile, and a status text that can be set before or after the views exist.
 */
package com.st.shengtuo.ui.fragment

import android.widget.TextView
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_certified.*

class CertifiedFragment : BaseFragment() {

    private var status = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_certified
    }

    override fun initData() {
        super.initData()
        val certified = UserManager.getCertified()
        if (certified != null) {
            tv_true_name.text = certified.enduser.TrueName
            tv_true_card_number.text = certified.enduser.IdCardNo
        }

        val profileInfo = UserManager.getUserAllInfo()
        if (profileInfo != null) {
            tv_true_phone_number.text = profileInfo.data.tel
        }

        tv_status.text = status
    }

    fun setText(text: String) {
        status = text
        // setText can run before the view is created; the stored status is then applied in
        // initData.
        if (tv_status != null) {
            tv_status.text = text
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = CertifiedFragment()
    }
}
