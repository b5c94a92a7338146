/*
 * Shows a user's real-name authentication state by switching between four fragments stacked in one
 * container. initData adds all four at once, then reads verifyenduser from the cached user info to
 * pick the visible fragment and set the title bar's right text. That right text doubles as the
 * action button: its label decides whether a tap submits the certificates form or reopens it. The
 * fragments call back through CertificatesClickListener to move between the form and the pending
 * screen. Picked images return through onActivityResult and are forwarded to the certificates
 * fragment as a file path.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import com.calvivio.commom.commom.user.UserManager
import com.calvivio.headpicker.util.FileUtil
import com.calvivio.headpicker.util.PickerUtil
import com.st.shengtuo.R
import com.st.shengtuo.inter.CertificatesClickListener
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.AuthenticatingFragment
import com.st.shengtuo.ui.fragment.AuthenticationFailFragment
import com.st.shengtuo.ui.fragment.CertificatesFragment
import com.st.shengtuo.ui.fragment.CertifiedFragment

class AuthenticationActivity : BaseActivity(), CertificatesClickListener {

    /**
     * All four fragments are created with the activity; the nullable types are why every use below
     * needs !!.
     */
    private val mCertificatesFragment: CertificatesFragment? = CertificatesFragment.newInstance()
    private val mCertifiedFragment: CertifiedFragment? = CertifiedFragment.newInstance()
    private val mAuthenticatingFragment: AuthenticatingFragment? =
        AuthenticatingFragment.newInstance()
    private val mAuthenticationFailFragment: AuthenticationFailFragment? =
        AuthenticationFailFragment.newInstance()

    override fun getLayoutId(): Int = R.layout.activity_authentication

    override fun initData() {
        super.initData()

        /**
         * 添加 FRAGMENT
         */
        setTitle(resources.getString(R.string.real_name_authentication))
        setRightTextColor(resources.getColor(R.color.color_333333))


        // All four fragments are added once up front, so changeFragment only has to hide and show
        // them; those restored after a restart are removed first. commitAllowingStateLoss avoids an
        // exception if state was already saved.
        supportFragmentManager.apply {
            beginTransaction().apply {
                fragments.filter { it.id == R.id.fl_authentication }.forEach { remove(it) }
                add(R.id.fl_authentication, mCertificatesFragment!!)
                add(R.id.fl_authentication, mCertifiedFragment!!)
                add(R.id.fl_authentication, mAuthenticatingFragment!!)
                add(R.id.fl_authentication, mAuthenticationFailFragment!!)
            }.commitAllowingStateLoss()
        }


        // 判断实名认证状态
        val userAllInfo = UserManager.getUserAllInfo()
        // When getUserAllInfo returns null, the status switch is skipped and no changeFragment
        // call runs.
        if (userAllInfo != null) {
            when (userAllInfo.data.verifyenduser) {
                0 -> {  //0:审核中 1：审核通过  2：审核驳回  3：未提交
                    // 审核中
                    baseRightText.text = ""
                    // changeFragment already hides the right text for this fragment; the lines
                    // around it only clear and re-hide it.
                    changeFragment(mAuthenticatingFragment!!)

                    baseRightText.visibility = View.GONE
                }
                1 -> {
                    // 以认证
                    baseRightText.text = resources.getString(R.string.re_authentication)

                    // changeFragment hides the right text here, so the VISIBLE set after it must
                    // stay after the call or the re-authenticate label would stay hidden.
                    changeFragment(mCertifiedFragment!!)

                    mCertifiedFragment.setText("您已完成实名认证")

                    baseRightText.visibility = View.VISIBLE

                }

                2 -> {
                    // 审核失败
                    baseRightText.text = resources.getString(R.string.submit)

                    // As in the approved case, the VISIBLE line after this call overrides the GONE
                    // that changeFragment sets for non-form fragments.
                    changeFragment(mAuthenticationFailFragment!!)

                    baseRightText.visibility = View.VISIBLE


                }

                3 -> {
                    // 未提交
                    baseRightText.text = resources.getString(R.string.submit)

                    baseRightText.visibility = View.VISIBLE

                    changeFragment(mCertificatesFragment!!)
                }
                else ->{
                    baseRightText.text = resources.getString(R.string.submit)

                    baseRightText.visibility = View.VISIBLE

                    changeFragment(mCertificatesFragment!!)
                }
            }

        }


        // 提交认证数据
        baseRightText.setOnClickListener {

            // The label is the only state here: the submit label sends the form, while the
            // re-authenticate label switches to the form and relabels itself as submit.
            if (baseRightText.text == resources.getString(R.string.submit)) {
                mCertificatesFragment!!.submitCertificates()
            } else if (baseRightText.text == resources.getString(R.string.re_authentication)) {
                baseRightText.text = resources.getString(R.string.submit)
                changeFragment(mCertificatesFragment!!)
            }
        }

    }


    /**
     * Called back after a submission; moves to the pending screen and keeps the action text
     * hidden.
     */
    override fun onClickCertificates() {

        changeFragment(mAuthenticatingFragment!!)

        baseRightText.visibility = View.GONE

    }

    /**
     * Returns to the form, where the right text is needed again to submit.
     */
    override fun onClickReCertificates() {

        changeFragment(mCertificatesFragment!!)

        baseRightText.visibility = View.VISIBLE
    }


    /**
     * 图片选择回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null when no Intent came back, in which case the null uri is still passed on for
        // path resolution.
        var uri: Uri? = null
        if (data != null) {
            uri = data.data
        }
        // For request 100 the file in PickerUtil.mFile takes priority over any uri in the returned
        // Intent.
        if (requestCode == 100 && PickerUtil.mFile != null) {    //如果是裁剪，需从指定文件中获取压缩图片的路径
            uri = Uri.fromFile(PickerUtil.mFile)
        }
        //图片path
        val mHeadImagePath = FileUtil.getRealFilePathFromUri(this, uri)

        // The path is forwarded whatever the result code, so the fragment receives whatever
        // FileUtil resolved.
        mCertificatesFragment!!.onActivityResult(mHeadImagePath)

    }


    /**
     * 切换Fragement
     */
    private fun changeFragment(fragment: Fragment) {


        // Only the certificates form shows the right text; callers that need it on other fragments
        // set it again after this call.
        if (fragment is CertificatesFragment) {
            baseRightText.visibility = View.VISIBLE

        } else {
            baseRightText.visibility = View.GONE
        }
        // Hiding all four before showing one works because initData added every fragment to the
        // container.
        supportFragmentManager.beginTransaction()
            .hide(mCertificatesFragment!!)
            .hide(mCertifiedFragment!!)
            .hide(mAuthenticatingFragment!!)
            .hide(mAuthenticationFailFragment!!)
            .show(fragment)
            .commitAllowingStateLoss()
    }
}
