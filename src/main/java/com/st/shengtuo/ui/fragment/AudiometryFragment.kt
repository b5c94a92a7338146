/*
 * Shows a user's stored audiogram as a four-tab chart and runs a hearing-aid matching flow that
 * turns the dental bone points into EQ gains and writes them to the device. initData loads the
 * audiogram and the per-frequency conversion offsets, wires the action buttons and chart tabs, and
 * a UserInfoEvent swaps in another user. Matching calls getParam to fill intArr, then match()
 * starts a chain of InitializeSDKParameters tasks, each launching the next from onPostExecute:
 * detect, initialize, then alternating read and write across four memories. index and index2 pick
 * the memory for reads and writes, and the companion's initializeSDKParameters holds the current
 * step so a second chain cannot start alongside it.
 */
package com.st.shengtuo.ui.fragment

import android.os.AsyncTask
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ark.ArkException
import com.ark.AsyncResult
import com.ark.CommunicationAdaptor
import com.ark.DeviceInfo
import com.ark.Parameter
import com.ark.ParameterSpace
import com.ark.Product
import com.orhanobut.logger.Logger
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.event.UserInfoEvent
import com.calvivio.commom.net.bean.QueryAudiogramBean
import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.calvivio.commom.util.tdialog.base.BindViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.HearingAssessmentActivity
import com.st.shengtuo.ui.activity.ManualInputActivity
import com.st.shengtuo.ui.activity.SelectUserActivity
import com.st.shengtuo.ui.activity.UpdateDeviceActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.util.Utils
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.DBsfUtils
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.chart.SlideYChartPoint
import com.st.shengtuo.widget.chart.SlideYLine
import kotlinx.android.synthetic.main.fg_audiometry.*
import org.greenrobot.eventbus.Subscribe
import java.util.Arrays

/**
 * Besides the chart, holds the state shared by the SDK task chain: the memory counters, the
 * conversion offsets and the computed gain array.
 */
class AudiometryFragment : BaseFragment() {
    /**
     * Loading dialog for the detect and initialize steps; shown by the detect step and dismissed
     * after initialization or by stopChain.
     */
    var dialog0: TDialog? = null
    /**
     * Loading dialog for the read/write steps; dismissed after the fourth write or by stopChain.
     */
    var dialog2: TDialog? = null
    /**
     * Ear used for availability checks and for every SDK step this fragment starts; it is not
     * reassigned here.
     */
    private var side = HearingAidModel.Side.Left

