/*
 * Runs a multi-draw box opening screen. It loads the box's prize images into eight slots, and a
 * tap on the start button asks the server for the draw result, then starts an eight-second
 * countdown and a highlight that circles the slots. The result list from that request is held in
 * resultList and shown in a dialog, either when the countdown ends or on a second tap of the same
 * button. Accepting the dialog closes the screen. isStop carries the start/stop state between
 * taps, and the two timers share selectList, lightPosition and runCount.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.BoxDetailBean
import com.calvivio.commom.net.bean.BoxOpenResultBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.EvenSmokeResultAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.BoxViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class BoxSelectManyActivity : BaseActivity() {

    private val boxViewModel: BoxViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(BoxViewModel::class.java)
    }
    /**
     * Starts true, so the first tap flips it to false and sends the open request; the second tap
     * flips it back and ends the draw early.
     */
    private var isStop: Boolean = true
    private var subItems: List<BoxDetailBean.DataBean.SubItemsBean>? = null
    /**
     * The eight highlight overlays in slot order; an index here is the same number as
     * lightPosition in MyCountDownTimer2.
     */
    private val selectList = arrayListOf<AppCompatImageView>()
    private var myCountDownTimer: MyCountDownTimer? = null

    private fun showResult() {
        // Reached from the stop tap or from MyCountDownTimer.onFinish; it binds whatever
        // resultList holds at that moment into the dialog's list.
        DialogUtils.evenTheSmokeResult(this)
            .setOnBindViewListener {
                val recyclerView = it.getView<RecyclerView>(R.id.even_smoke_result_rv)
                recyclerView.layoutManager = LinearLayoutManager(this)
                val evenSmokeResultAdapter = EvenSmokeResultAdapter()
                recyclerView.adapter = evenSmokeResultAdapter
                evenSmokeResultAdapter.setList(resultList)
            }
            .setOnViewClickListener { viewHolder, view, tDialog ->
                when (view.id) {
                    R.id.even_smoke_result_tv_accept -> {
                        // Accepting dismisses the dialog and also finishes the activity, so the
                        // draw screen cannot be reused after a result.
                        tDialog.dismiss()
                        finish()
                    }
                }
            }
            .create().show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_box_select_many
    }

    private var myCountDownTimer2: MyCountDownTimer2? = null

    /**
     * lightPosition is the slot to light on the next tick, runCount is how many full laps remain
     * before the stopping lap, and lunckyPosition is the index where the stopping lap leaves the
     * highlight.
     */
    private var lightPosition = 0
    private var runCount = 30
    private var lunckyPosition = 4

    private var resultList: List<BoxOpenResultBean.DataBean>? = null

    companion object {
        /**
         * ONE and TWO drive the 8 s countdown with 1 s ticks; ONE1 and TWO2 give one 900 ms lap
         * with 100 ms ticks.
         */
        const val TIME_PARAM_ONE = 8000L
        const val TIME_PARAM_TWO = 1000L
        const val TIME_PARAM_ONE1 = 900L
        const val TIME_PARAM_TWO2 = 100L
        /**
         * These extra keys are the ones initData reads back; a missing extra comes back null and
         * is put into the request bodies as it is.
         */
        fun start(context: Context, id: String, order: String, orderitem: String, number: String) {
            val intent = Intent(context, BoxSelectManyActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("order", order)
            intent.putExtra("number", number)
            intent.putExtra("orderitem", orderitem)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        selectList.add(findViewById(R.id.many_prize_one_selected))
        selectList.add(findViewById(R.id.many_prize_two_selected))
        selectList.add(findViewById(R.id.many_prize_three_selected))
        selectList.add(findViewById(R.id.many_prize_four_selected))
        selectList.add(findViewById(R.id.many_prize_five_selected))
        selectList.add(findViewById(R.id.many_prize_six_selected))
        selectList.add(findViewById(R.id.many_prize_seven_selected))
        selectList.add(findViewById(R.id.many_prize_eight_selected))
        val id = intent.getStringExtra("id")
        val order = intent.getStringExtra("order")
        val orderitem = intent.getStringExtra("orderitem")
        val number = intent.getStringExtra("number")
        // Both timers are built here but started only once the open request returns.
        myCountDownTimer = MyCountDownTimer()
        myCountDownTimer2 = MyCountDownTimer2()

        boxViewModel.boxDetail(postBody { put("id", id) }) {
            subItems = it.data.SubItems
            var map = it.data.SubItems.map { it.MainImage }
            if (map.isNotEmpty()) {
                val toMutableList = map.toMutableList()
                // Repeat the images so the eight prize slots can be filled
                if (toMutableList.size < 8) {
                    for (index in 0 until 3) {
                        toMutableList.addAll(toMutableList)
                    }
                }
                val imgList = toMutableList.subList(0, 8)
                Glide.with(this).load(imgList[0]).into(findViewById<AppCompatImageView>(R.id.many_prize_one))
                Glide.with(this).load(imgList[1]).into(findViewById<AppCompatImageView>(R.id.many_prize_two))
                Glide.with(this).load(imgList[2]).into(findViewById<AppCompatImageView>(R.id.many_prize_three))
                Glide.with(this).load(imgList[3]).into(findViewById<AppCompatImageView>(R.id.many_prize_four))
                Glide.with(this).load(imgList[4]).into(findViewById<AppCompatImageView>(R.id.many_prize_five))
                Glide.with(this).load(imgList[5]).into(findViewById<AppCompatImageView>(R.id.many_prize_six))
                Glide.with(this).load(imgList[6]).into(findViewById<AppCompatImageView>(R.id.many_prize_seven))
                Glide.with(this).load(imgList[7]).into(findViewById<AppCompatImageView>(R.id.many_prize_eight))
            }

        }
        findViewById<AppCompatImageView>(R.id.icon_many_box_select_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.box_select_many_iv_start).setOnClickListener {
            isStop = !isStop
            if (!isStop) {
                openResult(id, order, orderitem, number)
            } else {
                // Only the countdown is cancelled here; the highlight timer keeps running its laps
                // until they end or onDestroy cancels it.
                myCountDownTimer?.cancel()
                findViewById<AppCompatImageView>(R.id.box_select_many_iv_start).visibility =
                    View.INVISIBLE
                showResult()
            }
        }
    }

    private fun openResult(id: String?, order: String?, orderitem: String?, number: String?) {
        boxViewModel.boxOpenResult(postBody {
            put("id", id)
            put("number", number)
            put("isdemo", 0)
            put("order", order)
            put("orderitem", orderitem)
        }) { it: BoxOpenResultBean ->
            resultList = it.data
            // The timers start inside the response callback, so resultList is already set when the
            // countdown can open the dialog.
            myCountDownTimer?.start()
            myCountDownTimer2?.start()
            findViewById<AppCompatImageView>(R.id.box_select_many_iv_start).setImageResource(R.mipmap.icon_stop_scroll)

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops timer callbacks from touching the views of a destroyed activity.
        myCountDownTimer?.cancel()
        myCountDownTimer2?.cancel()
    }


    // Runs the highlight around the eight prizes, one lap per run
    inner class MyCountDownTimer2 : CountDownTimer(TIME_PARAM_ONE1, TIME_PARAM_TWO2) {

        /**
         * Each finish while laps remain hides the last overlay, lowers runCount, rewinds to slot 0
         * and restarts. From 30, that gives 30 full laps, then a stopping lap with runCount at 0,
         * which does not restart.
         */
        override fun onFinish() {
            if (runCount != 0) {
                selectList.last().visibility = View.GONE
                runCount--
                lightPosition = 0
                myCountDownTimer2?.start()
            }
            if (runCount == 0) {
                if (lightPosition == 8) {
                    if (lunckyPosition != selectList.size) {
                        selectList.last().visibility = View.GONE

                    }
                }
            }
        }

        /**
         * With 900 ms and 100 ms ticks, about nine ticks fit in a lap, taking lightPosition from 0
         * to 8. The tick at 8 only hides slot 7, since there is no ninth slot. On the stopping
         * lap, lighting stops once lightPosition passes lunckyPosition. With 4, slot 3 is hidden,
         * and slot 4 stays lit for the rest of the lap.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (runCount > 0) {
                if (lightPosition > 0) {
                    selectList[lightPosition - 1].visibility = View.GONE
                }
                if (lightPosition < 8) {
                    selectList[lightPosition].visibility = View.VISIBLE
                }
            } else if (runCount == 0) {
                if (lightPosition <= lunckyPosition) {
                    if (lightPosition > 0) {
                        selectList[lightPosition - 1].visibility = View.GONE
                    }
                    if (lightPosition < 8) {
                        selectList[lightPosition].visibility = View.VISIBLE
                    }
                }

            }
            lightPosition++
        }
    }

    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {

        override fun onFinish() {
            // The time text and button are hidden before the dialog opens, the same end state as
            // the early stop tap.
            findViewById<TextView>(R.id.box_select_many_tv_time).visibility =
                View.INVISIBLE
            findViewById<AppCompatImageView>(R.id.box_select_many_iv_start).visibility =
                View.INVISIBLE
            showResult()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates to whole seconds, so 7400 ms left shows "7".
            val l = millisUntilFinished / 1000
            findViewById<TextView>(R.id.box_select_many_tv_time).text = "$l"
        }
    }

}
