package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.calvivio.commom.net.bean.DynamicListBean
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.CommunityModel
import com.st.shengtuo.vm.base.BaseVMFactory
import java.util.Date

/**
 * One of the user's own posts, from the My-Post tab index (0 pending review, 1 not passed,
 * 3 drafts): its text, pictures and time. A post that is not under review can be edited; any can
 * be deleted after a confirmation. Both close this screen.
 */
class MyPostDetailActivity : BaseActivity() {

    companion object {
        private const val INDEX = "index"
        private const val BEAN = "bean"

        fun start(context: Context, index: Int, bean: DynamicListBean.ListBean) {
            context.startActivity(
                Intent(context, MyPostDetailActivity::class.java).putExtra(INDEX, index).putExtra(BEAN, bean)
            )
        }
    }

    private val communityModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(CommunityModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_post_detail

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.my_post))
        val index = intent.getIntExtra(INDEX, 0)
        val bean = intent.getSerializableExtra(BEAN) as? DynamicListBean.ListBean ?: run {
            finish()
            return
        }
        findViewById<TextView>(R.id.my_post_detail_tv_content).text = bean.Content
        findViewById<TextView>(R.id.my_post_detail_tv_time).text =
            getString(R.string.time) + Mytools.getTime(Date(bean.createdat), 2)
        showPictures(this, findViewById(R.id.my_post_detail_nine_grid), bean.AllUrl)

        // Same rule as the list: posts under review (0) or published (2) cannot be edited.
        val edit = findViewById<TextView>(R.id.my_post_detail_tv_edit)
        edit.visibility = if (index == 0 || index == 2) View.GONE else View.VISIBLE
        edit.setOnClickListener {
            ReleaseContentActivity.startActivity(this, 1, bean)
            finish()
        }
        findViewById<TextView>(R.id.my_post_detail_tv_delete).setOnClickListener {
            DialogUtils.commonDialog(this, getString(R.string.delete_this_dynamic))
                .setOnViewClickListener { _, view, tDialog ->
                    if (view.id == R.id.common_dialog_tv_confirm) {
                        communityModel.dynamicDel(postBody { put("id", bean.id) }) { finish() }
                    }
                    tDialog.dismiss()
                }.create().show()
        }
    }
}
