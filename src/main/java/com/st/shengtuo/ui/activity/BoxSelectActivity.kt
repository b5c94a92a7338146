/*
 * Shows a box's sub-items in an endlessly scrolling ViewPager and runs an opening sequence that
 * spins the pager until it lands on the item the server returns. initData loads the items through
 * boxDetail, and the start button calls openResult. openResult requests one opened item, records
 * its index, then starts the countdown and the delay() auto-scroll loop. The flags isStop and
 * isPoint are shared by the button handler, onPageSelected, delay(), the timer and onDestroy.
 * Together they decide when scrolling stops and the result panel appears.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.BoxDetailBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.BoxSelectPagerAdapter
import com.st.shengtuo.common.HomePageTransform
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.BoxViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class BoxSelectActivity : BaseActivity() {
    /**
     * Index in subItems of the item returned by openResult, found by id. onPageSelected compares
     * the page position modulo the item count against it.
     */
    private var selectIndex: Int = 0
    private val boxViewModel: BoxViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(BoxViewModel::class.java)
    }
    private var subItems: List<BoxDetailBean.DataBean.SubItemsBean>? = null
    /**
     * When true, the next delay() callback stops advancing and shows the result panel instead of
     * rescheduling itself.
     */
    private var isPoint = false
    /**
     * Toggled by the start button and by the timer's onFinish. A page matching selectIndex only
     * sets isPoint while this is true, so spinning continues while it is false.
     */
    private var isStop = true
    /**
     * A value of 1 marks a demo open. It is sent as "isdemo" in openResult and changes the bottom
     * buttons.
     */
    private var isDemo = 0
    private var myCountDownTimer: MyCountDownTimer? = null
    override fun initData() {
        super.initData()
        hideTitleBar()
        val id = intent.getStringExtra("id")
        val order = intent.getStringExtra("order")
        val orderitem = intent.getStringExtra("orderitem")
        isDemo = intent.getIntExtra("isDemo", 0)
        myCountDownTimer = MyCountDownTimer()
        boxViewModel.boxDetail(postBody { put("id", id) }, {
            val dataBean = it.data
            subItems = dataBean.SubItems
            val imgArr = dataBean.SubItems.map { item ->
                item.MainImage
            }
            findViewById<ViewPager>(R.id.box_select_vp).run {
                adapter = BoxSelectPagerAdapter(mContext, imgArr)
                offscreenPageLimit = 2
                setPageTransformer(true, object : HomePageTransform() {

                })
                // Start deep inside the virtual range so the pager can keep scrolling
                currentItem = imgArr.size * 10000
            }
            // The first item fills the caption, price and tag before any page change, so SubItems
            // must have at least one entry.
            findViewById<TextView>(R.id.box_select_tv_caption).text = dataBean.SubItems[0].Caption
            findViewById<TextView>(R.id.box_select_tv_price).text = getString(R.string.yuan) + dataBean.SubItems[0].Selling
            Glide.with(this).load(dataBean.SubItems[0].PropTypeImg).into(findViewById<AppCompatImageView>(R.id.iv_box_select_tag))
            findViewById<ViewPager>(R.id.box_select_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Maps the virtual position to an item by modulo. For example, position 30004 with
                // 3 items gives index 1.
                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.box_select_tv_caption).text =
                        dataBean.SubItems[(position) % dataBean.SubItems.size].Caption
                    findViewById<TextView>(R.id.box_select_tv_price).text = getString(R.string.yuan) +
                            dataBean.SubItems[(position) % dataBean.SubItems.size].Selling
                    Glide.with(this@BoxSelectActivity).load(dataBean.SubItems[(position) % dataBean.SubItems.size].PropTypeImg)
                        .into(findViewById<AppCompatImageView>(R.id.iv_box_select_tag))
                    // Marks the stop point only once isStop is true again, so delay() shows the
                    // result on its next tick.
                    if (isStop && (position) % dataBean.SubItems.size == selectIndex) {
                        Log.d("isPoint", "position: $position")
                        isPoint = true
                    }
                }

            })
        })
        findViewById<AppCompatImageView>(R.id.icon_box_select_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.box_select_iv_start).setOnClickListener {
            // The first tap sets isStop false and requests a result. A second tap before the timer
            // ends sets it back to true, cancels the countdown and hides the button, so the next
            // matching page ends the spin.
            isStop = !isStop
            if (!isStop) {
                isPoint = false
                openResult(id ?: "", order ?: "", orderitem ?: "")
            } else {
                myCountDownTimer?.cancel()
                findViewById<AppCompatImageView>(R.id.box_select_iv_start).visibility = View.INVISIBLE
            }

        }
        findViewById<TextView>(R.id.opened_tv_to_warehouse).setOnClickListener {
            MyWarehouseActivity.start(this)
        }
        // In demo mode the "again" label is replaced and the warehouse link is hidden.
        if (isDemo == 1) {
            findViewById<TextView>(R.id.opened_tv_again).text = getString(R.string.good_luck_to_really)
            findViewById<TextView>(R.id.opened_tv_to_warehouse).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.opened_tv_again).setOnClickListener {
            finish()
        }
    }

    /**
     * Sends a request for one item, then fills the result panel from the first returned entry. If
     * no sub-item id matches, selectIndex keeps its previous value, which is 0 at first.
     */
    private fun openResult(id: String = "", order: String = "", orderitem: String = "") {
        boxViewModel.boxOpenResult(postBody {
            put("id", id)
            put("isdemo", isDemo)
            put("order", order)
            put("number", 1)
            put("orderitem", orderitem)
        }, {
            val dataBean = it.data.first()
            findViewById<TextView>(R.id.box_select_tv_caption2).text = dataBean.Caption
            findViewById<TextView>(R.id.box_select_tv_price2).text = dataBean.Selling
            Glide.with(this).load(dataBean.MainImage).into(findViewById<AppCompatImageView>(R.id.opened_image))
            Glide.with(this).load(dataBean.PropTypeImg).into(findViewById<AppCompatImageView>(R.id.iv_box_select_tag2))
            subItems?.forEachIndexed { index, subItemsBean ->
                if (dataBean.id == subItemsBean.id) {
                    selectIndex = index
                }
            }
            // While the countdown runs, isStop stays false, so the spin lasts at least the full
            // countdown before a matching page can stop it.
            myCountDownTimer?.start()
            findViewById<AppCompatImageView>(R.id.box_select_iv_start).setImageResource(R.mipmap.icon_stop_scroll)
            delay()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_box_select
    }

    /**
     * Each call posts one step 250 ms later and reschedules itself until isPoint is true,
     * advancing about four pages per second.
     */
    private fun delay() {
        findViewById<ViewPager>(R.id.box_select_vp)?.postDelayed({
            findViewById<ViewPager>(R.id.box_select_vp)?.let {
                if (!isPoint) {
                    it.currentItem = (it.currentItem + 1)
                    Log.d("isPoint", "currentItem: ${it.currentItem}")
                    delay()
                } else {
                    findViewById<RelativeLayout>(R.id.ll_opened).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.box_select_info).visibility = View.GONE
                    findViewById<TextView>(R.id.box_select_tv_time).visibility = View.GONE
                }
            }
        }, 250)
    }

    override fun onDestroy() {
        super.onDestroy()
        myCountDownTimer?.cancel()
        // Setting isPoint makes any pending delay() callback stop rather than reschedule.
        isPoint = true
    }

    companion object {
        /**
         * Total countdown of 8000 ms with a tick every 1000 ms.
         */
        const val TIME_PARAM_ONE: Long = 8000
        const val TIME_PARAM_TWO: Long = 1000
        fun start(context: Context, id: String? = "", order: String = "", orderitem: String = "", isDemo: Int? = 0) {
            context.startActivity(Intent(context, BoxSelectActivity::class.java).apply {
                putExtra("id", id)
                putExtra("order", order)
                putExtra("orderitem", orderitem)
                putExtra("isDemo", isDemo)
            })
        }
    }

    /**
     * Shows the remaining seconds in box_select_tv_time. When it finishes, it hides the timer and
     * start button and flips isStop, which lets the next matching page end the scroll.
     */
    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {
        override fun onFinish() {
            findViewById<TextView>(R.id.box_select_tv_time).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.box_select_iv_start).visibility = View.INVISIBLE
            isStop = !isStop
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 7400 ms left displays 7.
            val s = millisUntilFinished / 1000
            findViewById<TextView>(R.id.box_select_tv_time).text = "$s"
        }
    }
}
