package com.st.shengtuo.ui.activity

import androidx.fragment.app.Fragment
import com.st.shengtuo.R
import com.st.shengtuo.ext.addFragment
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.CancellationFragment
import com.st.shengtuo.ui.fragment.ChangePhoneNumberFragment
import com.st.shengtuo.ui.fragment.ModifyNameFragment
import com.st.shengtuo.ui.fragment.ModifyPasswordFragment

/**
 * Private top-level, so this key is visible only within this file.
 */
private const val SET_TYPE = "set_type"

/**
 * One account setting, chosen by the SET_TYPE extra: "modifyName", "changePhoneNumber",
 * "modifyPassword" or "cancellation". Any other value closes the screen.
 */
class UserSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user_setting

    override fun initData() {
        super.initData()
        val fragment: Fragment = when (intent.getStringExtra(SET_TYPE)) {
            "modifyName" -> {
                setTitle(getString(R.string.edit_name))
                ModifyNameFragment.newInstance()
            }
            "changePhoneNumber" -> {
                setTitle("更换手机号")
                ChangePhoneNumberFragment.newInstance()
            }
            "modifyPassword" -> {
                setTitle("修改密码")
                ModifyPasswordFragment.newInstance()
            }
            "cancellation" -> {
                setTitle(getString(R.string.cancel_account))
                CancellationFragment.newInstance()
            }
            else -> {
                finish()
                return
            }
        }
        // A recreated screen already has its fragment back.
        if (supportFragmentManager.findFragmentById(R.id.user_setting_fl) == null) {
            addFragment(fragment, R.id.user_setting_fl)
        }
        // The name, phone and password forms save from the title bar; account deletion has its own button.
        if (fragment !is CancellationFragment) {
            setRightText(getString(R.string.save))
            baseRightText.setOnClickListener {
                when (val shown = supportFragmentManager.findFragmentById(R.id.user_setting_fl)) {
                    is ModifyNameFragment -> shown.submit()
                    is ChangePhoneNumberFragment -> shown.submit()
                    is ModifyPasswordFragment -> shown.submit()
                }
            }
        }
    }
}
