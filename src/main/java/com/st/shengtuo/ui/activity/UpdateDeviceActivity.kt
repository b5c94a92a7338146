/*
 * Shows a title and a text passed in the intent, with a button that opens ConnectingDeviceActivity
 * and closes this screen. When type is 4, the text is hidden in device_tv_content and shown in
 * tv_account_cancellation instead.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity

class UpdateDeviceActivity:BaseActivity() {
    override fun initData() {
        super.initData()
        val content=intent.getStringExtra("content")?:""
        val title=intent.getStringExtra("title")?:""
        // The value is -1 when absent, matching the default in start. Only 4 changes the layout.
        val type=intent.getIntExtra("type",-1)
        setTitle(title)
        findViewById<TextView>(R.id.device_tv_content).text=content
        if (type==4){
            findViewById<TextView>(R.id.device_tv_content).visibility=View.GONE
            findViewById<TextView>(R.id.tv_account_cancellation).text=content
        }
        findViewById<TextView>(R.id.update_device_tv_connect).setOnClickListener {
            // Finishing after the launch means going back from the next screen skips this one.
            ConnectingDeviceActivity.start(this)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_device
    }

    companion object {


        /**
         * Callers that pass only a title and content get type -1 and the plain layout.
         */
        fun start(context: Context, title: String, content: String
                  ,type:Int=-1) {
            val intent =  Intent(context, UpdateDeviceActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("content",content)
            intent.putExtra("type",type)
            context.startActivity(intent)

        }
    }
}
