/*
 * Shows a two-column category browser built from a category list passed in the launching intent.
 * The left list names each category, and the right list shows each category with its sub-items.
 * initData fills two lists that hold the same bean instances, binds them to the two RecyclerViews
 * and then links them. Scrolling the right list moves the left highlight to the category at the
 * top, and tapping a left entry scrolls the right list so that category starts at the top.
 * mScrollPosition and mSelectedPosition track which left entries carry the highlight.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.net.bean.MarketBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.linkage.LeftCopyAdapter
import com.st.shengtuo.adapter.linkage.RightCopyAdapter
import com.st.shengtuo.net.bean.ClassificationBean
import com.st.shengtuo.net.bean.ClassificationChildBean
import com.st.shengtuo.ui.base.BaseActivity

/**
 * Intent extra key under which initData reads the serialized category list.
 */
private const val CATEGORIES: String = "categories"

class ClassificationActivity : BaseActivity() {
    /**滚动监听已经选中的位置*/
    private var mScrollPosition: Int = 0

    /**左侧栏已经选中的位置*/
    private var mSelectedPosition: Int = 0

    private val indexMap = HashMap<Int, Int>()

    /**
     * Replaced in initData by the list from the intent when an intent is present.
     */
    private var mCategories: ArrayList<MarketBean.MarketDetailBean.CategoryDTO> = arrayListOf()

    /**左侧分类*/
    private var mLeftClassificationBean = arrayListOf<ClassificationBean>()

    /**右侧分类*/
    private var mRightClassificationBean = arrayListOf<ClassificationBean>()

    /**
     * Both adapters start empty and receive their lists through setList in initData.
     */
    private val mLeftAdapter: LeftCopyAdapter by lazy { LeftCopyAdapter(arrayListOf()) }

    private val mRightAdapter: RightCopyAdapter by lazy { RightCopyAdapter(arrayListOf()) }

    override fun getLayoutId(): Int = R.layout.activity_classification

    override fun initData() {
        super.initData()
        hideTitleBar()
        intent?.let {
            mCategories =
                it.getSerializableExtra(CATEGORIES) as ArrayList<MarketBean.MarketDetailBean.CategoryDTO>
        }
        // Each category becomes one bean, and only index 0 is built with true, matching both
        // tracked positions starting at 0. With 3 categories, each list ends with 4 entries, and
        // index 3 is the blank entry added below.
        for (i in 0 until mCategories.size) {
            val classificationBean = ClassificationBean(
                mCategories[i].sort,
                mCategories[i].title,
                0,
                i,
                i == 0,
                mCategories[i].img,
                arrayListOf()
            )

            // Sub-items are copied in order, and a null or empty image becomes an empty string.
            for (j in 0 until mCategories[i].subItem.size) {
                classificationBean.childs.add(
                    ClassificationChildBean(
                        mCategories[i].subItem[j].sort,
                        mCategories[i].subItem[j].title,
                        if (mCategories[i].subItem[j].img.isNullOrEmpty()) {
                            ""
                        } else {
                            mCategories[i].subItem[j].img
                        }
                    )
                )
            }
            // The same instance goes into both lists, so an isSelected change made through the
            // left list also shows in the right list.
            mLeftClassificationBean.add(classificationBean)
            mRightClassificationBean.add(classificationBean)
        }
        // Both lists get this blank entry, so they stay the same length and any right-list
        // position is a valid left-list index.
        val last = ClassificationBean("", "", 0, 0, false, "", arrayListOf())
        mLeftClassificationBean.add(last)
        mRightClassificationBean.add(last)

        findViewById<RecyclerView>(R.id.rv_left_classification).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_left_classification).adapter = mLeftAdapter
        mLeftAdapter.setList(mLeftClassificationBean)

        findViewById<RecyclerView>(R.id.rv_right_classification).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_right_classification).adapter = mRightAdapter
        mRightAdapter.setList(mRightClassificationBean)

        findViewById<RecyclerView>(R.id.rv_right_classification).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // The first visible right-list row is used directly as a left-list index, which
                // works because both lists have equal length.
                val layoutManager =
                    findViewById<RecyclerView>(R.id.rv_right_classification).layoutManager
                //拿到当前屏幕第一个item的位置
                val topPosition =
                    (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                //同一个item中滚动时不重复执行，到上一个或者下一个item时才执行
                if (topPosition != mScrollPosition) {
                    // Example: scrolling from category 0 to 1 selects entry 1, clears entry 0,
                    // redraws both rows and scrolls the left list to entry 1, then mScrollPosition
                    // becomes 1.
                    mLeftClassificationBean[topPosition].isSelected = true
                    val item = mLeftAdapter.data[topPosition]
                    (item as ClassificationBean).isSelected = true

                    mLeftClassificationBean[mScrollPosition].isSelected = false
                    val item1 = mLeftAdapter.data[mScrollPosition]
                    (item1 as ClassificationBean).isSelected = false

                    mLeftAdapter.notifyItemChanged(mScrollPosition)
                    mLeftAdapter.notifyItemChanged(topPosition)
                    findViewById<RecyclerView>(R.id.rv_left_classification).scrollToPosition(
                        topPosition
                    )
                    mScrollPosition = topPosition
                }
            }
        })

        //左边主菜单点击事件监听
        mLeftAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            //上个选中的位置
            mLeftClassificationBean[mSelectedPosition].isSelected = false
            // Both tracked highlights are cleared, because a scroll may have moved the highlight
            // away from mSelectedPosition before this click.
            val item = mLeftAdapter.data[mSelectedPosition]
            (item as ClassificationBean).isSelected = false

            mLeftClassificationBean[mScrollPosition].isSelected = false
            val item1 = mLeftAdapter.data[mScrollPosition]
            (item1 as ClassificationBean).isSelected = false
            //改变当前选中的位置
            mLeftClassificationBean[i].isSelected = true
            val item2 = mLeftAdapter.data[i]
            (item2 as ClassificationBean).isSelected = true

            // All three rows are redrawn, and when positions coincide the same row is simply
            // notified again.
            mLeftAdapter.notifyItemChanged(mSelectedPosition)
            mLeftAdapter.notifyItemChanged(mScrollPosition)
            mLeftAdapter.notifyItemChanged(i)
            mSelectedPosition = i
            findViewById<RecyclerView>(R.id.rv_left_classification).scrollToPosition(i)
            // An offset of 0 puts category i at the top of the right list, and the scroll listener
            // may then update mScrollPosition.
            val layoutManager =
                findViewById<RecyclerView>(R.id.rv_right_classification).layoutManager
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(this, CommoditySearchActivity::class.java))
        }
    }
}
