/*
 * Displays one notice passed in by start: its Caption becomes the title and its Content is parsed
 * as HTML into styled text.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Html
import com.calvivio.commom.net.bean.UpdateNoticeBean
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_content.*

class MessageContentActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity, listBean: UpdateNoticeBean.ListBean) {
            Intent(activity, MessageContentActivity::class.java).run {
                putExtra("listBean", listBean)
                activity.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_content
    }


    override fun initData() {
        super.initData()
        // The key must match the one used in start; if the extra is missing, casting null to this
        // non-null type throws.
        val listBean: UpdateNoticeBean.ListBean =
            intent.getSerializableExtra("listBean") as UpdateNoticeBean.ListBean
        setTitle(listBean.Caption)


        // API 24 and up use the two-argument fromHtml with legacy mode, while older versions only
        // have the single-argument form.
        val htmlstr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(listBean.Content,
                Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(listBean.Content)
        }

        message_content_tv.text = htmlstr
    }
}
