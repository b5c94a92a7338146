/*
 * Reads four memory banks of hearing-aid parameters from the left aid through the ark SDK, then,
 * when the user taps the request button, sends them with a problem text as a remote debug record.
 * The reading runs as a chain of InitializeSDKParameters tasks: each task's onPostExecute starts
 * the next one, going detect, initialize, then four reads, or straight to the reads when the aid
 * is already configured. The shared counter index chooses both the memory bank that is read and
 * the list that receives its values. The static initializeSDKParameters always holds the newest
 * task in the chain, so onDestroy can cancel it.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.ark.ArkException
import com.ark.AsyncResult
import com.ark.CommunicationAdaptor
import com.ark.DeviceInfo
import com.ark.Parameter
import com.ark.ParameterSpace
import com.ark.Product
import com.orhanobut.logger.Logger
import com.calvivio.commom.net.bean.DownDeviceDebugRecordDataBean
import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.utils.HearingAidModel.Side
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.CirclePercentBar

class RemoteDebuggingActivity : BaseActivity() {
    /**
     * Nothing in this class assigns side, so every descriptor lookup, task and record below uses
     * the left aid.
     */
    private var side: Side = Side.Left
    /**
     * Built through BaseVMFactory on first use, which is the first tap that passes the size check
     * in the request handler.
     */
    private val shengTuoModel by lazy {
        ViewModelProviders.of(
            this,
            BaseVMFactory.factory
        ).get(
            ShengTuoModel::class.java
        )
    }

    /**
     * Callers mostly apply !!, so if Configuration has no descriptor for the side, those calls
     * throw NullPointerException rather than returning.
     */
    private fun getHearingAidModel(s: Side): HearingAidModel? {
        return Configuration.instance().getDescriptor(s)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_debugging
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.remote_debugging))
        // Problem text passed in by start(); it is copied unchanged into the record's "problem"
        // field.
        val content = intent.getStringExtra("content")
        // dialog0 covers detect and initialize, and dialog2 covers the four reads; both are
        // created before any task runs, because onPreExecute and onPostExecute reach them.
        dialog0 = DialogUtil.loadingDialog(mContext, getString(R.string.initialization))
        dialog2 = DialogUtil.loadingDialog(mContext, getString(R.string.reading))
        // An unconfigured aid goes through detect, then initialize, then the reads. A configured
        // aid, for example one set up by an earlier visit to this screen, skips straight to
        // reading bank 0.
        if (!getHearingAidModel(side)!!.isConfigured) {
            initializeSDKParameters =
                InitializeSDKParameters(side, DETECT_DEVICE).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
                )
        } else {
            initializeSDKParameters =
                InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
                )
        }
        findViewById<TextView>(R.id.remote_debugging_tv_request).setOnClickListener {
            // Each completed read adds 18 values (16 EQ bands, noise reduction, feedback control),
            // so all four lists are full only after the whole chain has finished. A tap while
            // reading is still running, or after a read has failed, does nothing.
            if (list1.size < 18 || list2.size < 18 || list3.size < 18 || list4.size < 18) return@setOnClickListener
            val deviceDebugInfo = JSONObject().apply {
                put("deviceId", getHearingAidModel(side)?.address)
                put("problem", content)
                val initDatas = JSONObject().apply {
                    val data0 = JSONObject().apply {
                        // The JSON keys are not the resource names the values were read under:
                        // list index 0 came from R.string.eq1 and is sent as eq0, and index 5 came
                        // from R.string.eq7 and is sent as eq6. The same fixed position-to-key map
                        // is repeated for all four banks.
                        put("eq0", list1[0])
                        put("eq1", list1[1])
                        put("eq2", list1[2])
                        put("eq3", list1[3])
                        put("eq4", list1[4])
                        put("eq6", list1[5])
                        put("eq8", list1[6])
                        put("eq10", list1[7])
                        put("eq12", list1[8])
                        put("eq14", list1[9])
                        put("eq16", list1[10])
                        put("eq20", list1[11])
                        put("eq24", list1[12])
                        put("eq28", list1[13])
                        put("eq32", list1[14])
                        put("eq40", list1[15])
                        // Position 16 holds the bucketed noise-reduction value, and 17 holds the
                        // raw feedback-control value, both added by the READ_DEVICE branch.
                        put("X_NR_Depth", list1[16])
                        put("X_FBC_Enable", list1[17])
                    }
                    val data1 = JSONObject().apply {
                        put("eq0", list2[0])
                        put("eq1", list2[1])
                        put("eq2", list2[2])
                        put("eq3", list2[3])
                        put("eq4", list2[4])
                        put("eq6", list2[5])
                        put("eq8", list2[6])
                        put("eq10", list2[7])
                        put("eq12", list2[8])
                        put("eq14", list2[9])
                        put("eq16", list2[10])
                        put("eq20", list2[11])
                        put("eq24", list2[12])
                        put("eq28", list2[13])
                        put("eq32", list2[14])
                        put("eq40", list2[15])
                        put("X_NR_Depth", list2[16])
                        put("X_FBC_Enable", list2[17])
                    }
                    val data2 = JSONObject().apply {
                        put("eq0", list3[0])
                        put("eq1", list3[1])
                        put("eq2", list3[2])
                        put("eq3", list3[3])
                        put("eq4", list3[4])
                        put("eq6", list3[5])
                        put("eq8", list3[6])
                        put("eq10", list3[7])
                        put("eq12", list3[8])
                        put("eq14", list3[9])
                        put("eq16", list3[10])
                        put("eq20", list3[11])
                        put("eq24", list3[12])
                        put("eq28", list3[13])
                        put("eq32", list3[14])
                        put("eq40", list3[15])
                        put("X_NR_Depth", list3[16])
                        put("X_FBC_Enable", list3[17])
                    }
                    val data3 = JSONObject().apply {
                        put("eq0", list4[0])
                        put("eq1", list4[1])
                        put("eq2", list4[2])
                        put("eq3", list4[3])
                        put("eq4", list4[4])
                        put("eq6", list4[5])
                        put("eq8", list4[6])
                        put("eq10", list4[7])
                        put("eq12", list4[8])
                        put("eq14", list4[9])
                        put("eq16", list4[10])
                        put("eq20", list4[11])
                        put("eq24", list4[12])
                        put("eq28", list4[13])
                        put("eq32", list4[14])
                        put("eq40", list4[15])
                        put("X_NR_Depth", list4[16])
                        put("X_FBC_Enable", list4[17])

                    }
                    // data0 to data3 follow bank order, because list1 to list4 were filled from
                    // kNvmMemory0 to kNvmMemory3 in turn.
                    put("data0", data0)
                    put("data1", data1)
                    put("data2", data2)
                    put("data3", data3)
                    // Volume is read from the descriptor at tap time and not from the device
                    // memories; the safe calls let a missing descriptor or wireless control give a
                    // null value instead of throwing.
                    put("X_Volume", getHearingAidModel(side)?.wirelessControl?.volume)

                }
                put("initDatas", initDatas)
            }
            // The debug record is wrapped under "data" by postBody. The resulting body is handed
            // to the view model, whose callback runs the UI changes below.
            postBody {
                put("data", deviceDebugInfo)
            }.apply {
                shengTuoModel.addDeviceDebugRecord(this) {
                    // The lists are emptied only after the record was added. Sending again then
                    // needs another full read; until then a tap is ignored.
                    list1.clear()
                    list2.clear()
                    list3.clear()
                    list4.clear()
                    findViewById<LinearLayout>(R.id.ll_request_debugging).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_send_progress).visibility = View.VISIBLE
                    // Animates the progress ring to 100 percent, which the success layout then
                    // replaces.
                    findViewById<CirclePercentBar>(R.id.remote_debugging_cpb).setPercentData(
                        100f,
                        DecelerateInterpolator()
                    )
                    // After 2000 ms the progress panel is swapped for the success panel; the
                    // request panel stays hidden, so the screen cannot send again.
                    findViewById<CirclePercentBar>(R.id.remote_debugging_cpb).postDelayed({
                        findViewById<LinearLayout>(R.id.ll_send_progress).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_send_success).visibility = View.VISIBLE
                    }, 2000)

                }
            }

        }

    }

    /**
     * Cancelling the current task keeps its onPostExecute from running, so no further step of the
     * chain is started after the screen goes away.
     */
    override fun onDestroy() {
        initializeSDKParameters?.cancel(true)
        initializeSDKParameters = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ParameterSpace"
        /**
         * Command codes for InitializeSDKParameters; WRITE_TO_DEVICE and CONFIGURE_DEVICE are
         * accepted, but their result branches do nothing here.
         */
        private const val DETECT_DEVICE = 0
        private const val INITIALIZE_DEVICE = 1
        private const val READ_DEVICE = 2
        private const val WRITE_TO_DEVICE = 3
        private const val CONFIGURE_DEVICE = 4
        private var isActive = true
        private var isInitialize = false
        /**
         * Cleared by the READ_DEVICE branch; nothing in this class sets it to true.
         */
        var isBusy = false

        /**
         * Lives in the companion and is therefore shared by every instance of this activity; each
         * chain step overwrites it with the task it starts.
         */
        private var initializeSDKParameters: AsyncTask<Void?, Int?, Void>? = null

        /**
         * Entry point: the problem text travels as the "content" extra that initData reads.
         */
        fun start(context: Context, content: String) {
            val intent = Intent(context, RemoteDebuggingActivity::class.java)
            intent.putExtra("content", content)
            context.startActivity(intent)
        }
    }

    /**
     * Counts completed bank reads from 0 to 3. It is read on the worker thread by getMem and on
     * the main thread by getParameter, and it is changed only in onPostExecute, after the values
     * of the current bank are taken.
     */
    var index = 0

    /**
     * Inner class so that it can reach the activity's dialogs, lists, index and getString. Its
     * constructor reads the aid's adaptor and product, so creating a task with no descriptor
     * throws at once.
     */
    private inner class InitializeSDKParameters(
        private val side: Side, command: Int
    ) : AsyncTask<Void?, Int?, Void>() {
        private val command: Int
        private val communicationAdaptor: CommunicationAdaptor?
        private val product: Product?
        var res: AsyncResult? = null
        var deviceInfo: DeviceInfo? = null
        /**
         * Logger tag used only for the ArkException logged in doInBackground.
         */
        private val TAGSP = "GoogleSuperAI"

        /**
         * Starts the SDK operation for command, then polls the AsyncResult until it reports
         * finished. It ends with res set when the operation succeeded, or with res null after a
         * failure or when nothing was started.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                when (command) {
                    DETECT_DEVICE -> res = communicationAdaptor!!.beginDetectDevice()
                    INITIALIZE_DEVICE -> res = product!!.beginInitializeDevice(communicationAdaptor)
                    // When the aid is not available, nothing is started and res stays null, which
                    // makes onPostExecute take its failure path.
                    READ_DEVICE -> if (Configuration.instance().isHAAvailable(side)) {
                        res = product!!.beginReadParameters(getMem())
                    }
                    // Starts no operation, so res stays null and this command always ends in
                    // onPostExecute's catch.
                    WRITE_TO_DEVICE -> {
                    }
                    CONFIGURE_DEVICE -> res = product!!.beginConfigureDevice()
                }
                if (res == null) return null
                // Each pass of this loop posts the current progress value; onProgressUpdate only
                // forwards it to the base class.
                while (!res!!.isIsFinished) {
                    publishProgress(res!!.getProgressValue())
                }
                // Reading result makes failures of the operation surface here as ArkException.
                // They are logged, and res is cleared so that onPostExecute ends the chain.
                res!!.result
            } catch (exception: ArkException) {
                exception.printStackTrace()
                Log.e(TAG, exception.message.toString())
                Logger.t(TAGSP).e(exception, exception.message.toString())
                res = null
            }
            return null
        }

        /**
         * Runs on the main thread before each task, which lets a chained task show its dialog
         * without a separate call.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            when (command) {

                // Initialize has no case here; dialog0, shown by detect, stays up until initialize
                // succeeds.
                DETECT_DEVICE -> if (dialog0 != null) dialog0?.show()
                READ_DEVICE -> {
                    if (dialog2 != null) {
                        // The visibility check keeps the second, third and fourth chained reads
                        // from showing dialog2 again while it is still open from the first read.
                        if (!dialog2?.isVisible!!) dialog2?.show()
                    }
                }
                else -> {}
            }
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            try {
                // A failed command, or a read with no aid, leaves res null.
                if (res == null) throw ArkException("Command $command failed")
                when (command) {
                    DETECT_DEVICE -> {
                        // The detected device info is stored only on this task; the initialize
                        // task that follows uses the product and adaptor from the descriptor.
                        deviceInfo = communicationAdaptor!!.endDetectDevice(res)
                        initializeSDKParameters =
                            InitializeSDKParameters(side, INITIALIZE_DEVICE).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR
                            )
                    }
                    INITIALIZE_DEVICE -> {
                        product!!.endInitializeDevice(res)
                        Log.d("onPostExecute", "onPostExecute: 初始化成功")
                        if (dialog0 != null) dialog0?.dismiss()
                        // Both flags are set on the shared descriptor, so the next opening of this
                        // screen sees isConfigured and skips detect and initialize.
                        getHearingAidModel(side)!!.isProductInitialized = true
                        getHearingAidModel(side)!!.isConfigured  = true
                        initializeSDKParameters =
                            InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR
                            )
                    }
                    READ_DEVICE -> {
                        isBusy = false
                        val list = ArrayList<Int>()
                        // index has not been incremented yet, so getParameter reads the bank that
                        // getMem just selected. On the first read, index 0 means kNvmMemory0 is
                        // read and getItem(0) is looked up.
                        val eq1 = getParameter(getString(R.string.eq1))!!.value
                        val eq2 = getParameter(getString(R.string.eq2))!!.value
                        val eq3 = getParameter(getString(R.string.eq3))!!.value
                        val eq4 = getParameter(getString(R.string.eq4))!!.value
                        val eq5 = getParameter(getString(R.string.eq5))!!.value
                        val eq7 = getParameter(getString(R.string.eq7))!!.value
                        val eq9 = getParameter(getString(R.string.eq9))!!.value
                        val eq11 = getParameter(getString(R.string.eq11))!!.value
                        val eq13 = getParameter(getString(R.string.eq13))!!.value
                        val eq15 = getParameter(getString(R.string.eq15))!!.value
                        val eq17 = getParameter(getString(R.string.eq17))!!.value
                        val eq21 = getParameter(getString(R.string.eq21))!!.value
                        val eq25 = getParameter(getString(R.string.eq25))!!.value
                        val eq29 = getParameter(getString(R.string.eq29))!!.value
                        val eq33 = getParameter(getString(R.string.eq33))!!.value
                        val eq41 = getParameter(getString(R.string.eq41))!!.value

                        list.add(eq1.toInt())
                        list.add(eq2.toInt())
                        list.add(eq3.toInt())
                        list.add(eq4.toInt())
                        list.add(eq5.toInt())
                        list.add(eq7.toInt())
                        list.add(eq9.toInt())
                        list.add(eq11.toInt())
                        list.add(eq13.toInt())
                        list.add(eq15.toInt())
                        list.add(eq17.toInt())
                        list.add(eq21.toInt())
                        list.add(eq25.toInt())
                        list.add(eq29.toInt())
                        list.add(eq33.toInt())
                        list.add(eq41.toInt())

                        // 降噪
                        val enble = getParameter(getString(R.string.nr_enble))!!.value
                        var nr1 = getParameter(getString(R.string.nr1))!!.value
                        Log.d("X_NR_Depth", "onPostExecute: $nr1")
                        // Noise reduction disabled gives 0. Otherwise the depth is rounded up to a
                        // step: 0..5 becomes 5, 6..10 becomes 10, and 11..15 becomes 15. For
                        // example, 7 is sent as 10, and any value outside 0..15 is sent unchanged.
                        when {
                            enble == 0 -> list.add(0) // 关闭
                            nr1 in 11..15 -> {
                                nr1 = 15
                                list.add(nr1.toInt())
                            }
                            nr1 in 6..10 -> {
                                nr1 = 10
                                list.add(nr1.toInt())
                            }
                            nr1 in 0..5 -> {
                                nr1 = 5
                                list.add(nr1.toInt())
                            }
                            else -> list.add(nr1.toInt())
                        }


                        //声反馈管理
                        val fbc = getParameter(getString(R.string.X_FBC_Enable))!!.value
                        list.add(fbc.toInt())
                        // After the increment, index 1, 2 and 3 fill list1 to list3, and 4 falls
                        // to the else branch and fills list4.
                        index++
                        when (index) {
                            1 -> {
                                list1.addAll(list)
                            }
                            2 -> {
                                list2.addAll(list)
                            }
                            3 -> {
                                list3.addAll(list)
                            }
                            else -> {
                                list4.addAll(list)
                            }
                        }
                        // The fourth read resets index to 0 and closes the reading dialog, which
                        // ends the chain. Any earlier read starts the next one, and getMem then
                        // picks the next bank from the new index.
                        if (index == 4) {
                            index = 0
                            dialog2?.dismiss()
                            isBusy = false
                        } else {
                            initializeSDKParameters =
                                InitializeSDKParameters(
                                    side,
                                    READ_DEVICE
                                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }
                    }
                    WRITE_TO_DEVICE -> {
                    }
                    CONFIGURE_DEVICE -> {
                    }
                }
            } catch (exception: ArkException) {
                exception.printStackTrace()
                Log.e(TAG, exception.message.toString())
                if (command == DETECT_DEVICE || command == INITIALIZE_DEVICE) dialog0?.dismiss() else dialog2?.dismiss()
            }
        }

        /**
         * Adds nothing beyond the base class, so progress is not shown anywhere on screen.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        /**
         * Runs on the thread that creates the task, which in this class is always the main thread,
         * before the task is executed.
         */
        init {
            communicationAdaptor = getHearingAidModel(side)!!.communicationAdaptor
            product = getHearingAidModel(side)!!.product
            this.command = command
        }
    }

    /**
     * Maps index to a non-volatile memory bank: 0, 1 and 2 map directly, and every other value
     * maps to kNvmMemory3.
     */
    fun getMem(): ParameterSpace {
        when (index) {
            0 -> return ParameterSpace.kNvmMemory0
            1 -> return ParameterSpace.kNvmMemory1
            2 -> return ParameterSpace.kNvmMemory2
            else -> return ParameterSpace.kNvmMemory3
        }
    }

    /**
     * Each list holds the 18 values of one bank after a successful read; all four are emptied by
     * the send callback.
     */
    val list1 = arrayListOf<Int>()
    val list2 = arrayListOf<Int>()
    val list3 = arrayListOf<Int>()
    val list4 = arrayListOf<Int>()

    var dialog0: TDialog? = null
    var dialog2: TDialog? = null
    lateinit var memory: List<DownDeviceDebugRecordDataBean.DataBean.DeviceDataDTOBean.MemoryBean>
    /**
     * Looks up a parameter by id in the memory at the current index. When an ArkException is
     * thrown, it logs the error and the id and returns null.
     */
    private fun getParameter(s: String): Parameter? {
        var parameter: Parameter? = null
        try {
            parameter = getHearingAidModel(side)!!.memories!!.getItem(index)!!.parameters!!
                .getById(s)
        } catch (exception: ArkException) {
            exception.printStackTrace()
            Log.e(TAG, exception.message.toString())
            Log.e(TAG, "id = $s")
        }
        return parameter
    }
}
