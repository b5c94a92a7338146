/*
 * Collects identity-verification input (name, document number, document type and three photos:
 * front, back and held) and submits it. Photo taps record which slot is being filled in photoType
 * and open the picker; the host passes the chosen path back through onActivityResult, which routes
 * it by photoType. submitCertificates validates the inputs, then compresses and uploads the three
 * files one after another. After the third upload it posts the resulting URLs with the form fields
 * and, on success, saves the certified state and notifies the host.
 */
package com.st.shengtuo.ui.fragment

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.inter.CertificatesClickListener
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.ui.dialog.CommonChooseDialog
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.fragment_certificates.*

class CertificatesFragment : BaseFragment() {
    // Scoped to this fragment, so it lives and dies with the fragment.
    private val mineViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(MineViewModel::class.java)
    }
    // Keyed to mContext rather than the fragment, so other users of the same owner share this
    // instance.
    private val settingViewModel: SettingModel by lazy {
        ViewModelProvider(mContext, BaseVMFactory.factory).get(SettingModel::class.java)
    }
    var mCertificatesClickListener: CertificatesClickListener? = null
    private var positiveUrl: String = ""
    private var reverseUrl: String = ""
    private var holdUrl: String = ""
    // Local paths of the chosen photos; the matching *Url fields get the server URLs only after
    // each upload returns.
    private var positiveFile: String = ""
    private var reverseUrlFile: String = ""
    private var holdUrlFile: String = ""
    // Set by the photo tap handlers before the picker opens; onActivityResult uses it to decide
    // which slot a returned path fills.
    private var photoType: String = ""
    // Defaults to "0" to match the first dialog option, so a user who never opens the chooser
    // submits that type.
    private var cardType: String = "0"
    // The host context must implement CertificatesClickListener, otherwise the cast throws here.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCertificatesClickListener = context as CertificatesClickListener?

    }
    companion object {

        @JvmStatic
        fun newInstance() =
            CertificatesFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_certificates
    }

    override fun initData() {
        super.initData()
        tv_card_positive_tip.setOnClickListener {
            photoType = "positive"
            DialogUtils.selectHeader(activity)
        }
        iv_card_positive_tip.setOnClickListener {
            photoType = "positive"
            DialogUtils.selectHeader(activity)
        }
        tv_card_back_tip.setOnClickListener {
            photoType = "back"
            DialogUtils.selectHeader(activity)
        }
        iv_card_back_tip.setOnClickListener {
            photoType = "back"
            DialogUtils.selectHeader(activity)
        }
        tv_card_hold_tip.setOnClickListener {
            photoType = "hold"
            DialogUtils.selectHeader(activity)
        }
        iv_card_back_hold.setOnClickListener {
            photoType = "hold"
            DialogUtils.selectHeader(activity)
        }
        // Option one stores "0" and option two stores "1", and each also updates the label.
        tv_card_type_des.setOnClickListener {
            val commonChooseDialog = CommonChooseDialog(
                mContext as Activity,
                "身份证",
                "护照",
                object : CommonChooseDialog.OnCommonChooseClickListener {
                    override fun oncClickOne() {
                        cardType = "0"
                        tv_card_type_des.text = "身份证"
                    }

                    override fun oncClickTwo() {
                        cardType = "1"
                        tv_card_type_des.text = "护照"
                    }
                })
            commonChooseDialog.show()
        }
    }

    // Not a framework override; the host calls it with the picked path. A null or empty path is
    // ignored, and so is a path that arrives while photoType matches no case (for example ""
    // before any tap).
    fun onActivityResult(filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            return
        }
        when (photoType) {
            "back" -> {
                reverseUrlFile = filePath
                // Clears the hint text so only the loaded preview shows.
                tv_card_back_tip.text = ""
                Glide.with(mContext as FragmentActivity)
                    .load(reverseUrlFile)
                    .into(iv_card_back_tip)
            }
            "hold" -> {
                holdUrlFile = filePath
                tv_card_hold_tip.text = ""
                Glide.with(mContext as FragmentActivity)
                    .load(holdUrlFile)
                    .into(iv_card_back_hold)
            }
            "positive" -> {
                positiveFile = filePath
                tv_card_positive_tip.text = ""
                Glide.with(mContext as FragmentActivity)
                    .load(positiveFile)
                    .into(iv_card_positive_tip)
            }
        }
    }

    // Fields are checked in order, and the first missing value shows its toast and stops the
    // submit.
    fun submitCertificates() {
        if (et_input_real_name.text.trim().toString().isEmpty()) {
            Toast.makeText(requireContext(), "名字不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_input_card_number.text.trim().toString().isEmpty()) {
            Toast.makeText(requireContext(), "身份证号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (positiveFile.isEmpty()) {
            Toast.makeText(requireContext(), "证件照正面不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (reverseUrlFile.isEmpty()) {
            Toast.makeText(requireContext(), "证件照反面不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (holdUrlFile.isEmpty()) {
            Toast.makeText(requireContext(), "手持证件照不能为空", Toast.LENGTH_SHORT).show()
            return
        }
//        先提交文件，再提交数据
        lubanFile(mContext as Context, positiveFile) {
            settingViewModel.uploadImage(it) {
                positiveUrl = it.Url
                lubanFile(mContext as Context, reverseUrlFile) {
                    settingViewModel.uploadImage(it) {
                        reverseUrl = it.Url
                        lubanFile(mContext as Context, holdUrlFile) {
                            settingViewModel.uploadImage(it) {
                                holdUrl = it.Url
//                                提交全部你数据
                                val postBody = postBody {
                                    put("CardType",cardType)
                                    put("IdCardNo", et_input_card_number.text.trim().toString())
                                    put("TrueName", et_input_real_name.text.trim().toString())
                                    put("idcard_front", positiveUrl)
                                    put("idcard_back", reverseUrl)
                                    put("idcard_stand", holdUrl)
                                    put("type", "EndUser")
                                }
                                // On success this refreshes the profile and ignores the result,
                                // saves the returned certified value, then tells the host through
                                // the listener.
                                mineViewModel.verification(postBody) {
                                    mineViewModel.profile {
                                    }
                                    UserManager.saveCertified(it)
                                    mCertificatesClickListener?.onClickCertificates()
                                }
                            }
                        }
                    }
                }

            }
        }

    }
}
