/*
 * Shows a freshly measured audiogram on a chart and lets the user either save it to the server or
 * push matching EQ gains into the left hearing aid. The points come from the intent extras and
 * stay in the list field; saving posts them and finishes the screen. Matching first derives gains
 * from the first five points and the per-frequency offsets fetched at start-up. It then runs a
 * chain of AsyncTasks, each of which starts the next from onPostExecute: detect (if the aid is not
 * yet configured), initialize, then read and write alternately for four memories. The chain ends
 * by saving the audiogram, and state shared in the companion keeps a second run from starting
 * while one is in progress.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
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
import com.calvivio.commom.net.bean.QueryAudiogramBean.DataBean.ListBean
import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.st.shengtuo.R
import com.st.shengtuo.common.EventBusHelper
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.Utils
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.DBsfUtils
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.chart.SlideYChartPoint
import com.st.shengtuo.widget.chart.SlideYChartView
import com.st.shengtuo.widget.chart.SlideYLine
import kotlinx.android.synthetic.main.activity_hearing_assessment_result.*
import java.util.Arrays
import java.util.Date

class HearingAssessmentResultActivity : BaseActivity() {

    /**
     * Filled from the intent extras in initData; an absent extra becomes an empty string.
     */
    private var cUserId = ""
    private var cName = ""
    private var cDeviceId = ""

    private val shengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(ShengTuoModel::class.java)
    }
    /**
     * Audiogram points from the intent; getParam reads entries 0 to 4, so a chain needs at least
     * five points.
     */
    private var list = ArrayList<ListBean>()


    companion object {

        // Holds the most recently started step of the device chain; each step replaces it with the
        // next one.
        private var initializeSDKParameters: AsyncTask<Void, Int, Void>? = null
        // Set when a chain starts and cleared only after the fourth write or in stopMatching; as a
        // companion field it is shared by every instance of this activity.
        var isBusy = false
        private var isInitialize = false

        // Command codes that tell InitializeSDKParameters which device operation to run.
        private const val DETECT_DEVICE = 0
        private const val INITIALIZE_DEVICE = 1
        private const val READ_DEVICE = 2
        private const val WRITE_TO_DEVICE = 3
        private const val CONFIGURE_DEVICE = 4

        // memory slot read next
        private var index = 0
        // memory slot written next
        private var index2 = 0

        // The log tag is the simple name of ParameterSpace, not of this activity.
        private val TAG = ParameterSpace::class.java.simpleName
        private var isActive = true
        // Passes the points and user details as extras and finishes the calling activity, so back
        // navigation skips it.
        fun start(activity: Activity, list: ArrayList<ListBean>, cUserId: String, cDeviceId: String, cName: String) {
            val intent = Intent(activity, HearingAssessmentResultActivity::class.java)
            intent.putExtra("list", list)
            intent.putExtra("userId", cUserId)
            intent.putExtra("cDeviceId", cDeviceId)
            intent.putExtra("cName", cName)
            activity.startActivity(intent)
            activity.finish()
        }
    }


    /**
     * Every device operation in this screen targets the left aid only.
     */
    private val side: HearingAidModel.Side = HearingAidModel.Side.Left

    var dialog0: TDialog? = null
    var dialog2: TDialog? = null


    /**
     * Per-frequency offsets for 1k, 2k, 3k, 4k and 6k. They stay at 40 unless queryYadaoConfigList
     * returns a matching configKey.
     */
    private var key1 = 40
    private var key2 = 40
    private var key3 = 40
    private var key4 = 40
    private var key5 = 40

    /**
     * Written by getParam just before a chain starts, and read when each READ_DEVICE step
     * finishes.
     */
    lateinit var intArr: IntArray

    override fun initData() {
        super.initData()
        title = getString(R.string.dental_bone_guide_hearing_assessment)
        cUserId = intent.getStringExtra("userId") ?: ""
        cDeviceId = intent.getStringExtra("cDeviceId") ?: ""
        cName = intent.getStringExtra("cName") ?: ""
        list = intent.getSerializableExtra("list") as ArrayList<ListBean>
        val slideYLines = java.util.ArrayList<SlideYLine>()
        val line = SlideYLine()
        line.color = ContextCompat.getColor(mContext, R.color.c999999)
        line.type = 1
        line.canTouch = false
        line.picture = R.mipmap.icon_chart_dental_bone


        for (bean in list) {
            // Each point's name is used as the x value and its value as the y value, so both must
            // parse as floats.
            val x = bean.name.toFloat()
            val y = bean.value.toFloat()
            val yChartPoint = SlideYChartPoint(x, y)
            line.addPoint(yChartPoint)
        }

        slideYLines.add(line)

        chart_view.setData(slideYLines)
        chart_view.fresh()

        result_tv_name.text = cName
        result_tv_time.text = Mytools.getTime(Date(System.currentTimeMillis()), 1)
        result_tv_save.setOnClickListener {
            saveData(list)
        }

        result_tv_using_test.setOnClickListener {

            val postJson = JSONObject()
            val array = JSONArray()
            array.add("DEVICE_SETTINGS_EQ_VALUE")
            postJson["configKeys"] = array
            val requestBody = postBody {
                put("data", postJson)
            }
            // Fetches the DEVICE_SETTINGS_EQ_VALUE config and uses only the first entry's
            // comma-separated value.
            shengTuoModel.queryConfigByCode(requestBody, onSuccess = {

                val list = it.data.list
                val configValue = list.first().configValue

                if (configValue.contains(",")) {
                    val split = configValue.split(",")
                    // A value with exactly 49 fields passes fields 4 through 31 (28 integers) to
                    // EQ49 and then starts the device chain. Any other count does nothing.
                    if (split.size == 49) {
                        DBsfUtils.EQ49(
                                split[4].toInt(),
                                split[5].toInt(),
                                split[6].toInt(),
                                split[7].toInt(),
                                split[8].toInt(),
                                split[9].toInt(),
                                split[10].toInt(),
                                split[11].toInt(),
                                split[12].toInt(),
                                split[13].toInt(),
                                split[14].toInt(),
                                split[15].toInt(),
                                split[16].toInt(),
                                split[17].toInt(),
                                split[18].toInt(),
                                split[19].toInt(),
                                split[20].toInt(),
                                split[21].toInt(),
                                split[22].toInt(),
                                split[23].toInt(),
                                split[24].toInt(),
                                split[25].toInt(),
                                split[26].toInt(),
                                split[27].toInt(),
                                split[28].toInt(),
                                split[29].toInt(),
                                split[30].toInt(),
                                split[31].toInt()
                        )
                        writeDb()
                    }
                }


            })
        }
        val userInfo = UserManager.getUserInfo()?.data
        // The button that triggers device matching is shown only for userType "2".
        if (userInfo?.userType == "2") {
            result_tv_using_test.visibility = View.VISIBLE
        } else {
            result_tv_using_test.visibility = View.GONE
        }

        // dialog0 covers detection and initialization, and dialog2 covers the read/write loop.
        // Both are created here so the async steps can show and dismiss them.
        dialog0 = DialogUtil.loadingDialog(this, getString(R.string.initialization))
        dialog2 = DialogUtil.loadingDialog(this, getString(R.string.matching))


        val postJson = JSONObject()
        val requestBody = postBody {
            put("data", postJson)
        }
        // Replaces the default offsets with server values keyed by frequency name; unrecognised
        // keys are ignored.
        shengTuoModel.queryYadaoConfigList(requestBody, onSuccess = {
            for (bean in it.data.list) {
                if (bean.configKey == "1k") {
                    key1 = bean.configValue.toInt()
                }
                if (bean.configKey == "2k") {
                    key2 = bean.configValue.toInt()
                }
                if (bean.configKey == "3k") {
                    key3 = bean.configValue.toInt()
                }
                if (bean.configKey == "4k") {
                    key4 = bean.configValue.toInt()
                }
                if (bean.configKey == "6k") {
                    key5 = bean.configValue.toInt()
                }
            }
        })
    }

    /**
     * Only list2 carries points; list0, list1 and list3 are sent as empty arrays. On success the
     * user info event is broadcast and the screen closes.
     */
    private fun saveData(list: ArrayList<ListBean>) {
        val requestBody = JSONObject()
        requestBody["deviceId"] = cDeviceId
        requestBody["userId"] = cUserId

        val list0 = JSONArray()
        val list1 = JSONArray()
        val list2 = JSONArray()
        val list3 = JSONArray()
        for (bean in list) {
            val listBean = JSONObject()
            listBean["name"] = bean.name
            listBean["value"] = bean.value
            list2.add(listBean)
        }
        requestBody["list0"] = list0
        requestBody["list1"] = list1
        requestBody["list2"] = list2
        requestBody["list3"] = list3
        val body = postBody {
            put("data", requestBody)
        }
        shengTuoModel.updateAudiogram(body, onSuccess = {
            EventBusHelper.sendUserInfo(cUserId, cDeviceId, cName)
            finish()
        })
    }

    /**
     * Builds the same payload as saveData but posts it through saveDeviceCheckDatas, and starts
     * the device chain on success.
     */
    private fun test(list: ArrayList<ListBean>) {
        val json = JSONObject()
        json["deviceId"] = cDeviceId
        json["userId"] = cUserId

        val list0 = JSONArray()
        val list1 = JSONArray()
        val list2 = JSONArray()
        val list3 = JSONArray()
        for (bean in list) {
            val listBean = JSONObject()
            listBean["name"] = bean.name
            listBean["value"] = bean.value
            list2.add(listBean)
        }
        json["list0"] = list0
        json["list1"] = list1
        json["list2"] = list2
        json["list3"] = list3
        val body = postBody {
            put("data", json)
        }
        shengTuoModel.saveDeviceCheckDatas(body, onSuccess = {
            writeDb()
        })

    }

    private fun getParam() {
        val ljdb1 = list.first().value.toInt()
        val ljdb2 = list[1].value.toInt()
        val ljdb3 = list[2].value.toInt()
        val ljdb4 = list[3].value.toInt()
        val ljdb5 = list[4].value.toInt()
        // Each gain is the measured value minus its frequency offset plus 18. For example, value
        // 50 with key1 40 gives 28.
        val db1 = ljdb1 - key1 + 18
        val db2 = ljdb2 - key2 + 18
        val db3 = ljdb3 - key3 + 18
        val db4 = ljdb4 - key4 + 18
        val db5 = ljdb5 - key5 + 18

        var LDB1 = db1
        var LDB2 = db2
        var LDB3 = db3
        var LDB4 = db4
        var LDB5 = db5

        // Clamps the gains to [6,30], [6,30], [7,31], [8,32] and [9,33]. For example, value 70
        // with offset 40 gives 48, which is capped at 30, and value 20 gives -2, which is raised
        // to 6.
        if (LDB1 > 30) {
            LDB1 = 30
        }
        if (LDB2 > 30) {
            LDB2 = 30
        }
        if (LDB3 > 31) {
            LDB3 = 31
        }
        if (LDB4 > 32) {
            LDB4 = 32
        }
        if (LDB5 > 33) {
            LDB5 = 33
        }
        if (LDB1 < 6) LDB1 = 6
        if (LDB2 < 6) LDB2 = 6
        if (LDB3 < 7) LDB3 = 7
        if (LDB4 < 8) LDB4 = 8
        if (LDB5 < 9) LDB5 = 9


        Log.d("dBsuanfa", "db1 = $LDB1  db2 = $LDB2  db3 = $LDB3  db4 = $LDB4  db5 = $LDB5")

        // The five clamped gains are expanded into the per-channel array that READ_DEVICE copies
        // into the memory parameters.
        intArr = DBsfUtils.YdEQ31(LDB1, LDB2, LDB3, LDB4, LDB5)
        val toString = Arrays.toString(intArr)
        Log.d("dBsuanfa", toString)
    }


    internal fun writeDb() {
        // Stops a second chain from starting while one is running. getParam still recomputes the
        // gains when no aid is available, even though no chain starts then.
        if (isBusy) return
        getParam()

        if (Configuration.instance().isHAAvailable(side)) {
            isBusy = true
            //读取配置中的存储器 flash
            if (!getHearingAidModel(side)!!.isConfigured) {
                initializeSDKParameters = InitializeSDKParameters(side, DETECT_DEVICE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                initializeSDKParameters = InitializeSDKParameters(side, Companion.READ_DEVICE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

    }


    /**
     * Runs one device operation off the main thread. Its onPostExecute finishes the operation and
     * starts the next step, so the steps always run one at a time in chain order.
     */
    private inner class InitializeSDKParameters(private val side: HearingAidModel.Side, private val command: Int) : AsyncTask<Void, Int, Void>() {
        private val communicationAdaptor: CommunicationAdaptor?
        private val product: Product?
        private val TAGSP: String

        var deviceInfo: DeviceInfo? = null
        var res: AsyncResult? = null
        var error: String? = null

        /**
         * Takes the left or right descriptor's adaptor and product when the task is built; a
         * missing descriptor throws here.
         */
        init {
            communicationAdaptor = Configuration.instance().getDescriptor(side)!!.communicationAdaptor
            product = Configuration.instance().getDescriptor(side)!!.product
            TAGSP = "GoogleSuperAI"
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                when (command) {
                    DETECT_DEVICE -> res = communicationAdaptor!!.beginDetectDevice()
                    INITIALIZE_DEVICE -> res = product!!.beginInitializeDevice(communicationAdaptor)
                    READ_DEVICE -> {
                        Logger.t(TAGSP).d("开始读")
                        res = product!!.beginReadParameters(mem)
                        Logger.t(TAGSP).d("READ_DEVICE $res")
                        Logger.t(TAGSP).d(res!!.progressValue)
                        Log.d(TAGSP, res!!.progressValue.toString())
                    }
                    WRITE_TO_DEVICE -> if (Configuration.instance().isHAAvailable(side)) {
                        res = product!!.beginWriteParameters(mem2)
                    }
                    CONFIGURE_DEVICE -> res = product!!.beginConfigureDevice()
                }
                // res stays null only when a write is skipped because the aid is unavailable.
                // onPostExecute then stops matching with a null error, so no toast is shown.
                if (res == null) return null


                // Polls the result in a tight loop until it finishes, publishing progress on each
                // pass.
                while (!res!!.isIsFinished) {
                    publishProgress(res!!.progressValue)
                }
                val result = res!!.result
            } catch (e: ArkException) {
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
                Logger.t(TAGSP).e(e, e.message.toString())
                res = null
                error = e.message.toString()
            }

            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            isActiveView(false)
            when (command) {
                DETECT_DEVICE -> dialog0?.show()
                // READ_DEVICE runs four times per chain, so the dialog is shown only when it is
                // not already visible.
                READ_DEVICE -> if (dialog2 != null) {
                    if (!dialog2!!.isVisible) {
                        dialog2?.show()
                    }
                }
            }
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // A null result means the background step failed or was skipped, and the whole chain
            // is torn down.
            if (res == null) {
                stopMatching(error)
                return
            }
            try {
                when (command) {
                    DETECT_DEVICE -> {
                        deviceInfo = communicationAdaptor!!.endDetectDevice(res)
                        initializeSDKParameters = InitializeSDKParameters(side, INITIALIZE_DEVICE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    INITIALIZE_DEVICE -> {
                        product!!.endInitializeDevice(res)
                        Log.d("onPostExecute", "onPostExecute: 初始化成功")
                        dialog0?.dismiss()
                        // Setting these flags lets the next writeDb skip detection and go straight
                        // to reading.
                        getHearingAidModel(side)!!.isProductInitialized = true
                        getHearingAidModel(side)!!.isConfigured = true
                        initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    READ_DEVICE -> {
                        product!!.endReadParameters(res)
                        // index counts completed reads. It tracks index2 because each read is
                        // followed by one write.
                        index++
                        isActiveView(true)
                        val arr = intArr
                        var X_EQ_ChannelGain_dB_INDEX = 0
                        var i = 0
                        // channel gains start at parameter index 4
                        for (wift in arr) {
                            val asInt = wift
                            // Array element i goes to X_EQ_ChannelGain_dB[i + 4], so element 0
                            // sets channel 4. The parameter comes from memory index2, which
                            // matches the memory just read.
                            X_EQ_ChannelGain_dB_INDEX = i + 4
                            val parameter = getParameter("X_EQ_ChannelGain_dB[$X_EQ_ChannelGain_dB_INDEX]")
                            parameter!!.value = asInt
                            i++
                        }

                        initializeSDKParameters = InitializeSDKParameters(side, WRITE_TO_DEVICE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                        // Wrapping after four reads makes the next chain start again at memory 0.
                        if (index == 4) {
                            index = 0
                        }
                    }
                    WRITE_TO_DEVICE -> {
                        product!!.endWriteParameters(res)
                        index2++
                        Log.d("isActiveView", "onPostExecute: 111")
                        // After the fourth write, all four memories hold the new gains. The chain
                        // resets, reports success and saves the audiogram. Before that, it reads
                        // the next memory.
                        if (index2 == 4) {
                            index2 = 0
                            dialog2?.dismiss()
                            Utils.showShort(getString(R.string.match_success))
                            isActiveView(true)
                            isBusy = false
                            saveData(list)
                        } else {
                            initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }
                    }
                }
            } catch (e: ArkException) {
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
                stopMatching(e.message.toString())
            }

        }

        /**
         * Progress values published by doInBackground are passed to the superclass and otherwise
         * ignored.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)

        }
    }

    /**
     * Records the flag in the companion field isActive.
     */
    private fun isActiveView(active: Boolean) {

        isActive = active
    }

    /**
     * Resets both memory counters and the busy flag so a later writeDb starts cleanly from memory
     * 0. A toast is shown only when there is a message.
     */
    private fun stopMatching(message: String?) {
        dialog0?.dismiss()
        dialog2?.dismiss()
        isActiveView(true)
        index = 0
        index2 = 0
        isBusy = false
        if (message != null) Utils.showShort(message)
    }

    /**
     * Returns the descriptor registered for the given side in the shared Configuration.
     */
    private fun getHearingAidModel(side: HearingAidModel.Side): HearingAidModel? {
        return Configuration.instance().getDescriptor(side)
    }


    /**
     * Looks up a parameter by id in memory index2 of the left aid, and returns null if the SDK
     * throws.
     */
    private fun getParameter(param: String): Parameter? {
        try {
            return getHearingAidModel(side)!!.memories.getItem(index2).parameters.getById(param)
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }
        return null
    }

    /**
     * Maps index2 0, 1 and 2 to the matching NVM memory; any other value maps to memory 3.
     */
    val mem2: ParameterSpace get() {
        when (index2) {
            0 -> return ParameterSpace.kNvmMemory0
            1 -> return ParameterSpace.kNvmMemory1
            2 -> return ParameterSpace.kNvmMemory2
            else -> return ParameterSpace.kNvmMemory3
        }
    }


    /**
     * Same mapping as mem2 but driven by index, for the memory that READ_DEVICE reads.
     */
    val mem: ParameterSpace get() {
        when (index) {
            0 -> return ParameterSpace.kNvmMemory0
            1 -> return ParameterSpace.kNvmMemory1
            2 -> return ParameterSpace.kNvmMemory2
            else -> return ParameterSpace.kNvmMemory3
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hearing_assessment_result
    }
}
