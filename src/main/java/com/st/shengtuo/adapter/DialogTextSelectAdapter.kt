/*
 * Shows a plain list of strings in a selection dialog.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R

class DialogTextSelectAdapter(val layoutId:Int= R.layout.item_dialog_text_select) : BaseQuickAdapter<String, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The separator line is hidden only on the first row, so lines appear between entries but
        // not above the first one.
        helper.setVisible(R.id.item_dialog_text_select_line,helper.position!=0)
        helper.setText(R.id.item_dialog_text_select_content,item)
    }
}
