/*
 * Shows one client's profile from an intent extra, then fetches that client's audiogram and plots
 * one curve at a time on a SlideYChartView. start() packs the client bean into the intent.
 * initData reads it back, fills the text views and posts the deviceId and userId to
 * queryAudiogram. The callback stores four point lists and draws list0 with the left-ear tab
 * selected. Four tab listeners share the same `list` of lines; each swaps in its own curve, but
 * only once the query has answered and only when its tab is not already selected.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSONObject
import com.calvivio.commom.net.bean.QueryAudiogramBean
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.chart.SlideYChartPoint
import com.st.shengtuo.widget.chart.SlideYChartView
import com.st.shengtuo.widget.chart.SlideYLine

class UserInfoActivity : BaseActivity() {
    companion object {
        /**
         * The bean goes in under the key "listBean" and initData reads it back with
         * getSerializableExtra under the same key, so the key and the Serializable form must stay
         * in step.
         */
        fun start(context: Context, listBean: QueryUsersByPUserIdAddBean.DataBean.ListBean) {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("listBean", listBean)
            context.startActivity(intent)
        }
    }

    /**
     * Built on first access, which happens in initData when the audiogram query is sent; the
     * factory supplies the ShengTuoModel instance.
     */
    private val shengTuoModel: ShengTuoModel
            by lazy {
                ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)

            }

    /**
     * These four lists are assigned only inside the queryAudiogram callback, so every tab listener
     * checks isInitialized before reading its own list.
     */
    lateinit var list0: List<QueryAudiogramBean.DataBean.ListBean>
    lateinit var list1: List<QueryAudiogramBean.DataBean.ListBean>
    lateinit var list2: List<QueryAudiogramBean.DataBean.ListBean>
    lateinit var list3: List<QueryAudiogramBean.DataBean.ListBean>

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.client_details))
        // A missing extra, or one of another type, makes this non-null cast throw before any view
        // is filled.
        val listBean = intent.getSerializableExtra("listBean") as QueryUsersByPUserIdAddBean.DataBean.ListBean
        // One mutable list is shared by the query callback and all four tab listeners; setData is
        // always given this same instance.
        val list = ArrayList<SlideYLine>()
        findViewById<TextView>(R.id.info_tv_name).text = listBean.userName
        // Only the exact string "0" picks R.string.man; any other value, null included, shows
        // R.string.woman.
        findViewById<TextView>(R.id.info_tv_sex).text =
            getString(if (listBean.userGender == "0") R.string.man else R.string.woman)
        findViewById<TextView>(R.id.info_tv_mobile).text = listBean.phonenumber
        findViewById<TextView>(R.id.info_tv_age).text = listBean.userAge
        findViewById<TextView>(R.id.info_tv_country).text = listBean.country
        findViewById<TextView>(R.id.info_tv_area).text = listBean.area
        findViewById<TextView>(R.id.info_tv_device_name).text = listBean.deviceName
        findViewById<TextView>(R.id.info_tv_device_id).text = listBean.deviceId

        // The device and user ids are nested under the key "data" of the body that postBody
        // builds.
        val deviceObj = JSONObject()
        deviceObj["deviceId"] = listBean.deviceId
        deviceObj["userId"] = listBean.userId

        val body = postBody {
            put("data", deviceObj)
        }
        // Runs when the query answers: all four lists are stored at once, then the left-ear curve
        // is drawn. It adds to `list` without clearing it, so it relies on the list still being
        // empty from the line above.
        shengTuoModel.queryAudiogram(body) { it ->
            list0 = it.data.list0
            list1 = it.data.list1
            list2 = it.data.list2
            list3 = it.data.list3

            // Marking the left-ear tab selected here means a later tap on it is ignored until
            // another tab has been chosen.
            findViewById<TextView>(R.id.manual_tv_left_ear).isSelected = true

            val brokenLine = SlideYLine()
            brokenLine.setColor(ContextCompat.getColor(mContext ,R.color.c95aefe))
            brokenLine.setType(0)
            brokenLine.setCanTouch(false)
            brokenLine.setPicture(R.mipmap.icon_chart_left_ear)
            // Each bean's name and value strings become the point's x and y, so name "1000" and
            // value "25" give the point (1000f, 25f); a string that is not a number makes toFloat
            // throw NumberFormatException.
            for (bean in list0) {
                brokenLine.addPoint(
                    SlideYChartPoint(
                        bean.name.toFloat(),
                        bean.value.toFloat()
                    )
                )
            }
            list.add(brokenLine)
            findViewById<SlideYChartView>(R.id.chart_view).setData(list);
            findViewById<SlideYChartView>(R.id.chart_view).fresh();
        }

        // Each tab redraws the chart with the curve of its own audiogram list
        findViewById<TextView>(R.id.manual_tv_left_ear).setOnClickListener {
            // Returning here keeps taps made before the query answers from reading an unset
            // lateinit property, which would throw UninitializedPropertyAccessException.
            if (!::list0.isInitialized) return@setOnClickListener
            // Tapping the tab that is already selected does nothing, so the same curve is not
            // rebuilt.
            if(!findViewById<TextView>(R.id.manual_tv_left_ear).isSelected){
                findViewById<TextView>(R.id.manual_tv_left_ear).isSelected = true
                findViewById<TextView>(R.id.manual_tv_bone_conduction).isSelected = false
                findViewById<TextView>(R.id.manual_tv_dental_bone).isSelected = false
                findViewById<TextView>(R.id.manual_tv_right_ear).isSelected = false
                // Clearing first leaves exactly one curve in the shared list, so switching tabs
                // replaces the plot rather than overlaying it.
                list.clear()
                val brokenLine = SlideYLine()
                brokenLine.setColor(ContextCompat.getColor(mContext ,R.color.c95aefe))
                brokenLine.setType(0)
                brokenLine.setCanTouch(false)
                brokenLine.setPicture(R.mipmap.icon_chart_left_ear)
                for (bean in list0) {
                    brokenLine.addPoint(
                        SlideYChartPoint(
                            bean.name.toFloat(),
                            bean.value.toFloat()
                        )
                    )
                }
                list.add(brokenLine)
                findViewById<SlideYChartView>(R.id.chart_view).setData(list);
                findViewById<SlideYChartView>(R.id.chart_view).fresh();
            }
        }
        findViewById<TextView>(R.id.manual_tv_bone_conduction).setOnClickListener {
            // Same guard as the left-ear tab, but keyed on list1, so this tab stays inert until
            // the callback has run.
            if (!::list1.isInitialized) return@setOnClickListener
            if(!findViewById<TextView>(R.id.manual_tv_bone_conduction).isSelected){
                findViewById<TextView>(R.id.manual_tv_left_ear).isSelected = false
                findViewById<TextView>(R.id.manual_tv_bone_conduction).isSelected = true
                findViewById<TextView>(R.id.manual_tv_dental_bone).isSelected = false
                findViewById<TextView>(R.id.manual_tv_right_ear).isSelected = false
                list.clear()
                val brokenLine = SlideYLine()
                // Each tab pairs its list with its own colour and icon: list1 is drawn in c333333
                // with the bone-conduction picture.
                brokenLine.setColor(ContextCompat.getColor(mContext ,R.color.c333333))
                brokenLine.setType(0)
                brokenLine.setCanTouch(false)
                brokenLine.setPicture(R.mipmap.icon_chart_bone_conduction)
                for (bean in list1) {
                    brokenLine.addPoint(
                        SlideYChartPoint(
                            bean.name.toFloat(),
                            bean.value.toFloat()
                        )
                    )
                }
                list.add(brokenLine)
                findViewById<SlideYChartView>(R.id.chart_view).setData(list);
                findViewById<SlideYChartView>(R.id.chart_view).fresh();
            }
        }
        findViewById<TextView>(R.id.manual_tv_dental_bone).setOnClickListener {
            // Guarded on list2, which the callback fills together with the other three lists.
            if (!::list2.isInitialized) return@setOnClickListener
            if(!findViewById<TextView>(R.id.manual_tv_dental_bone).isSelected){
                findViewById<TextView>(R.id.manual_tv_left_ear).isSelected = false
                findViewById<TextView>(R.id.manual_tv_bone_conduction).isSelected = false
                findViewById<TextView>(R.id.manual_tv_dental_bone).isSelected = true
                findViewById<TextView>(R.id.manual_tv_right_ear).isSelected = false
                list.clear()
                val brokenLine = SlideYLine()
                brokenLine.setColor(ContextCompat.getColor(mContext ,R.color.c999999))
                // Only this curve uses type 1; the other three tabs and the initial draw all pass
                // 0.
                brokenLine.setType(1)
                brokenLine.setCanTouch(false)
                brokenLine.setPicture(R.mipmap.icon_chart_dental_bone)
                for (bean in list2) {
                    brokenLine.addPoint(
                        SlideYChartPoint(
                            bean.name.toFloat(),
                            bean.value.toFloat()
                        )
                    )
                }
                list.add(brokenLine)
                findViewById<SlideYChartView>(R.id.chart_view).setData(list);
                findViewById<SlideYChartView>(R.id.chart_view).fresh();
            }
        }
        findViewById<TextView>(R.id.manual_tv_right_ear).setOnClickListener {
            // Guarded on list3; apart from this, the colour cfa5151 and the right-ear icon, the
            // steps match the other tabs.
            if (!::list3.isInitialized) return@setOnClickListener
            if(!findViewById<TextView>(R.id.manual_tv_right_ear).isSelected){
                findViewById<TextView>(R.id.manual_tv_left_ear).isSelected = false
                findViewById<TextView>(R.id.manual_tv_bone_conduction).isSelected = false
                findViewById<TextView>(R.id.manual_tv_dental_bone).isSelected = false
                findViewById<TextView>(R.id.manual_tv_right_ear).isSelected = true
                list.clear()
                val brokenLine = SlideYLine()
                brokenLine.setColor(ContextCompat.getColor(mContext ,R.color.cfa5151))
                brokenLine.setType(0)
                brokenLine.setCanTouch(false)
                brokenLine.setPicture(R.mipmap.icon_chart_right_ear)
                for (bean in list3) {
                    brokenLine.addPoint(
                        SlideYChartPoint(
                            bean.name.toFloat(),
                            bean.value.toFloat()
                        )
                    )
                }
                list.add(brokenLine)
                // As in every handler, setData receives the shared list and fresh is called right
                // after it.
                findViewById<SlideYChartView>(R.id.chart_view).setData(list);
                findViewById<SlideYChartView>(R.id.chart_view).fresh();
            }
        }
    }
}
