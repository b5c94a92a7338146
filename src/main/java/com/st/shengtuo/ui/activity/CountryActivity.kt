/*
 * Shows a searchable list of country or area names with their codes, fetched once through
 * queryCodeList, and returns the tapped entry to the caller as an activity result. startActivity
 * launches it for a result with request code 10001, and the caller reads the "area" and "code"
 * extras when the result is RESULT_OK. The fetched list is kept in countryData, so every search
 * filters the full list rather than the last filtered one.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.calvivio.commom.net.bean.QueryCodeListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.CountryAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.ClearEditText
import com.st.shengtuo.widget.LineItemDecoration

class CountryActivity : BaseActivity() {
    companion object {
        fun startActivity(context: FragmentActivity) {
            context.startActivityForResult(
                Intent(context, CountryActivity::class.java),
                10001
            );
        }
    }

    /**
     * Null until queryCodeList answers; searching before then leaves the list unchanged.
     */
    private var countryData: List<QueryCodeListBean.DataBean.ListBean>? = null

    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this@CountryActivity, BaseVMFactory.getFactory())[ShengTuoModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.activity_country

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.country_area_code))
        findViewById<RecyclerView>(R.id.country_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.country_rv).addItemDecoration(
            LineItemDecoration(
                this,
                ContextCompat.getColor(this, R.color.cEEEEEE),
                SizeUtils.dp2px(0.8f),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(15f),
                false
            )
        )
        val countryAdapter = CountryAdapter()
        findViewById<RecyclerView>(R.id.country_rv).adapter = countryAdapter
        // adapter.data may be the filtered list, so position is read from it rather than from
        // countryData.
        countryAdapter.setOnItemClickListener { adapter, view, position ->
            val listBean = adapter.data[position] as QueryCodeListBean.DataBean.ListBean
            val intent = Intent(this@CountryActivity, LoginActivityT::class.java)
            intent.putExtra("area", listBean.name)
            intent.putExtra("code", listBean.code)
            // Only the extras matter to the caller of startActivityForResult; the intent's target
            // class is not used to start anything.
            setResult(RESULT_OK, intent)
            finish()
        }
        // The request body carries an empty data object, so the whole list is requested with no
        // parameters.
        val jsonObject = JSONObject()
        val postBody = postBody {
            put("data", jsonObject)
        }
        shengTuoModel.queryCodeList(postBody) {
            countryData = it.data.list
            countryAdapter.setList(it.data.list)
        }

        findViewById<ClearEditText>(R.id.country_search).textListener {
            val search = findViewById<ClearEditText>(R.id.country_search).text
            if (countryData != null) {
                // A case-sensitive substring match on name; an empty search matches every entry
                // and restores the full list.
                countryAdapter.setList(countryData!!.filter {
                    it.name.contains(search)
                })
            }
        }
    }
}
