/*
 * Shows the signed-in user's profile and sends each row to the screen that edits it. initData
 * attaches the click listeners once. onResume calls initUserData, so the avatar, name, phone, id
 * and verification label are read again from UserManager each time the activity comes back to the
 * front. An avatar change is driven by permission and activity results passed to PickerUtil, then
 * runs through compression, upload and a settings post, and the profile is redrawn on success.
 * Logout goes through LoginViewModel behind a confirmation dialog.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.headpicker.util.PickerUtil
import com.st.shengtuo.R
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.LoginViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory

/**
 * Intent extra key under which each UserSettingActivity launch here passes its mode string, such
 * as modifyName or cancellation.
 */
private const val SET_TYPE = "set_type"

/**
 *  @Description:   个人中心
 */
class UserCenterActivity : BaseActivity() {
    /**
     * Created lazily on first use and scoped to this activity; in this class it is used only for
     * logout.
     */
    private val loginViewModel by lazy {
        ViewModelProviders.of(
            this@UserCenterActivity,
            BaseVMFactory.getFactory()
        ).get(LoginViewModel::class.java)
    }
    /**
     * Built with mContext as the store owner and marked internal, so other code in the module can
     * reach it; here it uploads the avatar and posts the changed setting.
     */
    internal val settingViewModel by lazy {
        ViewModelProvider(
            mContext,
            BaseVMFactory.getFactory()
        ).get(
            SettingModel::class.java
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_center
    }

    override fun initData() {
        super.initData()

        setTitle(resources.getString(R.string.user_center))
        findViewById<TextView>(R.id.tv_login_out).setOnClickListener {
            // The listener fires for any clicked view in the dialog. Only the confirm view
            // triggers logout, and the dialog is dismissed in every case.
            DialogUtils.exitLogin(this).setOnViewClickListener { baseDialog, view, tDialog ->
                when (view!!.id) {
                    R.id.dialog_exit_login_tv_confirm -> {
                        loginViewModel.logout(this)
                    }
                }
                tDialog.dismiss()
            }.create().show()
        }

        findViewById<ImageView>(R.id.user_iv_avatar).setOnClickListener {
            DialogUtils.selectHeader(mContext)
        }
        // The four UserSettingActivity launches below differ only in the SET_TYPE value they pass.
        findViewById<TextView>(R.id.user_tv_name).setOnClickListener {
            val intent = Intent(this, UserSettingActivity::class.java).apply {
                putExtra(SET_TYPE,"modifyName")
            }
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_user_phone).setOnClickListener {
            val intent = Intent(this, UserSettingActivity::class.java).apply {
                putExtra(SET_TYPE,"changePhoneNumber")
            }
            startActivity(intent)
        }
        // Opens AuthenticationActivity without extras; this row's text is the verification status
        // written by initUserData.
        findViewById<TextView>(R.id.tv_real_name1).setOnClickListener {
            val intent = Intent(this, AuthenticationActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_change_password).setOnClickListener {
            val intent = Intent(this, UserSettingActivity::class.java).apply {
                putExtra(SET_TYPE,"modifyPassword")
            }
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_account_cancellation).setOnClickListener {
            val intent = Intent(this, UserSettingActivity::class.java).apply {
                putExtra(SET_TYPE,"cancellation")
            }
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            // The agreement and privacy rows each build a WebViewBean from a localized title and a
            // fixed page URL.
            val webViewBean = WebViewBean()
            webViewBean.name = getString(R.string.user_agreement)
            webViewBean.url = "http://app-test.example/mlmhh5/#/userAgreement"
            WebViewActivity.start(this, webViewBean)
        }
        findViewById<TextView>(R.id.tv_user_privacy_policy).setOnClickListener {
            val webViewBean = WebViewBean()
            webViewBean.name = getString(R.string.privacy_policy)
            webViewBean.url = "http://app-test.example/mlmhh5/#/privacyPolicy"
            WebViewActivity.start(this, webViewBean)
        }

    }

    /**
     * Reloading here rather than in initData makes edits made in child screens show once those
     * screens close.
     */
    override fun onResume() {
        super.onResume()
        initUserData()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is also forwarded to PickerUtil, along with the FileProvider
        // authority string.
        PickerUtil.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this,
            "com.st.shengtuo.fileprovider"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null file means nothing to process, so the whole upload chain below is skipped.
        val file = PickerUtil.onActivityResult(requestCode, resultCode, data, wrapContext as FragmentActivity, 2)
        // The chain compresses the file with lubanFile, uploads it, then posts the returned Url as
        // headimage. The Boolean result picks the toast, and success reruns initUserData to redraw
        // the profile.
        file?.let { fileP ->
            wrapContext.lubanFile(fileP) { file1 ->
                settingViewModel.uploadImage(file1) {
                    settingViewModel.setting(postBody {
                        put("headimage",it.Url)
                    }){
                        if (it) {
                            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                            initUserData()
                        } else {
                            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    internal fun initUserData() {
        // When no user info is stored, nothing is touched and the views keep whatever they already
        // show.
        val userInfo = UserManager.getUserAllInfo()
        userInfo?.let { infoData ->
            Glide.with(mContext).load(infoData.data.headimage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(findViewById<ImageView>(R.id.user_iv_avatar))
            findViewById<TextView>(R.id.user_tv_name).text = infoData.data.caption
            findViewById<TextView>(R.id.tv_user_phone).text = infoData.data.tel
            findViewById<TextView>(R.id.user_tv_id).text = infoData.data.id
            val realNameView = findViewById<TextView>(R.id.tv_real_name1)
            // Maps the status code to a label. For example, 2 gives the rejected text, while any
            // code outside 0 to 3 gives an empty string that clears the label.
            val realName = when (infoData.data.verifyenduser) {
                    0 -> getString(R.string.under_review)
                    1 -> getString(R.string.certification_passed)
                    2 -> getString(R.string.certification_rejected)
                    3 -> getString(R.string.not_certified)
                    else -> ""
                }
            realNameView.setText(realName)
        }
    }

}
