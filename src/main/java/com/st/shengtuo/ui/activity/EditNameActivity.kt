/*
 * Edits a name. It pre-fills the field from the "name" extra with the cursor placed at the end. On
 * confirm it returns the non-empty text to the caller under the same "name" key with RESULT_OK and
 * closes.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_edit_name.*

class EditNameActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_name
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.edit_name))
        val name = intent.getStringExtra("name")
        // A missing or empty extra leaves the field blank and unfocused.
        if (!name.isNullOrEmpty()) {
            edit_et_name.setText(name)
            edit_et_name.requestFocus()
            // Puts the cursor after the last character, e.g. position 4 for "Anna".
            edit_et_name.setSelection(name.length)
        }
        edit_tv_confirm.setOnClickListener {
            val editName = edit_et_name.text.toString()
            // Empty input shows a toast and keeps the screen open.
            if (editName.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_enter_your_name))
                return@setOnClickListener
            }
            // The intent only carries the result back through setResult, so UseTutorialActivity is
            // not started.
            val intent = Intent(this, UseTutorialActivity::class.java)
            intent.putExtra("name", editName)
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
