/*
 * Shows a person's audiogram as a draggable chart with four tabs (left ear, bone conduction,
 * dental bone, right ear) and, when userType is "2", sends the edited values back to the server.
 * initData reads the intent extras, sets labels by userType, starts queryAudiogram and wires the
 * tab, test and confirm buttons. The query callback fills four per-tab lists (padding empty ones
 * with zeroed points for userType "2"), draws the left-ear line and installs a move listener that
 * copies dragged points back into the list picked by isSelect. Confirm serialises all four lists
 * into one JSON body for updateAudiogram.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.QueryAudiogramBean
import com.st.shengtuo.R
import com.st.shengtuo.common.EventBusHelper
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.Utils
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.chart.SlideYChartPoint
import com.st.shengtuo.widget.chart.SlideYLine
import kotlinx.android.synthetic.main.activity_manual_input.*

class ManualInputActivity : BaseActivity() {

    // Index of the active tab: 0 left ear, 1 bone conduction, 2 dental bone, 3 right ear; the
    // chart move listener uses it to pick which list receives dragged points.
    private var isSelect = 0
    // Created lazily on first use, which is the queryAudiogram call inside initData, through the
    // shared BaseVMFactory.
    private val shengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)[ShengTuoModel::class.java]
    }
    // list0, list1 and list3 hold the left-ear, bone-conduction and right-ear points as string
    // name/value pairs; each is replaced by the server's list in the queryAudiogram callback and
    // then edited in place by chart drags.
    private var list0: MutableList<QueryAudiogramBean.DataBean.ListBean> = mutableListOf()
    private var list1: MutableList<QueryAudiogramBean.DataBean.ListBean> = mutableListOf()
    // Declared read-only, so it is never padded or edited here; it only feeds the dental-bone tab
    // and the confirm payload.
    private var list2: List<QueryAudiogramBean.DataBean.ListBean> = mutableListOf()
    private var list3: MutableList<QueryAudiogramBean.DataBean.ListBean> = mutableListOf()
    // Lines handed to chart_view; every tab switch clears it first so the chart shows one line at
    // a time.
    private var data: ArrayList<SlideYLine> = arrayListOf()
    // Only read by isHAAvailable; nothing in this class reassigns it, so the check always uses the
    // left side.
    private var side: HearingAidModel.Side = HearingAidModel.Side.Left
    // Starts from the "userId" extra; for any userType other than "2" it is overwritten with the
    // logged-in user's id in initData.
    private var cUserId:String = ""
    private var cName = ""
    private var cDeviceId = ""
    // Falls back to "0" when the stored user info has no userType; "2" switches on editing, the
    // save label and the server update.
    private var userType = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_manual_input
    }

    // Runs the setup in order: extras and labels first, then the asynchronous query, then
    // listeners. Until the query returns all lists are empty, so a tab tapped early shows the
    // empty state.
    override fun initData() {
        super.initData()
        title = getString(R.string.manually_enter_the_audiogram)
        userType = UserManager.getUserInfo().data.userType?:"0"
        cUserId = intent.getStringExtra("userId") ?: ""
        cDeviceId = intent.getStringExtra("cDeviceId") ?: ""
        cName = intent.getStringExtra("cName") ?: ""
        // With userType "2" the patient name from the extras is shown and the dental-bone tab gets
        // selector drawables; otherwise a fixed title and a flat grey text colour are used.
        if (userType == "2"){
            manual_et_confirm.text = getString(R.string.save)
            manual_tv_name.text = cName
            manual_tv_dental_bone.setBackgroundResource(R.drawable.selector_dental_bone_bg)
            manual_tv_dental_bone.setTextColor(ContextCompat.getColorStateList(this,R.drawable.selector_dental_bone_color))
        }else{
            manual_et_confirm.text = getString(R.string.confirm)
            manual_tv_name.text = getString(R.string.my_audiogram)
            manual_tv_dental_bone.setBackgroundResource(R.drawable.selector_ear_bg)
            manual_tv_dental_bone.setTextColor(ContextCompat.getColor(this,R.color.cc2c2c2))
            // Replaces whatever userId came in the intent, so the query and the test screen use
            // the logged-in user.
            cUserId = UserManager.getUserInfo().data.userId
        }
        // Asynchronous; the chart, the selected left-ear tab and the move listener only appear
        // once its callback runs.
        queryAudiogram(cUserId,cDeviceId)
        manual_tv_left_ear.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the chart is not rebuilt
            // needlessly.
            if (!manual_tv_left_ear.isSelected) {
                isSelect = 0
                manual_tv_left_ear.isSelected = true
                manual_tv_bone_conduction.isSelected = false
                manual_tv_dental_bone.isSelected = false
                manual_tv_right_ear.isSelected = false
                if (userType == "2"){
                    manual_tv_hint.text = getString(R.string.drag_it_in_the_chart_below)
                }else{
                    manual_tv_hint.text = getString(R.string.the_following_data_is_adjusted_for_you_by_the_audiologist)
                }
                // An empty list hides the chart and the test button and shows the empty hint; for
                // userType "2" this only happens before the query returns, since the callback pads
                // list0.
                if (!list0.isNullOrEmpty()) {
                    manual_ll_empty.visibility = View.GONE
                    chart_view.visibility = View.VISIBLE
                    manual_tv_test.visibility = View.VISIBLE
                    // Cleared before adding so the previous tab's line is not drawn alongside this
                    // one.
                    data.clear()
                    val slideYLine = SlideYLine()
                    slideYLine.setColor(ContextCompat.getColor(mContext,R.color.c95aefe))
                    slideYLine.setType(0)
                    // Only userType "2" may drag points; other users see a read-only line.
                    slideYLine.setCanTouch(userType=="2")
                    slideYLine.setPicture(R.mipmap.icon_chart_left_ear)
                    // Each name/value string pair is parsed as x/y, so "500" and "0" become the
                    // point (500.0, 0.0); a non-numeric string throws NumberFormatException.
                    list0.forEach { listBean ->
                        slideYLine.addPoint(SlideYChartPoint(listBean.name.toFloat(), listBean.value.toFloat()))
                    }
                    data.add(slideYLine)
                    chart_view.setData(data)
                    chart_view.fresh()
                } else {
                    manual_ll_empty.visibility = View.VISIBLE
                    chart_view.visibility = View.GONE
                    tv_empty_hint.text = getString(R.string.no_data_go_ahead_and_contact_an_audiologist_for_adjustment)
                    manual_tv_test.visibility = View.GONE
                }
            }
        }
        // Same flow as the left-ear tab but reads list1 and draws it in a dark colour with the
        // bone-conduction icon.
        manual_tv_bone_conduction.setOnClickListener {
            if (!manual_tv_bone_conduction.isSelected) {
                isSelect = 1
                if (userType == "2"){
                    manual_tv_hint.text = getString(R.string.drag_it_in_the_chart_below)
                }else{
                    manual_tv_hint.text = getString(R.string.the_following_data_is_adjusted_for_you_by_the_audiologist)
                }
                manual_tv_left_ear.isSelected = false
                manual_tv_bone_conduction.isSelected = true
                manual_tv_dental_bone.isSelected = false
                manual_tv_right_ear.isSelected = false
                if (!list1.isNullOrEmpty()) {
                    manual_ll_empty.visibility = View.GONE
                    chart_view.visibility = View.VISIBLE
                    manual_tv_test.visibility = View.VISIBLE
                    data.clear()
                    val slideYLine = SlideYLine()
                    slideYLine.setColor(ContextCompat.getColor(mContext,R.color.c333333))
                    slideYLine.setType(0)
                    slideYLine.setCanTouch(userType=="2")
                    slideYLine.setPicture(R.mipmap.icon_chart_bone_conduction)
                    list1.forEach { listBean ->
                        slideYLine.addPoint(SlideYChartPoint(listBean.name.toFloat(), listBean.value.toFloat()))
                    }
                    data.add(slideYLine)
                    chart_view.setData(data)
                    chart_view.fresh()
                } else {
                    manual_ll_empty.visibility = View.VISIBLE
                    chart_view.visibility = View.GONE
                    tv_empty_hint.text = getString(R.string.no_data_go_ahead_and_contact_an_audiologist_for_adjustment)
                    manual_tv_test.visibility = View.GONE
                }
            }
        }
        // The dental-bone tab is read-only for every user: its line has type 1, touch disabled,
        // and the move listener has no case for isSelect 2.
        manual_tv_dental_bone.setOnClickListener {
            if (!manual_tv_dental_bone.isSelected) {
                isSelect = 2
                manual_tv_hint.text = getString(R.string.the_following_data_are_from_in_situ_audiometry)
                manual_tv_left_ear.isSelected = false
                manual_tv_bone_conduction.isSelected = false
                manual_tv_dental_bone.isSelected = true
                manual_tv_right_ear.isSelected = false
                // Unlike the other tabs, the empty case here leaves manual_tv_test visible and
                // does not set the empty hint text.
                if (list2.isNullOrEmpty()) {
                    manual_ll_empty.visibility = View.VISIBLE
                    chart_view.visibility = View.GONE
                    manual_tv_test.visibility = View.VISIBLE
                } else {
                    // Only userType "2" could expect to edit, so only they get the toast saying
                    // this data cannot be changed by hand.
                    if (userType == "2"){
                        Utils.showShort(getString(R.string.tooth_bone_cannot_be_manually_edited))
                    }
                    manual_ll_empty.visibility = View.GONE
                    chart_view.visibility = View.VISIBLE
                    data.clear()
                    val slideYLine = SlideYLine()
                    slideYLine.setColor(ContextCompat.getColor(mContext,R.color.c999999))
                    slideYLine.setType(1)
                    slideYLine.setCanTouch(false)
                    slideYLine.setPicture(R.mipmap.icon_chart_dental_bone)
                    list2.forEach { listBean ->
                        slideYLine.addPoint(SlideYChartPoint(listBean.name.toFloat(), listBean.value.toFloat()))
                    }
                    data.add(slideYLine)
                    chart_view.setData(data)
                    chart_view.fresh()
                }
            }
        }
        // Mirrors the left-ear tab with list3, a red line colour and the right-ear icon.
        manual_tv_right_ear.setOnClickListener {
            if (!manual_tv_right_ear.isSelected) {
                isSelect = 3
                if (userType == "2"){
                    manual_tv_hint.text = getString(R.string.drag_it_in_the_chart_below)
                }else{
                    manual_tv_hint.text = getString(R.string.the_following_data_is_adjusted_for_you_by_the_audiologist)
                }
                manual_tv_left_ear.isSelected = false
                manual_tv_bone_conduction.isSelected = false
                manual_tv_dental_bone.isSelected = false
                manual_tv_right_ear.isSelected = true
                if (!list3.isNullOrEmpty()) {
                    manual_ll_empty.visibility = View.GONE
                    chart_view.visibility = View.VISIBLE
                    manual_tv_test.visibility = View.VISIBLE
                    data.clear()
                    val slideYLine = SlideYLine()
                    slideYLine.setColor(ContextCompat.getColor(mContext,R.color.cfa5151))
                    slideYLine.setType(0)
                    slideYLine.setCanTouch(userType=="2")
                    slideYLine.setPicture(R.mipmap.icon_chart_right_ear)
                    list3.forEach { listBean ->
                        slideYLine.addPoint(SlideYChartPoint(listBean.name.toFloat(), listBean.value.toFloat()))
                    }
                    data.add(slideYLine)
                    chart_view.setData(data)
                    chart_view.fresh()
                } else {
                    manual_ll_empty.visibility = View.VISIBLE
                    chart_view.visibility = View.GONE
                    tv_empty_hint.text = getString(R.string.no_data_go_ahead_and_contact_an_audiologist_for_adjustment)
                    manual_tv_test.visibility = View.GONE
                }
            }
        }
        // Opens the hearing assessment only when the hearing aid on side is reported available;
        // otherwise it opens the device-connection screen with the two prompt strings.
        manual_tv_test.setOnClickListener {
            if (userType == "2"){
                // For userType "2" an empty cUserId means no person is chosen yet, so the
                // user-selection screen is opened instead (it receives the empty id).
                if (cUserId.isEmpty()) {
                    SelectUserActivity.start(mContext,cUserId)
                }else{
                    if (Configuration.instance().isHAAvailable(side)) {
                        HearingAssessmentActivity.start(mContext,cUserId,cDeviceId,cName)
                    } else {
                        UpdateDeviceActivity.start(mContext,getString(R.string.connecting_device),getString(R.string.and_take_your_hearing_aid_device_out_of_the_charging_case))
                    }
                }
            }else{
                if (Configuration.instance().isHAAvailable(side)) {
                    HearingAssessmentActivity.start(mContext,cUserId,cDeviceId,cName)
                } else {
                    UpdateDeviceActivity.start(mContext,getString(R.string.connecting_device),getString(R.string.and_take_your_hearing_aid_device_out_of_the_charging_case))
                }
            }
        }
        // For users other than "2" this only closes the screen; nothing is sent.
        manual_et_confirm.setOnClickListener {
            if (userType == "2"){
                // Builds {"deviceId", "userId", "list0".."list3"} where each list is an array of
                // {"name","value"} objects in list order.
                var jsonObject = JSONObject()
                jsonObject.put("deviceId",cDeviceId)
                jsonObject.put("userId",cUserId)
                var array0 = JSONArray()
                var array1 = JSONArray()
                var array2 = JSONArray()
                var array3 = JSONArray()
                // The strings are sent as they are now, so a point dragged to x 1000 and y 35 goes
                // out as name "1000.0" and value "35.0", since the move listener stores
                // Float.toString results.
                list0.forEach { listBean ->
                    var item1 = JSONObject()
                    item1.put("name",listBean.name)
                    item1.put("value",listBean.value)
                    array0.add(item1)
                }
                list1.forEach { listBean ->
                    var item2 = JSONObject()
                    item2.put("name",listBean.name)
                    item2.put("value",listBean.value)
                    array1.add(item2)
                }
                // list2 comes unchanged from the server, so the dental-bone data is sent back as
                // received.
                list2.forEach { listBean ->
                    var item3 = JSONObject()
                    item3.put("name",listBean.name)
                    item3.put("value",listBean.value)
                    array2.add(item3)
                }
                list3.forEach { listBean ->
                    var item4 = JSONObject()
                    item4.put("name",listBean.name)
                    item4.put("value",listBean.value)
                    array3.add(item4)
                }
                jsonObject.put("list0",array0)
                jsonObject.put("list1",array1)
                jsonObject.put("list2",array2)
                jsonObject.put("list3",array3)
                // The JSON object is nested under a "data" key by the postBody helper, as in
                // queryAudiogram.
                var fPostBody = postBody { put("data", jsonObject) }
                // The callback only runs on success; it sends the user info event with the current
                // ids and name, then closes the screen.
                shengTuoModel.updateAudiogram(fPostBody) {
                    EventBusHelper.sendUserInfo(cUserId,cDeviceId,cName)
                    finish()
                }
            }else{
                finish()
            }

        }
    }

    companion object {
        /**
         * Packs the three strings that initData reads back as the "userId", "cDeviceId" and
         * "cName" extras; the keys must match there.
         */
        fun start(context: Context, userId: String, cDeviceId: String, cName: String) {
            val intent = Intent(context, ManualInputActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("cDeviceId", cDeviceId)
            intent.putExtra("cName", cName)
            context.startActivity(intent)
        }
    }

    // Posts {"data": {"userId", "deviceId"}} and, in the callback, stores the four lists, pads
    // empty ones, selects the left-ear tab and draws list0.
    private fun queryAudiogram(userId:String,deviceId:String) {
        var jsonObject = JSONObject()
        jsonObject.put("userId",userId)
        jsonObject.put("deviceId",deviceId)

        var fPostBody = postBody { put("data", jsonObject) }
        shengTuoModel.queryAudiogram(fPostBody) {
            // The fields are replaced outright, so any edits made before the response arrives are
            // dropped.
            list0 = it.data.list0
            list1 = it.data.list1
            list2 = it.data.list2
            list3 = it.data.list3
            //userType为2且数据为空时，填充默认频点并全部置0
            if (list0.isNullOrEmpty()) {
                // Padding gives seven points at 500, 750, 1000, 2000, 4000, 6000 and 8000, so an
                // empty audiogram still has handles to drag; list2 is not padded.
                if (userType == "2") {
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "500"
                        value = "0"
                    })
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "750"
                        value = "0"
                    })
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "1000"
                        value = "0"
                    })
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "2000"
                        value = "0"
                    })
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "4000"
                        value = "0"
                    })
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "6000"
                        value = "0"
                    })
                    list0.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "8000"
                        value = "0"
                    })
                }
            }
            if (list1.isNullOrEmpty()) {
                if (userType == "2") {
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "500"
                        value = "0"
                    })
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "750"
                        value = "0"
                    })
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "1000"
                        value = "0"
                    })
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "2000"
                        value = "0"
                    })
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "4000"
                        value = "0"
                    })
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "6000"
                        value = "0"
                    })
                    list1.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "8000"
                        value = "0"
                    })
                }
            }
            // The same seven zeroed points are added to list3; other users keep the empty list and
            // see the empty state on that tab.
            if (list3.isNullOrEmpty()) {
                if (userType == "2") {
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "500"
                        value = "0"
                    })
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "750"
                        value = "0"
                    })
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "1000"
                        value = "0"
                    })
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "2000"
                        value = "0"
                    })
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "4000"
                        value = "0"
                    })
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "6000"
                        value = "0"
                    })
                    list3.add(QueryAudiogramBean.DataBean.ListBean().apply {
                        name = "8000"
                        value = "0"
                    })
                }
            }
            if (userType == "2"){
                manual_tv_hint.text = getString(R.string.drag_it_in_the_chart_below)
            }else{
                manual_tv_hint.text = getString(R.string.the_following_data_is_adjusted_for_you_by_the_audiologist)
            }
            // Only the tab state is set here; isSelect keeps its initial 0, which matches the
            // left-ear line drawn below.
            manual_tv_left_ear.isSelected = true
            // data was empty before this, so the chart holds just the left-ear line after the
            // call.
            if (!list0.isNullOrEmpty()) {
                val slideYLine = SlideYLine()
                slideYLine.setColor(ContextCompat.getColor(mContext,R.color.c95aefe))
                slideYLine.setType(0)
                slideYLine.setCanTouch(userType=="2")
                slideYLine.setPicture(R.mipmap.icon_chart_left_ear)
                list0.forEach { listBean ->
                    slideYLine.addPoint(SlideYChartPoint(listBean.name.toFloat(), listBean.value.toFloat()))
                }
                data.add(slideYLine)
                chart_view.setData(data)
                // The listener is installed only in this branch, so with an empty list0 no drag is
                // ever copied back; chart_view calls it with the moved line, whose points are read
                // by index.
                chart_view.setOnMoveListener {
                    // Writes the whole moved line into the list for the current tab by position,
                    // so the line must have at least as many points as that list or indexing
                    // fails; isSelect 2 has no branch and is ignored.
                    when(isSelect){
                        // A list of seven points takes points[0] through points[6]; both x and y
                        // are stored, so a moved frequency value replaces the original name.
                        0 -> list0.forEachIndexed { index, listBean ->
                            listBean.name = it.points[index].x.toString()
                            listBean.value = it.points[index].y.toString()
                        }
                        1 ->list1.forEachIndexed { index, listBean ->
                            listBean.name = it.points[index].x.toString()
                            listBean.value = it.points[index].y.toString()
                        }
                        3 ->list3.forEachIndexed { index, listBean ->
                            listBean.name = it.points[index].x.toString()
                            listBean.value = it.points[index].y.toString()
                        }
                    }
                }
                // Redraws the chart with the data set above.
                chart_view.fresh()
            }else{
                // Reached only when the server list is empty and the user is not userType "2",
                // since padding fills list0 otherwise.
                manual_ll_empty.visibility = View.VISIBLE
                chart_view.visibility = View.GONE
                tv_empty_hint.text = getString(R.string.no_data_go_ahead_and_contact_an_audiologist_for_adjustment)
                manual_tv_test.visibility = View.GONE
            }
        }
    }
}
