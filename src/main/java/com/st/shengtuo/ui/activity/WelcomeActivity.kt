/*
 * Launch gate that runs before any other screen. It stores a default locale if none is saved. If
 * no consent marker exists, it shows a permission dialog whose two hint texts contain tappable
 * links to the user agreement and the privacy policy. Confirming stores the marker and moves on,
 * and cancelling ends the process. When the marker already exists, it moves on at once. Moving on
 * means opening the main screen when the stored user has a non-empty user id, or the login screen
 * otherwise, then closing this screen.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.MainActivity
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.utils.RichTextUtil
import java.util.Locale

class WelcomeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_welcome

    override fun initData() {
        super.initData()
        hideTitleBar()
        // Writes only when the key is absent, so a locale already chosen survives later launches.
        if (Hawk.get<Any>("locale") == null) {
            Hawk.put("locale", Locale.SIMPLIFIED_CHINESE)
        }
        UserManager.getPermission().let {
            // A null or empty marker means consent was never given; any non-empty stored value
            // skips the dialog.
            if (it.isNullOrEmpty()) {
                DialogUtils.invitePermissions(this)
                    .setOnBindViewListener { viewHolder ->
                        val tvHint = viewHolder.getView<TextView>(R.id.permission_tv_hint)
                        val tvHint1 = viewHolder.getView<TextView>(R.id.permission_tv_hint1)
                        tvHint.let{
                            // LinkMovementMethod is needed for the clickable spans that
                            // RichTextUtil builds to react to taps.
                            it.movementMethod = LinkMovementMethod.getInstance()
                            val content = getString(R.string.policies_top)
                            // These phrases are located inside `content`, and the same strings
                            // serve as keys in colorMap and textMap, so each phrase gets its color
                            // and listener by exact text match.
                            val textClick =  mutableListOf<String>()
                            textClick.add(getString(R.string.userServiceAgreement))
                            textClick.add(getString(R.string.privacyPolicy2))
                            // LinkedHashMap keeps insertion order, so both maps list the agreement
                            // first and the policy second, in the same order as textClick.
                            val colorMap = LinkedHashMap< String, Int>()
                            colorMap[getString(R.string.userServiceAgreement)] = mContext.resources.getColor(R.color.color_2f9bff)
                            colorMap[getString(R.string.privacyPolicy2)] = mContext.resources.getColor(R.color.color_2f9bff)
                            val textMap = LinkedHashMap< String, View.OnClickListener>()
                            val onClick = View.OnClickListener {
                                UserProtocolActivity.start(mContext)
                            }
                            val onClickString =  View.OnClickListener {
                                PrivacyPolicyActivity.start(mContext)
                            }
                            textMap[getString(R.string.userServiceAgreement)] = onClick
                            textMap[getString(R.string.privacyPolicy2)] = onClickString
                            var sp = RichTextUtil.getColorString(content,textClick,colorMap,textMap)
                            tvHint.text = sp
                        }
                        // Same link setup as above, applied to the bottom hint text, which uses
                        // policies_bottom.
                        tvHint1.let{
                            it.movementMethod = LinkMovementMethod.getInstance()
                            val content = getString(R.string.policies_bottom)
                            val textClick =  mutableListOf<String>()
                            textClick.add(getString(R.string.userServiceAgreement))
                            textClick.add(getString(R.string.privacyPolicy2))
                            val colorMap = LinkedHashMap< String, Int>()
                            colorMap[getString(R.string.userServiceAgreement)] = mContext.resources.getColor(R.color.color_2f9bff)
                            colorMap[getString(R.string.privacyPolicy2)] = mContext.resources.getColor(R.color.color_2f9bff)
                            val textMap = LinkedHashMap< String, View.OnClickListener>()
                            val onClick = View.OnClickListener {
                                UserProtocolActivity.start(mContext)
                            }
                            val onClickString =  View.OnClickListener {
                                PrivacyPolicyActivity.start(mContext)
                            }
                            textMap[getString(R.string.userServiceAgreement)] = onClick
                            textMap[getString(R.string.privacyPolicy2)] = onClickString
                            var sp = RichTextUtil.getColorString(content,textClick,colorMap,textMap)
                            tvHint1.text = sp
                        }
                    }
                    .setOnViewClickListener { _, view, dialog ->
                        dialog.dismiss()
                        when (view.id) {
                            R.id.permission_tv_cancel -> {
                                // Exits without saving the marker, so the dialog appears again on
                                // the next launch.
                                System.exit(0)
                            }
                            R.id.permission_tv_confirm -> {
                                // The marker is saved before routing, so later launches take the
                                // else branch and skip the dialog.
                                UserManager.savePermission("blind")
                                toNext()
                            }
                        }
                    }
                    .create().show()
            } else {
                toNext()
            }
        }
    }

    private fun toNext() {
        // No stored user info, or a user id that is null or empty, both lead to the login screen.
        if (UserManager.getUserInfo() != null) {
            val data = UserManager.getUserInfo().data.userId
            if (data.isNullOrEmpty()) {
                LoginActivityT.start(this)
            } else {
                MainActivity.start(this)
            }
        } else {
            LoginActivityT.start(this)
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    companion object {
        fun start(context: Activity) {
            val intent = Intent(context, WelcomeActivity::class.java)
            context.startActivity(intent)
            // The calling activity is finished as well, so this screen replaces it instead of
            // stacking on top of it.
            context.finish()
        }
    }

}
