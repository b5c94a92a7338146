/*
 * Edits a name: a clear control empties the text field, and submit validates and sends it. submit
 * rejects blank text, posts the trimmed value under caption through SettingModel, and reports the
 * boolean result with a toast, calling finish on mContext only on success.
 */
package com.st.shengtuo.ui.fragment

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory

class ModifyNameFragment : BaseFragment() {
    /**
     * Scoped to this fragment, unlike the activity-scoped models in MarketFragment.
     */
    private val settingModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(SettingModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_name
    }

    companion object {
        @JvmStatic
        fun newInstance() = ModifyNameFragment()
    }

    override fun initData() {
        super.initData()
        val iv_clear = view?.findViewById<TextView>(R.id.tv_clear)
        iv_clear?.setOnClickListener {
            view?.findViewById<EditText>(R.id.tv_real_name)?.setText("")
        }
    }

    fun submit() {
        val name =
                view?.findViewById<EditText>(R.id.tv_real_name)?.text
        // Whitespace-only input counts as empty, for example "   " trims to "" and is rejected
        // before any request.
        if (name.toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "昵称不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        // The field is read again and trimmed, so " abc " is sent as "abc".
        val postBody = postBody {
            put(
                    "caption",
                    view?.findViewById<EditText>(R.id.tv_real_name)?.text.toString().trim()
            )
        }
        settingModel.setting(postBody) {
            // On failure the screen stays open so the user can retry.
            if (it) {
                Toast.makeText(requireContext(), "修改成功", Toast.LENGTH_SHORT).show()
                mContext.finish()
            } else {
                Toast.makeText(requireContext(), "修改失败", Toast.LENGTH_SHORT).show()
            }

        }
    }
}
