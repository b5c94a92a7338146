/*
 * Commodity search screen: a term typed and submitted with the search icon or the keyboard's
 * search action, or a tapped history tag, opens CommodityListActivity with that term, a fromSearch
 * flag and an empty category id. Search history is one comma-separated string stored in Hawk under
 * "SEARCH_TAG". onResume reloads it into tagString and the tag layout, toSearchResult appends new
 * terms, and the clear button empties it.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.hawk.Hawk
import com.st.shengtuo.R
import com.st.shengtuo.ext.inflateView
import com.st.shengtuo.ui.base.BaseActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_commodity_search.*

private const val FROM_SEARCH = "fromSearch"
private const val TERM = "term"
private const val CATEGORY_ID = "category_id"

class CommoditySearchActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_search
    }
    /**
     * Copy of the stored history as of the last onResume or clear; an empty string means no
     * history.
     */
    private var tagString = ""

    override fun initData() {
        super.initData()
        hideTitleBar()
        fl_tag.setOnTagClickListener { view, position, parent ->
        val intent = Intent(this, CommodityListActivity::class.java)
                intent.putExtra(FROM_SEARCH,true)
                // The tag position indexes the same split that onResume used to build the adapter,
                // so each tag maps to its own term.
                intent.putExtra(TERM,tagString.split(",")[position])
                intent.putExtra(CATEGORY_ID,"")
                startActivity(intent)
                false
        }

        iv_commodity_search.setOnClickListener {
            if (tv_commodity_search.text.toString().trim().isEmpty()) {
                ToastUtils.showShort("搜索词条不能为空")
                return@setOnClickListener
            }
            toSearchResult()

        }

        tv_commodity_search.setOnEditorActionListener { v, actionId, event ->
            if (tv_commodity_search.text.toString().trim().isEmpty())
                return@setOnEditorActionListener false

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                toSearchResult()
                true
            } else {
                false
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
        iv_clear_search.setOnClickListener {
            Hawk.put("SEARCH_TAG", "")
            tagString = ""
            fl_tag.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        tagString = Hawk.get<String>("SEARCH_TAG", "")
        // With empty history the adapter is not rebuilt and fl_tag keeps whatever visibility it
        // already had.
        if(tagString.isEmpty()){
            return
        }
        fl_tag.visibility = View.VISIBLE
        val list = tagString.split(",").toList()
        fl_tag.adapter = object: TagAdapter<String>(list){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
              return  inflateView(
                    R.layout.flow_tag,
                    parent) {
                  getView<TextView>(R.id.tv_tag).text = t.toString()
                }
            }
        }
    }

    private fun toSearchResult() {
        hideInput()
        // Store the term in the comma-separated search history
        if(!tagString.split(",").contains(tv_commodity_search.text.toString().trim())){
            Hawk.put("SEARCH_TAG", if(tagString.isEmpty()) tv_commodity_search.text.toString().trim() else "$tagString,${tv_commodity_search.text.toString().trim()}")

        }
        val intent = Intent(this, CommodityListActivity::class.java)
        intent.putExtra(FROM_SEARCH,true)
        intent.putExtra(TERM,tv_commodity_search.text.toString().trim())
        intent.putExtra(CATEGORY_ID,"")
        startActivity(intent)
        return
    }

    private fun hideInput() {
        val inputManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView can return null, in which case the keyboard is left as it is.
        window.peekDecorView()?.let {
            inputManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