    /**
     * Memory slot counter for read steps (0..3), advanced after each read and wrapped to 0 when it
     * reaches 4; mem maps it to a ParameterSpace.
     */
    private var index = 0
    /**
     * Memory slot counter for write steps (0..3); reaching 4 ends a successful match, and mem2
     * maps it to a ParameterSpace.
     */
    private var index2 = 0
    private val shengTuoModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java) }
    /**
     * Selected user, name and device, filled only by userInfo; an empty cUserId makes the type-2
     * actions open the user picker first.
     */
    private var cUserId: String = ""
    private var cName: String = ""
    private var cDeviceId: String = ""
    /**
     * Audiogram points per chart tab: list0 left ear, list1 bone conduction, list2 dental bone,
     * list3 right ear; each is replaced as a whole by queryAudiogram.
     */
    private var list0 = mutableListOf<QueryAudiogramBean.DataBean.ListBean>()
    private var list1 = mutableListOf<QueryAudiogramBean.DataBean.ListBean>()
    private var list2 = mutableListOf<QueryAudiogramBean.DataBean.ListBean>()
    private var list3 = mutableListOf<QueryAudiogramBean.DataBean.ListBean>()
    /**
     * "2" unlocks user selection and the three actions; any other value, including a missing one,
     * gets the moreHint dialog.
     */
    private var userType: String = "0"

    /**
     * Conversion offsets paired in order with list2[0..4] in getParam; each stays 40 unless the
     * config list supplies that key.
     */
    private var key1 = 40
    private var key2 = 40
    private var key3 = 40
    private var key4 = 40
    private var key5 = 40


    override fun initData() {
        super.initData()
        UserManager.getUserInfo()?.let {
            // A user of type 2 picks another user first, so only other types load their own
            // audiogram immediately, with an empty device id.
            userType = it.data.userType ?: "0"
            if (userType == "2") {
                audiometry_tv_select_user.visibility = View.VISIBLE
            } else {
                audiometry_tv_select_user.visibility = View.GONE
                queryAudiogram(it.data.userId, "")
            }
        }

        UserManager.getUserInfo()?.let {
            fg_tv_user.text = it.data.userName
        }

        //初始化
        dialog0 = DialogUtil.loadingDialog(
                mContext!!,
                getString(R.string.initialization)
        )
        dialog2 = DialogUtil.loadingDialog(mContext!!, getString(R.string.matching))

        //查询【转换系数】配置参数列表
        val paramsEment: JSONObject = JSONObject()
        val body = postBody {
            put("data", paramsEment)
        }
        // Keys other than the five listed are ignored; a value that is not an integer makes toInt
        // throw inside this callback.
        shengTuoModel.queryYadaoConfigList(body) { bean ->
            //保存对应的值 1k  2k 3k 4k 6k
            for (data in bean.data.list) {
                if (data.configKey == "1k")
                    key1 = data.configValue.toInt()
                if (data.configKey == "2k")
                    key2 = data.configValue.toInt()
                if (data.configKey == "3k")
                    key3 = data.configValue.toInt()
                if (data.configKey == "4k")
                    key4 = data.configValue.toInt()
                if (data.configKey == "6k")
                    key5 = data.configValue.toInt()
            }
        }

        audiometry_tv_select_user.setOnClickListener {
            SelectUserActivity.start(mContext!!, cUserId)
        }

        rl_manually_enter_the_audiogram.setOnClickListener {
            // Type-2 users must have selected a user before manual input; without one the picker
            // opens instead.
            if (userType == "2") {
                if (cUserId.isEmpty()) {
                    SelectUserActivity.start(mContext!!, cUserId)
                } else {
                    ManualInputActivity.start(mContext!!, cUserId, cDeviceId, cName)
                }
            } else {
                DialogUtils.moreHint(mContext!!)
                    .setOnViewClickListener { viewHolder: BindViewHolder?, view: View?, tDialog: TDialog ->
                        tDialog.dismiss()
                    }
                    .create().show()
            }

        }

        rl_taste_in_situ_audiometry.setOnClickListener {
            if (userType == "2") {
                if (cUserId.isEmpty()) {
                    SelectUserActivity.start(mContext!!, cUserId)
                } else {
                    // In-situ testing needs the hearing aid on this side to be available;
                    // otherwise the user is sent to the connect-device screen.
                    if (Configuration.instance().isHAAvailable(side)) {
                        HearingAssessmentActivity.start(mContext!!, cUserId, cDeviceId, cName)
                    } else {
                        UpdateDeviceActivity.start(
                            mContext!!, getString(R.string.connecting_device),
                            getString(R.string.and_take_your_hearing_aid_device_out_of_the_charging_case)
                        )
                    }
                }
            } else {
                DialogUtils.moreHint(mContext!!)
                    .setOnViewClickListener { viewHolder: BindViewHolder?, view: View?, tDialog: TDialog ->
                        tDialog.dismiss()
                    }
                    .create().show()
            }
        }

        rl_using_audiogram_test.setOnClickListener {
            if (userType == "2") {
                // Matching needs a connected hearing aid on this side and at least five dental bone
                // points. getParam reads five points from list2.
                if (!Configuration.instance().isHAAvailable(side) || list2.size < 5) {
                    DialogUtils.matchHint(mContext!!)
                        .setOnViewClickListener { viewHolder: BindViewHolder?, view: View?, tDialog: TDialog ->
                            tDialog.dismiss()
                        }
                        .create().show()
                } else {
                    //查询【DEVICE_SETTINGS_EQ_VALUE】配置编码
                    val paramsRx: JSONObject = JSONObject()
                    // Requests a single config key; first() then assumes the response list is not
                    // empty.
                    val keys = JSONArray()
                    keys.add("DEVICE_SETTINGS_EQ_VALUE")
                    paramsRx.put("configKeys", keys)
                    val body = postBody {
                        put("data", paramsRx)
                    }
                    shengTuoModel.queryConfigByCode(body) {
                        val configValue = it.data.list.first().configValue
                        // Only a comma-separated value with exactly 49 fields starts matching; any
                        // other shape leaves the click with no effect.
                        if (configValue.contains(",")) {
                            val params0 = configValue.split(",")
                            if (params0.size == 49) {
                                // Passes fields 4 through 31 (28 values) as integers; fields 0-3
                                // and 32-48 are not read here, and a non-numeric field throws
                                // before match runs.
                                DBsfUtils.EQ49(
                                    params0[4].toInt(),
                                    params0[5].toInt(),
                                    params0[6].toInt(),
                                    params0[7].toInt(),
                                    params0[8].toInt(),
                                    params0[9].toInt(),
                                    params0[10].toInt(),
                                    params0[11].toInt(),
                                    params0[12].toInt(),
                                    params0[13].toInt(),
                                    params0[14].toInt(),
                                    params0[15].toInt(),
                                    params0[16].toInt(),
                                    params0[17].toInt(),
                                    params0[18].toInt(),
                                    params0[19].toInt(),
                                    params0[20].toInt(),
                                    params0[21].toInt(),
                                    params0[22].toInt(),
                                    params0[23].toInt(),
                                    params0[24].toInt(),
                                    params0[25].toInt(),
                                    params0[26].toInt(),
                                    params0[27].toInt(),
                                    params0[28].toInt(),
                                    params0[29].toInt(),
                                    params0[30].toInt(),
                                    params0[31].toInt()
                                )
                                match()
                            }
                        }
                    }
                }


            } else {
                DialogUtils.moreHint(mContext!!)
                    .setOnViewClickListener { viewHolder: BindViewHolder?, view: View?, tDialog: TDialog ->
                        tDialog.dismiss()
                    }
                    .create().show()
            }
        }

        // lateinit data is assigned here; the tab handlers and the queryAudiogram callback clear
        // and refill it, so they rely on this having run.
        data = ArrayList()

        // cUserId is only set by userInfo, so this normally shows the empty view until an
        // audiogram response or a selected user fills the chart.
        if (cUserId.isEmpty()) {
            ll_empty.visibility = View.VISIBLE
            ll_chart.visibility = View.GONE
        } else {
            ll_chart.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE
        }

        manual_tv_left_ear.setOnClickListener {
            // Reselecting the active tab does nothing; otherwise the tab is selected exclusively
            // and the chart is rebuilt with only that list's line.
            if (!manual_tv_left_ear.isSelected) {
                manual_tv_left_ear.isSelected = true
                manual_tv_bone_conduction.isSelected = false
                manual_tv_dental_bone.isSelected = false
                manual_tv_right_ear.isSelected = false

                data.clear()
                val line = SlideYLine()
                line.setColor(ContextCompat.getColor(mContext!!, R.color.c95aefe))
                line.setType(0)
                line.setCanTouch(false)
                line.setPicture(R.mipmap.icon_chart_left_ear)
                list0.forEach {
                    // Each point's name is parsed as the x value and its value as the y value, so
                    // both must be numeric strings.
                    line.addPoint(SlideYChartPoint(it.name.toFloat(), it.value.toFloat()))
                }
                data.add(line)
                chart_view.data = data
                chart_view.fresh()
            }
        }

        //骨传导
        manual_tv_bone_conduction.setOnClickListener {
            if (!manual_tv_bone_conduction.isSelected) {
                manual_tv_left_ear.isSelected = false
                manual_tv_bone_conduction.isSelected = true
                manual_tv_dental_bone.isSelected = false
                manual_tv_right_ear.isSelected = false

                data.clear()
                val line = SlideYLine()
                line.setColor(ContextCompat.getColor(mContext!!, R.color.c333333))
                line.setType(0)
                line.setCanTouch(false)
                line.setPicture(R.mipmap.icon_chart_bone_conduction)
                list1.forEach {
                    line.addPoint(SlideYChartPoint(it.name.toFloat(), it.value.toFloat()))
                }
                data.add(line)
                chart_view.data = data
                chart_view.fresh()
            }
        }

        //牙骨
        manual_tv_dental_bone.setOnClickListener {
            if (!manual_tv_dental_bone.isSelected) {
                manual_tv_left_ear.isSelected = false
                manual_tv_bone_conduction.isSelected = false
                manual_tv_dental_bone.isSelected = true
                manual_tv_right_ear.isSelected = false

                data.clear()
                val line = SlideYLine()
                line.setColor(ContextCompat.getColor(mContext!!, R.color.c999999))
                // The dental bone line uses type 1, while the other three tabs use type 0.
                line.setType(1)
                line.setCanTouch(false)
                line.setPicture(R.mipmap.icon_chart_dental_bone)
                list2.forEach {
                    line.addPoint(SlideYChartPoint(it.name.toFloat(), it.value.toFloat()))
                }
                data.add(line)
                chart_view.data = data
                chart_view.fresh()
            }
        }

        //右耳
        manual_tv_right_ear.setOnClickListener {
            if (!manual_tv_right_ear.isSelected) {
                manual_tv_left_ear.isSelected = false
                manual_tv_bone_conduction.isSelected = false
                manual_tv_dental_bone.isSelected = false
                manual_tv_right_ear.isSelected = true

                data.clear()
                val line = SlideYLine()
                line.setColor(ContextCompat.getColor(mContext!!, R.color.cfa5151))
                line.setType(0)
                line.setCanTouch(false)
                line.setPicture(R.mipmap.icon_chart_right_ear)
                list3.forEach {
                    line.addPoint(SlideYChartPoint(it.name.toFloat(), it.value.toFloat()))
                }
                data.add(line)
                chart_view.data = data
                chart_view.fresh()
            }

        }

    }

    /**
     * Posts the user and device ids, then swaps in the four returned lists and redraws the chart
     * from them.
     */
    private fun queryAudiogram(userId: String, deviceId: String) {
        val json = JSONObject()
        json.put("userId", userId)
        json.put("deviceId", deviceId)
        val build = postBody {
            put("data", json)
        }
        shengTuoModel.queryAudiogram(build) {
            list0 = it.data.list0
            list1 = it.data.list1
            list2 = it.data.list2
            list3 = it.data.list3
            // Only the left ear and dental bone lists decide emptiness; data in just bone
            // conduction or right ear still shows the empty view.
            if (list0.isEmpty() && list2.isEmpty()) {
                ll_chart.visibility = View.GONE
                ll_empty.visibility = View.VISIBLE
            } else {
                ll_chart.visibility = View.VISIBLE
                ll_empty.visibility = View.GONE
                tv_no_data_time.text = it.data.createTime
                // Opens on the left ear tab when it has points, otherwise on dental bone, which is
                // non-empty here because of the check above.
                if (list0.isNotEmpty()) {
                    manual_tv_left_ear.isSelected = true
                    manual_tv_bone_conduction.isSelected = false
                    manual_tv_dental_bone.isSelected = false
                    manual_tv_right_ear.isSelected = false
                    data.clear()
                    val line = SlideYLine()
                    line.setColor(ContextCompat.getColor(mContext!!, R.color.c95aefe))
                    line.setType(0)
                    line.setCanTouch(false)
                    line.setPicture(R.mipmap.icon_chart_left_ear)
                    list0.forEach {
                        line.addPoint(
                            SlideYChartPoint(
                                it.name.toFloat(),
                                it.value.toFloat()
                            )
                        )
                    }
                    data.add(line)
                    chart_view.data = data
                    chart_view.fresh()
                } else {
                    manual_tv_left_ear.isSelected = false
                    manual_tv_bone_conduction.isSelected = false
                    manual_tv_dental_bone.isSelected = true
                    manual_tv_right_ear.isSelected = false
                    data.clear()
                    val line = SlideYLine()
                    line.setColor(ContextCompat.getColor(mContext!!, R.color.c999999))
                    line.setType(1)
                    line.setCanTouch(false)
                    line.setPicture(R.mipmap.icon_chart_dental_bone)
                    list2.forEach { list ->
                        line.addPoint(
                            SlideYChartPoint(
                                list.name.toFloat(),
                                list.value.toFloat()
                            )
                        )
                    }
                    data.add(line)
                    chart_view.data = data
                    chart_view.fresh()
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_audiometry
    }

    /**
     * Lines currently drawn; each tab change or audiogram load clears it and adds exactly one
     * line.
     */
    lateinit var data: ArrayList<SlideYLine>

    /**
     * EventBus handler for a chosen user: stores id, name and device and reloads the audiogram for
     * that device.
     */
    @Subscribe
    fun userInfo(userInfoEvent: UserInfoEvent) {
        cUserId = userInfoEvent.userId
        cName = userInfoEvent.name
        cDeviceId = userInfoEvent.deviceId
        fg_tv_user.text = cName
        queryAudiogram(cUserId, userInfoEvent.deviceId)
    }

    /**
     * EQ gains from getParam, written in the read step as channel gains 4, 5, 6 and so on in array
     * order.
     */
    lateinit var intArr: IntArray

    /**
     * Converts the first five dental bone points to clamped dB inputs: value minus offset plus 18.
     * Example: value 50 with key1 40 gives 28, inside [6,30]; value 70 gives 48, clamped to 30.
     * Needs list2 to hold at least five numeric points.
     */
    private fun getParam() {
        var db1 = list2.first().value.toInt() - key1 + 18
        var db2 = list2[1].value.toInt() - key2 + 18
        var db3 = list2[2].value.toInt() - key3 + 18
        var db4 = list2[3].value.toInt() - key4 + 18
        var db5 = list2[4].value.toInt() - key5 + 18
        // Upper limits rise from 30 to 33 and lower limits from 6 to 9 across the five values.
        if (db1 > 30)
            db1 = 30
        if (db2 > 30)
            db2 = 30
        if (db3 > 31)
            db3 = 31
        if (db4 > 32)
            db4 = 32
        if (db5 > 33)
            db5 = 33
        if (db1 < 6)
            db1 = 6
        if (db2 < 6)
            db2 = 6
        if (db3 < 7)
            db3 = 7
        if (db4 < 8)
            db4 = 8
        if (db5 < 9)
            db5 = 9
        Log.d(
            "dBsuanfa",
            "db1 = $db1  db2 = $db2  db3 = $db3  db4 = $db4  db5 = $db5"
        )
        // The caller relies on this being set before any READ step's onPostExecute reads intArr.
        intArr = DBsfUtils.YdEQ31(
            db1, db2, db3, db4, db5
        )
        Log.d("dBsuanfa", "${Arrays.toString(intArr)}")
    }

    /**
     * A chain already queued or running blocks a new one, because the companion task field is
     * shared and each step replaces it.
     */
    internal fun match() {
        if (initializeSDKParameters?.status == AsyncTask.Status.PENDING ||
                initializeSDKParameters?.status == AsyncTask.Status.RUNNING) {
            return
        }
        getParam()
        // An unconfigured model starts from detection, and the initialize step marks it
        // configured, so later matches start directly with reading.
        if (!getHearingAidModel(side)!!.isConfigured) {
            initializeSDKParameters = InitializeSDKParameters(side, DETECT_DEVICE)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            initializeSDKParameters =
                    InitializeSDKParameters(side, READ_DEVICE)
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR
                            )
        }
    }

    private fun getHearingAidModel(side: HearingAidModel.Side): HearingAidModel? {
        return Configuration.instance().getDescriptor(side)
    }

    /**
     * Looks up a parameter in the memory chosen by index2, which at read completion is the slot
     * the next write will target; an ArkException yields null so the caller can stop the chain.
     */
    private fun getParameter(paramId: String): Parameter? {
        return try {
            getHearingAidModel(side)!!.memories!!.getItem(index2)!!.parameters!!.getById(paramId)
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
            null
        }
    }

    /**
     * One SDK step per instance, selected by command 0-4 as in the companion constants;
     * onPostExecute starts the next step, so the whole flow is a chain of single tasks.
     */
    private inner class InitializeSDKParameters(private val side: HearingAidModel.Side, private val command: Int) :
            AsyncTask<Void, Int, Void>() {
        private val communicationAdaptor: CommunicationAdaptor?
        var deviceInfo: DeviceInfo? = null
        /**
         * Handle of the started SDK operation; null after a failure or when nothing was started,
         * which onPostExecute treats as a stop.
         */
        var res: AsyncResult? = null
        private val product: Product?
        private val TAGSP: String
        protected override fun doInBackground(vararg voids: Void): Void? {
            return try {
                when (command) {
                    0 -> res = communicationAdaptor!!.beginDetectDevice()
                    1 -> res = product!!.beginInitializeDevice(communicationAdaptor)
                    // mem is read at execution time, so it reflects index before onPostExecute
                    // increments it.
                    2 -> res = product!!.beginReadParameters(mem)
                    // The write is skipped if the device became unavailable, leaving res null so
                    // the chain stops.
                    3 -> if (Configuration.instance().isHAAvailable(side)) {
                        res = product!!.beginWriteParameters(mem2)
                    }
                    4 -> res = product!!.beginConfigureDevice()
                }
                if (res == null) return null
                // Polls until the SDK reports completion, publishing progress on each pass.
                while (!res!!.isIsFinished()) {
                    publishProgress(res!!.getProgressValue())
                }
                // getResult surfaces a failed operation as an ArkException, caught below.
                res!!.getResult()
                null
            } catch (e: ArkException) {
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
                Logger.t(TAGSP).e(e, e.message.toString())
                res = null
                null
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            when (command) {
                0 -> if (dialog0 != null) {
                    dialog0!!.show()
                }
                // Skips showing the matching dialog again when later read steps run while it is
                // already visible.
                2 -> if (dialog2 != null && !dialog2!!.isVisible) {
                    dialog2?.show()
                }
            }
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (res == null) {
                stopChain()
                return
            }
            try {
                when (command) {
                    0 -> {
                        // Detection result is kept in deviceInfo, then initialization is chained.
                        deviceInfo = communicationAdaptor!!.endDetectDevice(res)
                        initializeSDKParameters = InitializeSDKParameters(side, INITIALIZE_DEVICE)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    1 -> {
                        product!!.endInitializeDevice(res)
                        Log.d("onPostExecute", "onPostExecute: 初始化成功")
                        if (dialog0 != null) {
                            dialog0!!.dismiss()
                        }
                        // Marking the model configured makes the next match skip detection and
                        // initialization.
                        getHearingAidModel(side)!!.setProductInitialized(true)
                        getHearingAidModel(side)!!.setConfigured(true)
                        initializeSDKParameters =
                                InitializeSDKParameters(side, READ_DEVICE)
                                        .executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR
                                        )
                    }
                    2 -> {
                        // Advances the read slot now, after doInBackground has already used the
                        // old value for mem.
                        index++

                        isBusy = false
                        val aaa = intArr

                        // The lambda's index shadows the field: element i goes to channel gain
                        // index+4, so a gain array of n values fills channels 4 through n+3; a
                        // missing parameter stops the whole chain.
                        aaa.forEachIndexed { index, i ->
                            val parameter = getParameter(
                                "X_EQ_ChannelGain_dB[" + (index + 4) + "]"
                            )
                            if (parameter == null) {
                                stopChain()
                                return
                            }
                            parameter.setValue(i)
                        }

                        initializeSDKParameters =
                                InitializeSDKParameters(side, WRITE_TO_DEVICE)
                                        .executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR
                                        )
                        // Wraps after the fourth read so the next match starts at memory 0.
                        if (index == 4) {
                            index = 0
                        }
                    }
                    3 -> {
                        // Counts completed writes; four of them, for memories 0 to 3, end the
                        // match with a success message, otherwise the next read starts.
                        index2++
                        // 响应写命令
                        isBusy = false
                        Log.d("isActiveView", "onPostExecute: 111")
                        if (index2 == 4) {
                            index2 = 0
                            dialog2?.dismiss()
                            Utils.showShort(getString(R.string.match_success))
                        } else {
                            initializeSDKParameters =
                                    InitializeSDKParameters(side, READ_DEVICE)
                                            .executeOnExecutor(
                                                    AsyncTask.THREAD_POOL_EXECUTOR
                                            )
                        }
                    }
                }
            } catch (e: ArkException) {
                e.printStackTrace()
                Log.e("ArkException", e.message.toString())
                stopChain()
            }
        }

        /**
         * Resets both memory counters and dismisses the dialog for the current phase: dialog0 for
         * detect and initialize, dialog2 for read and write.
         */
        private fun stopChain() {
            index = 0
            index2 = 0
            if (command < READ_DEVICE) dialog0?.dismiss() else dialog2?.dismiss()
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        /**
         * Captures adaptor and product from the side's model when the step is created; a missing
         * model throws here, on the caller's thread.
         */
        init {
            communicationAdaptor = getHearingAidModel(side)!!.communicationAdaptor
            product = getHearingAidModel(side)!!.product
            TAGSP = "GoogleSuperAI"
        }
    }

    /**
     * Memory for read steps from index; any value above 2 maps to memory 3.
     */
    val mem: ParameterSpace
        get() {
            return when (index) {
                0 -> ParameterSpace.kNvmMemory0
                1 -> ParameterSpace.kNvmMemory1
                2 -> ParameterSpace.kNvmMemory2
                else -> ParameterSpace.kNvmMemory3
            }
        }
    /**
     * Memory for write steps from index2, with the same mapping as mem.
     */
    val mem2: ParameterSpace
        get() {
            return when (index2) {
                0 -> ParameterSpace.kNvmMemory0
                1 -> ParameterSpace.kNvmMemory1
                2 -> ParameterSpace.kNvmMemory2
                else -> ParameterSpace.kNvmMemory3
            }
        }

    companion object {
        private const val CONFIGURE_DEVICE = 4
        private const val DETECT_DEVICE = 0
        private const val INITIALIZE_DEVICE = 1
        private const val READ_DEVICE = 2
        private const val WRITE_TO_DEVICE = 3
        /**
         * Shared by every instance of this fragment, so a chain started from one instance also
         * blocks match() in another.
         */
        private var initializeSDKParameters: AsyncTask<Void, Int, Void>? = null
        /**
         * Set false whenever a read or write step completes.
         */
        var isBusy: Boolean = false
        private var isInitialize: Boolean = false
        private var isActive = true
    }
}
