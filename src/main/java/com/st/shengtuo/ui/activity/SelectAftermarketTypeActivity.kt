/*
 * Shows the after-sales type selection screen with its layout and title and no further logic.
 */
package com.st.shengtuo.ui.activity

import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity

class SelectAftermarketTypeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_select_aftermarket_type
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.select_aftermarket_type))
    }
}
