/*
 * Downloads a stored debug record for the hearing aid on the selected side and loads it into that
 * aid through a chain of background tasks. Tapping the download control posts the aid's address
 * and the intent's id. The reply fills memory and system, then starts an InitializeSDKParameters
 * task. Each task runs one command in doInBackground, and its onPostExecute completes that command
 * and starts the next one: detect, initialize, then a read and a write for each memory entry until
 * the last entry is written and the activity finishes. The companion holds the current task and
 * busy flag, shared by all instances, while index and index2 track the read and write position.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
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
import com.st.shengtuo.util.Utils
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory

class RemoteDebuggingTwoActivity :
    BaseActivity() {
    /**
     * Built on first access with the shared factory; only the download tap uses it.
     */
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(
            this,
            BaseVMFactory.factory as ViewModelProvider.Factory
        ).get(ShengTuoModel::class.java)
    }

    /**
     * Selects which Configuration descriptor every lookup and task in this activity uses; nothing
     * here changes it from Left.
     */
    var side: HearingAidModel.Side = HearingAidModel.Side.Left

    companion object {
        /**
         * The id extra is read back in initData and sent with the download request.
         */
        fun start(context: Context,id:String) {
            val intent = Intent(context, RemoteDebuggingTwoActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }

        /**
         * Cleared after a read, at the end of the chain and on failure; nothing here sets it to
         * true.
         */
        var isBusy = false
        private var isInitialize = false
        /**
         * Holds the newest task of the chain, because each onPostExecute replaces it with the next
         * step. The click callback checks its status to avoid starting a second chain.
         */
        @JvmField
        var initializeSDKParameters: AsyncTask<Void?, Int?, Void?>? = null

        // Commands for InitializeSDKParameters
        private const val DETECT_DEVICE = 0
        /**
         * Only used as when keys, so the numbers themselves carry no meaning.
         */
        private const val INITIALIZE_DEVICE = 1
        private const val READ_DEVICE = 2
        private const val WRITE_TO_DEVICE = 3
        private const val CONFIGURE_DEVICE = 4

        private val TAG = "ParameterSpace"

        /**
         * Written only through isActiveView.
         */
        private var isActive = true
    }




    override fun getLayoutId(): Int {
        return R.layout.activity_remote_debugging_two;
    }

    /**
     * dialog0 covers detect and initialize, dialog1 covers each read, and dialog2 stays up across
     * all writes.
     */
    var dialog0: TDialog? = null
    var dialog1: TDialog? = null
    var dialog2: TDialog? = null
    /**
     * Assigned only in the download callback, and every task that reads them starts after that
     * assignment.
     */
    lateinit var memory: List<DownDeviceDebugRecordDataBean.DataBean.DeviceDataDTOBean.MemoryBean>
    lateinit var system: DownDeviceDebugRecordDataBean.DataBean.DeviceDataDTOBean.SystemBean
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.remote_debugging))
        val id = intent.getStringExtra("id")
        dialog0 = DialogUtil.loadingDialog(mContext, getString(R.string.initialization))
        dialog2 = DialogUtil.loadingDialog(mContext, getString(R.string.matching))
        dialog1 = DialogUtil.loadingDialog(mContext, getString(R.string.reading))


        findViewById<TextView>(R.id.remote_debugging_tv_download).setOnClickListener {
            //获取设备Id
            val obj = JSONObject()
            // A missing descriptor leaves deviceId null rather than throwing.
            obj["deviceId"] = getHearingAidModel(side)?.address
            obj["id"] = id
            val body = postBody {
                put("data", obj)
            }
            shengTuoModel.downDeviceDebugRecordData(body) {
                // A chain from an earlier tap still running keeps the record it is writing.
                if (initializeSDKParameters?.status == AsyncTask.Status.RUNNING) return@downDeviceDebugRecordData
                //获取数据
                memory = it.data.deviceDataDTO.memory
                system = it.data.deviceDataDTO.system

                // An empty memory list starts no task, so nothing is written and the activity
                // stays open.
                if (!memory.isEmpty()) {
                    // An aid already marked configured skips detect and initialize and goes
                    // straight to reading. The !! throws if the side has no descriptor.
                    initializeSDKParameters = if (!getHearingAidModel(side)!!.isConfigured) {
                        InitializeSDKParameters(
                            side,
                            DETECT_DEVICE
                        ).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                        )
                    } else {
                        InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                        )
                    }
                }

            }
        }


    }



    private fun isActiveView(isActive: Boolean) {
        RemoteDebuggingTwoActivity.isActive = isActive
    }

    /**
     * Only the shared reference is cleared; a task already running is not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        initializeSDKParameters = null
    }


    fun getHearingAidModel(side: HearingAidModel.Side?): HearingAidModel? {
        return Configuration.instance().getDescriptor(side)
    }

    /**
     * Looks up the parameter in the memories item at index, not at index2. Only ArkException is
     * caught and turned into null; a null from the !! chain throws instead.
     */
    private fun getParameter(id: String): Parameter? {
        var p: Parameter? = null
        try {
            p = getHearingAidModel(side)!!.memories!!.getItem(index)!!
                .parameters!!.getById(id)
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
            Log.e(TAG, "id = $id")
        }
        return p
    }
    /**
     * index counts reads and index2 counts writes, and they move in step. For two entries, the
     * sequence is: read (0,0), write (1,0), read (1,1), write (0,1), after which index2 reaches 2
     * and the chain ends.
     */
    var index = 0
    var index2=0

    /**
     * Maps the entry's id to a memory space: ids 0, 1 and 2 map directly, and any other id falls
     * through to kNvmMemory3.
     */
    fun getMem():ParameterSpace{
        when(memory.get(index).id){
            0-> return ParameterSpace.kNvmMemory0
            1-> return ParameterSpace.kNvmMemory1
            2-> return ParameterSpace.kNvmMemory2
        }
        return ParameterSpace.kNvmMemory3
    }
    /**
     * Same mapping as getMem, but keyed by the write position index2.
     */
    fun getMem2():ParameterSpace{
        when(memory.get(index2).id){
            0-> return ParameterSpace.kNvmMemory0
            1-> return ParameterSpace.kNvmMemory1
            2-> return ParameterSpace.kNvmMemory2
        }
        return ParameterSpace.kNvmMemory3
    }


    /**
     * Runs one SDK command per instance; AsyncTask instances cannot be rerun, so every step of the
     * chain constructs a new one.
     */
    inner class InitializeSDKParameters(
        private val side: HearingAidModel.Side?,
        private val command: Int
    ) : AsyncTask<Void, Int, Void>() {
        /**
         * Taken from the side's descriptor once, at construction on the calling thread.
         */
        private val communicationAdaptor: CommunicationAdaptor?
        private val product: Product?
        private var res: AsyncResult? = null
        /**
         * Set only by the detect step, and kept on that task instance alone.
         */
        private var deviceInfo: DeviceInfo? = null
        private val TAGSP = "GoogleSuperAI"

        fun getRes(): AsyncResult? {
            return res
        }

        fun setRes(res: AsyncResult?) {
            this.res = res
        }

        fun getDeviceInfo(): DeviceInfo? {
            return deviceInfo
        }

        fun setDeviceInfo(deviceInfo: DeviceInfo?) {
            this.deviceInfo = deviceInfo
        }

    /**
     * Each command calls a begin method that returns an AsyncResult. The matching end method runs
     * later in onPostExecute with that result.
     */
    override fun doInBackground(vararg params: Void): Void? {
        try {
            when (command) {
                DETECT_DEVICE -> res =
                    communicationAdaptor!!.beginDetectDevice()
                INITIALIZE_DEVICE -> res =
                    product!!.beginInitializeDevice(communicationAdaptor)
                READ_DEVICE -> res =
                    product!!.beginReadParameters(getMem())
                // When the aid is unavailable, res stays null, and onPostExecute then treats the
                // write as failed.
                WRITE_TO_DEVICE -> if (Configuration.instance()
                        .isHAAvailable(side)
                ) {
                    res = product!!.beginWriteParameters(getMem2())
                }
                CONFIGURE_DEVICE -> res =
                    product!!.beginConfigureDevice()
                else -> {
                }
            }

            // Polls continuously until the SDK reports completion, publishing progress on each
            // pass. A null res skips the loop entirely.
            while (res?.isIsFinished == false) {
                publishProgress(res!!.progressValue)
            }
            res?.result
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
            Logger.t(TAGSP).e(e, e.message.toString())
            // Clearing res routes onPostExecute into its failure path.
            res = null
        }
        return null
    }

    override fun onPreExecute() {
        super.onPreExecute()
        when (command) {
            DETECT_DEVICE -> {
                // This dialog is shown without a visibility check, since detect runs only once per
                // chain.
                dialog0?.run { show() }
            }
            INITIALIZE_DEVICE -> {

            }
            READ_DEVICE ->{
                dialog1?.run {
                    // The check matters mainly for dialog2, which is not dismissed between write
                    // rounds, so later writes find it already visible.
                    if (!isVisible){
                        dialog1?.show()
                    }
                }
            }
            WRITE_TO_DEVICE ->{
                dialog2?.run { if (!isVisible){
                    dialog2?.show()
                } }
            }
            CONFIGURE_DEVICE -> {

            }
        }
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        try {
            // A failed command, or a write with no aid, leaves res null and ends the chain below.
            if (res == null) throw ArkException("Command $command failed")
            when (command) {
                DETECT_DEVICE -> {
                    // The device info is stored on this task only; the initialize task it starts
                    // does not receive it.
                    deviceInfo = communicationAdaptor!!.endDetectDevice(res)
                    initializeSDKParameters = InitializeSDKParameters(side,
                            INITIALIZE_DEVICE
                        )
                        .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                        )

                }
                INITIALIZE_DEVICE -> {
                    product!!.endInitializeDevice(res)
                    Log.d("onPostExecute", "onPostExecute: 初始化成功")
                    dialog0?.dismiss()
                    // Setting both flags makes later taps start at READ_DEVICE and skip detection.
                    getHearingAidModel(side)!!.productInitialized = true
                    getHearingAidModel(side)!!.isConfigured = true
                    initializeSDKParameters =
                        InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                        )
                }
                READ_DEVICE ->{
                    // The record's values for entry index2 are written into the SDK parameters
                    // here, before the write step sends them to the aid. X_Volume is skipped in
                    // memory entries.
                    val param = memory.get(index2).param
                    for (i in param.indices) {
                        if (param.get(i).name == "X_Volume") continue
                        val parameter = getParameter(param.get(i).name)
                        parameter?.setValue(
                            param.get(i).value.toInt()
                        )
                        Log.d(
                            "getParameter",
                            "name:" + param.get(i).name + "   value:" + param.get(i).value
                        )
                    }

                    // The system volume is applied only during the first read round, through
                    // wirelessControl.
                    if (index==0){
                        val system = system.param
                        for (i in system.indices) {
                            if (system.get(i).name == "X_Volume") {
                                getHearingAidModel(side)?.wirelessControl?.setVolume(system.get(i).value.toInt())
                                Log.d(
                                    "system",
                                    "name:" + system.get(i).name + "   value:" + system.get(i).value
                                )
                            }
                        }
                    }
                    index++
                    dialog1?.dismiss()
                    isBusy = false


                    // Wraps index after the last entry so it is back at 0 when the chain ends.
                    if (index==memory.size) {
                        index = 0
                    }


                    // Every read is followed by a write of the same entry.
                    initializeSDKParameters =
                        InitializeSDKParameters(side, WRITE_TO_DEVICE).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                        )
                }
                WRITE_TO_DEVICE -> {
                    index2++
                    if (index2 == memory.size) {
                        index2 = 0
                        dialog2?.dismiss()
                        isBusy = false
                        Utils.showShort(getString(R.string.match_success))
                        finish()
                    } else {
                        Log.d("index:", "index: $index2")
                        // More entries remain, so the chain continues by reading the next one.
                        initializeSDKParameters =
                            InitializeSDKParameters(side, READ_DEVICE).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR
                            )
                    }

                }

                CONFIGURE_DEVICE -> {

                }
                else -> {
                }
            }
        } catch (e: ArkException) {
            // Any ArkException from an end call, or from the null-res check, stops the chain. It
            // hides whichever dialogs are showing and resets both indices, so the next tap starts
            // from the first entry.
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
            dialog0?.run { if (isVisible) dismiss() }
            dialog1?.run { if (isVisible) dismiss() }
            dialog2?.run { if (isVisible) dismiss() }
            isBusy = false
            index = 0
            index2 = 0
        }
    }

        override fun onProgressUpdate(vararg values: Int?) {
            // Only calls super, so the values published from doInBackground have no visible effect
            // here.
            super.onProgressUpdate(*values)
        }

        init {
            // The !! throws during construction if the side has no descriptor, before the task is
            // executed.
            communicationAdaptor = Configuration.instance().getDescriptor(side)!!
                .communicationAdaptor
            product = Configuration.instance().getDescriptor(side)!!
                .product
        }
    }


}
