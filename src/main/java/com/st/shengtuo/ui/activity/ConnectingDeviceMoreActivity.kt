/*
 * Drives a hearing aid's settings screen: it connects to one side's device through the Ark SDK,
 * shows five EQ gains on vertical sliders, writes edited gains back, and can restore a
 * server-supplied default setup. Each SDK step runs as an InitializeSDKParameters task, and its
 * onPostExecute starts the next task, so detect leads to initialize, which leads to read. A
 * restore runs as alternating read and write tasks over every entry of the downloaded memory list,
 * tracked by index and index2. The shared isRefactory flag decides which branch each read or write
 * takes.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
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
import com.calvivio.commom.net.bean.LoadDefaultDeviceSetDataBean
import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.config.Constant
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.Utils
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.DBsfUtils
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.VerticalSeekBar
import kotlinx.android.synthetic.main.activity_connecting_device_more.*

class ConnectingDeviceMoreActivity : BaseActivity() {

    // Created on first use through the shared factory; it supplies the two server calls used here,
    // default device data and config lookup by key.
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)
    }

    // Last gains read from or written to the device, one per slider, with mVs6 holding the eq33
    // value that has no slider.
    var mVs1 = 0
    var mVs2 = 0
    var mVs3 = 0
    var mVs4 = 0
    var mVs5 = 0
    var mVs6 = 0
    // Position in the downloaded memory list for the restore's next read; it wraps to 0 after the
    // last entry.
    var index = 0
    // Position in the memory list for the restore's next write; reaching memory.size ends the
    // restore.
    var index2 = 0
    // Loading dialogs for initialization, reading and writing, in that order; tasks show and
    // dismiss them.
    var dialog0: TDialog? = null
    var dialog1: TDialog? = null
    var dialog2: TDialog? = null
    // Set true once an SDK operation has been started in the background and cleared when a step
    // completes or fails.
    var isBusy = false
    var isRefactory = false
    // Filled by loadDefaultDeviceSetData before isRefactory is set; reading either one earlier
    // throws UninitializedPropertyAccessException, so the restore branches depend on that order.
    lateinit var memory: List<LoadDefaultDeviceSetDataBean.DataBean.MemoryBean>
    lateinit var system: LoadDefaultDeviceSetDataBean.DataBean.SystemBean

    override fun getLayoutId() = R.layout.activity_connecting_device_more

    // Every task and parameter lookup in this screen uses this side; it starts as Left.
    var side = HearingAidModel.Side.Left

    // Wires the buttons and sliders, and if the aid is reachable it starts the first SDK task
    // right away.
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.connecting_device))
        dialog0 = DialogUtil.loadingDialog(this, getString(R.string.initialization))
        dialog1 = DialogUtil.loadingDialog(this, getString(R.string.reading))
        dialog2 = DialogUtil.loadingDialog(this, getString(R.string.writeing))

        // This first listener is replaced by the one set further down on the same view.
        tv_read_setting.setOnClickListener {
            DialogUtils.readSetting(this).setOnViewClickListener { tDialog, view, dialog -> dialog.dismiss() }.create().show()
        }

        // Asks for confirmation, then downloads defaults for this device's address and starts the
        // restore chain.
        tv_refactory.setOnClickListener {
            DialogUtils.refactory(this).setOnViewClickListener { tDialog, view, dialog ->
                when (view.id) {
                    R.id.dialog_refactory_tv_confirm -> {//确认
                        val jsonObject = JSONObject()
                        jsonObject.put("deviceId", getHearingAidModel(side)?.address)
                        val postBody = postBody { put("data", jsonObject) }
                        // The callback gets the parsed response; memory entries hold per-memory
                        // parameters, and system holds settings such as X_Volume.
                        shengTuoModel.loadDefaultDeviceSetData(postBody) {
                            memory = it.data.memory
                            system = it.data.system
                            // An empty memory list starts nothing, and isRefactory stays false.
                            if (memory.isNotEmpty()) {
                                // Set once the restore is confirmed and starts, so later reads and
                                // writes take the reset branches.
                                isRefactory = true
                                // An aid that was never configured must go through detect and
                                // initialize before it can be read; a configured one is read
                                // directly.
                                if (!getHearingAidModel(side)!!.isConfigured) {
                                    initializeSDKParameters = InitializeSDKParameters(side, DETECT_DEVICE)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                                } else {
                                    initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                                }

                            }
                        }
                    }
                }
                // Runs for any clicked view, so the dialog closes whether or not the confirm
                // button was the one tapped.
                dialog.dismiss()
            }
                    .create().show()
        }

        // The initial connection runs only when the aid is available; otherwise the screen stays
        // idle until a button starts a task.
        if (Configuration.instance().isHAAvailable(side)) {
            if (!getHearingAidModel(side)!!.isConfigured) {
                initializeSDKParameters = InitializeSDKParameters(side, DETECT_DEVICE)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        // Fetches the stored EQ config by key, turns the five slider positions into channel gains
        // and writes them to the device.
        tv_update_setting.setOnClickListener {
            val json = JSONObject()
            val array = JSONArray()
            array.add("DEVICE_SETTINGS_EQ_VALUE")
            json["configKeys"] = array
            val postBody = postBody { put("data", json) }
            shengTuoModel.queryConfigByCode(postBody) {
                val userConfigByCodeBeans = it.data.list
                // first() throws NoSuchElementException if the server returns an empty list.
                val configValue = userConfigByCodeBeans.first().configValue
                // Only a comma-separated value with exactly 49 fields is used; any other shape
                // writes nothing.
                if (configValue.contains(",")) {
                    val split = configValue.split(",")
                    // Fields 4 through 31, which are 28 values, are passed to EQ49 before the
                    // slider bands are computed.
                    if (split.size == 49) {
                        //读取数据取
                        DBsfUtils.EQ49(split[4].toInt(), split[5].toInt(), split[6].toInt(), split[7].toInt()
                                , split[8].toInt(), split[9].toInt(), split[10].toInt(), split[11].toInt()
                                , split[12].toInt(), split[13].toInt(), split[14].toInt(), split[15].toInt()
                                , split[16].toInt(), split[17].toInt(), split[18].toInt(), split[19].toInt()
                                , split[20].toInt(), split[21].toInt(), split[22].toInt(), split[23].toInt()
                                , split[24].toInt(), split[25].toInt(), split[26].toInt(), split[27].toInt()
                                , split[28].toInt(), split[29].toInt(), split[30].toInt(), split[31].toInt()
                        )

                        // A null result skips the gain assignment, but the FBC flag is still set
                        // and the write still runs.
                        val expandBands = DBsfUtils.YdEQ31(vs1.progress, vs2.progress, vs3.progress, vs4.progress, vs5.progress)
                        if (expandBands != null) {
                            expandBands.forEachIndexed { index, fl ->
                                Log.d("dBsuanfaEQ", "X_EQ_ChannelGain_dB[${index + 4}] = " + fl)
                                // Results are shifted by four, so element 0 goes to channel 4 and
                                // element 2 to channel 6.
                                getParameter("X_EQ_ChannelGain_dB[${index + 4}]")!!.value = fl//赋值
                            }
                        }
                        // The screech suppression switch maps to 1 or 0 on the FBC enable
                        // parameter.
                        val fbc = if (sb_screech_suppression.isChecked) 1 else 0
                        getParameter(getString(R.string.X_FBC_Enable))!!.value = fbc
                        Log.d("getParameter", "initData: fbc = $fbc")
                        // In normal mode the write targets the Constant.pa memory, the same one
                        // getParameter edits.
                        initializeSDKParameters = InitializeSDKParameters(side, WRITE_TO_DEVICE)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }
            }
        }

        // Replaces the earlier listener, so a tap starts a read of the current memory with no
        // confirmation dialog.
        tv_read_setting.setOnClickListener {
            initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        // Each slider's listener turns its position into a percent label; only the offset differs,
        // 6 for vs1 and vs2, then 7, 8 and 9.
        vs1.startAndStopListener = object : VerticalSeekBar.StartAndStopListener {
            override fun startChange(vs: VerticalSeekBar?) {
            }

            // Unlike startChangeing, this does not clamp: p = 18 gives (18 - 6) * 100 / 24 = 50%,
            // and p = 3 gives -300 / 24 = -12% under truncating division.
            override fun stopChange(vs: VerticalSeekBar?, p: Int) {
                //显示增益
                val nPrecent = (p - 6) * 100 / 24
                num1.text = "${nPrecent}%"
            }

            // Clamps to 0..100 while dragging: p = 30 gives 100%, and p = 40 gives 141%, which is
            // shown as 100%.
            override fun startChangeing(vs: VerticalSeekBar?, p: Int) {
                var nPrecent = (p - 6) * 100 / 24
                if (nPrecent > 100) {
                    nPrecent = 100
                }
                if (nPrecent <= 0) {
                    nPrecent = 0
                }
                num1.text = "${nPrecent}%"
            }

        }

        vs2.startAndStopListener = object : VerticalSeekBar.StartAndStopListener {
            override fun startChange(vs: VerticalSeekBar?) {
            }

            override fun stopChange(vs: VerticalSeekBar?, p: Int) {
                //显示增益
                val nPrecent = (p - 6) * 100 / 24
                num2.text = "${nPrecent}%"
            }

            override fun startChangeing(vs: VerticalSeekBar?, p: Int) {
                var nPrecent = (p - 6) * 100 / 24
                if (nPrecent > 100) {
                    nPrecent = 100
                }
                if (nPrecent <= 0) {
                    nPrecent = 0
                }
                num2.text = "${nPrecent}%"
            }

        }

        // The offset here is 7, so p = 19 shows 50%.
        vs3.startAndStopListener = object : VerticalSeekBar.StartAndStopListener {
            override fun startChange(vs: VerticalSeekBar?) {
            }

            override fun stopChange(vs: VerticalSeekBar?, p: Int) {
                //显示增益
                val nPrecent = (p - 7) * 100 / 24
                num3.text = "${nPrecent}%"
            }

            override fun startChangeing(vs: VerticalSeekBar?, p: Int) {
                var nPrecent = (p - 7) * 100 / 24
                if (nPrecent > 100) {
                    nPrecent = 100
                }
                if (nPrecent <= 0) {
                    nPrecent = 0
                }
                num3.text = "${nPrecent}%"
            }

        }

        // The offset here is 8, so p = 20 shows 50%.
        vs4.startAndStopListener = object : VerticalSeekBar.StartAndStopListener {
            override fun startChange(vs: VerticalSeekBar?) {
            }

            override fun stopChange(vs: VerticalSeekBar?, p: Int) {
                //显示增益
                val nPrecent = (p - 8) * 100 / 24
                num4.text = "${nPrecent}%"
            }

            override fun startChangeing(vs: VerticalSeekBar?, p: Int) {
                var nPrecent = (p - 8) * 100 / 24
                if (nPrecent > 100) {
                    nPrecent = 100
                }
                if (nPrecent <= 0) {
                    nPrecent = 0
                }
                num4.text = "${nPrecent}%"
            }

        }

        // The offset here is 9, so p = 21 shows 50%.
        vs5.startAndStopListener = object : VerticalSeekBar.StartAndStopListener {
            override fun startChange(vs: VerticalSeekBar?) {
            }

            override fun stopChange(vs: VerticalSeekBar?, p: Int) {
                //显示增益
                val nPrecent = (p - 9) * 100 / 24
                num5.text = "${nPrecent}%"
            }

            override fun startChangeing(vs: VerticalSeekBar?, p: Int) {
                var nPrecent = (p - 9) * 100 / 24
                if (nPrecent > 100) {
                    nPrecent = 100
                }
                if (nPrecent <= 0) {
                    nPrecent = 0
                }
                num5.text = "${nPrecent}%"
            }

        }
    }


    // Runs one SDK command off the main thread and chains the next command from onPostExecute;
    // each instance runs once and is stored in the companion's initializeSDKParameters.
    private inner class InitializeSDKParameters
    /**
     * Performs the library initialization asynchronously. The library settings
     * can be read/write only after the library has been previously initialized
     *
     * @param side    side of the hearing aid to work on
     * @param command one of DETECT_DEVICE, INITIALIZE_DEVICE, READ_DEVICE, WRITE_TO_DEVICE, CONFIGURE_DEVICE
     */(private val side: HearingAidModel.Side, private val command: Int) : AsyncTask<Void?, Int?, Void?>() {
        // Set only by a completed detect step.
        var deviceInfo: DeviceInfo? = null
        // Handle returned by the begin call, polled until finished; staying null signals failure
        // to onPostExecute.
        var res: AsyncResult? = null
        // Looked up when the task is constructed, so the descriptor for side must exist by then or
        // the init block throws.
        private val communicationAdaptor: CommunicationAdaptor?
        private val product: Product?
        override fun doInBackground(vararg params: Void?): Void? {
            // The begin calls only start the operation, and completion is detected by polling
            // below.
            try {
                when (command) {
                    DETECT_DEVICE -> {
                        res = communicationAdaptor!!.beginDetectDevice()
                    }
                    INITIALIZE_DEVICE -> {
                        res = product!!.beginInitializeDevice(communicationAdaptor)
                    }
                    READ_DEVICE -> {
                        // During a restore, the read targets the memory id at memory[index];
                        // otherwise it targets Constant.pa.
                        res = if (isRefactory) {
                            product!!.beginReadParameters(getMem())
                        } else {
                            product!!.beginReadParameters(Constant.pa)
                        }

                    }
                    WRITE_TO_DEVICE -> {
                        // With no aid available, res stays null and the chain stops in
                        // onPostExecute.
                        if (Configuration.instance().isHAAvailable(side)) {
                            res = if (isRefactory) {
                                product!!.beginWriteParameters(getMem2())
                            } else {
                                product!!.beginWriteParameters(Constant.pa)
                            }
                        }
                    }
                    CONFIGURE_DEVICE -> {
                        res = product!!.beginConfigureDevice()
                    }
                }
                // Set before the null check, so a command that returns no handle still leaves
                // isBusy true until onPostExecute's catch clears it.
                isBusy = true
                if (res == null) return null
                // Busy-wait until the SDK operation finishes, reporting progress
                while (!res!!.isIsFinished) {
                    // Spins the worker thread continuously, so progress is published on every
                    // pass; onProgressUpdate does nothing with it.
                    publishProgress(res!!.progressValue)
                }
                // Read inside the try, so an ArkException raised here is caught and nulls res.
                res!!.result
            } catch (e: ArkException) {
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
                Logger.t(TAGSP).e(e, e.message.toString())
                res = null
            }
            return null
        }

        // Disables the view through the shared flag and shows the dialog that matches the command.
        override fun onPreExecute() {
            super.onPreExecute()
            isActiveView(false)
            when (command) {
                DETECT_DEVICE -> {
                    dialog0?.show()
                }
                READ_DEVICE -> {
                    // A restore alternates read and write tasks, so the visibility check keeps an
                    // already-showing dialog from being shown again.
                    if (dialog1 != null&&!dialog1!!.isVisible) {
                        dialog1!!.show()
                    }
                }
                WRITE_TO_DEVICE -> {
                    if (dialog2 != null&&!dialog2!!.isVisible) {
                        dialog2!!.show()
                    }
                }
            }
        }

        // Finishes the SDK call on the main thread and picks the next step; any ArkException
        // resets the whole chain.
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            try {
                // A failed command, or a write with no aid, leaves res null and ends the chain below.
                if (res == null) throw ArkException("Command $command failed")
                when (command) {
                    DETECT_DEVICE -> {
                        // Detection is always followed by initialization.
                        deviceInfo = communicationAdaptor!!.endDetectDevice(res)
                        initializeSDKParameters = InitializeSDKParameters(side, INITIALIZE_DEVICE)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    INITIALIZE_DEVICE -> {

                        // Initialization always ends with a read of the current memory.
                        product!!.endInitializeDevice(res)
                        dialog0?.dismiss()
                        Logger.t(TAG).d("APP第一次配置设备")

                        initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    READ_DEVICE -> {//初始化读取成功
                        // Restore read: copies the defaults for memory[index] onto the SDK
                        // parameters, then writes them.
                        if (isRefactory) {
                            val param = memory[index].param
                            for (bean in param) {
                                if (bean.name != "X_Volume") {
                                    // getParameter2 selects the SDK memory by list position index,
                                    // not by the memory id used for the read.
                                    getParameter2(bean.name)!!.value = bean.value.toInt()//赋值
                                    Log.d("getParameter", "name:${bean.name}   value:${bean.value}")
                                }
                            }
                            // The system volume comes from the first pass only, so it is applied
                            // once per restore.
                            if (index == 0) {
                                val param2 = system.param
                                for (bean in param2) {
                                    if (bean.name == "X_Volume") {
                                        getHearingAidModel(side)?.wirelessControl?.volume = bean.value.toInt()
                                        Log.d("system", "name:${bean.name}   value:${bean.value}")
                                    }
                                }
                            }
                            // With two memories, the trace is read 0, write 0, read 1 (index wraps
                            // to 0), write 1, and then index2 reaches 2 and ends the restore.
                            index++

                            dialog1?.dismiss()
                            isBusy = false

                            if (index == memory.size) {
                                index = 0
                                //参数读取完成可以对UI做初始化
                            }
                            // Every restore read is followed by a write of the same entry, through
                            // getMem2 and index2.
                            initializeSDKParameters = InitializeSDKParameters(side, WRITE_TO_DEVICE)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        } else {
                            isActiveView(true)
                            isBusy = false
                            // Marking the aid configured makes the next initData skip detection
                            // and read directly.
                            getHearingAidModel(side)!!.isProductInitialized = true
                            getHearingAidModel(side)!!.isConfigured = true
                            dialog1?.dismiss()

                            // Five parameter ids from string resources feed the five sliders; a
                            // missing id throws NullPointerException, which the ArkException catch
                            // does not handle.
                            val vs1 = getParameter(getString(R.string.eq5))!!.value //增益
                            val vs2 = getParameter(getString(R.string.eq9))!!.value //增益
                            val vs3 = getParameter(getString(R.string.eq13))!!.value //增益
                            val vs4 = getParameter(getString(R.string.eq17))!!.value //增益
                            val vs5 = getParameter(getString(R.string.eq25))!!.value //增益

                            val fbc = getParameter(getString(R.string.X_FBC_Enable))!!.value
                            // An FBC value of 1 turns the switch on; any other value turns it off.
                            sb_screech_suppression.isChecked = fbc == 1
                            //设置增益
                            findViewById<VerticalSeekBar>(R.id.vs1).progress = vs1
                            findViewById<VerticalSeekBar>(R.id.vs2).progress = vs2
                            findViewById<VerticalSeekBar>(R.id.vs3).progress = vs3
                            findViewById<VerticalSeekBar>(R.id.vs4).progress = vs4
                            findViewById<VerticalSeekBar>(R.id.vs5).progress = vs5

                            // Caches the freshly read gains so they match what the device holds.
                            mVs1 = vs1
                            mVs2 = vs2
                            mVs3 = vs3
                            mVs4 = vs4
                            mVs5 = vs5
                            // Ends in !! because the value is not assigned to an Int slider
                            // directly like the others.
                            mVs6 = getParameter(getString(R.string.eq33))!!.value!!
                            //显示增益
                            var nPrecent = (vs1 - 6) * 100 / 24
                            // Same mapping as the slider listeners with clamping; vs3 = 19 gives
                            // (19 - 7) * 100 / 24 = 50%.
                            var nPrecent2 = (vs2 - 6) * 100 / 24
                            var nPrecent3 = (vs3 - 7) * 100 / 24
                            var nPrecent4 = (vs4 - 8) * 100 / 24
                            var nPrecent5 = (vs5 - 9) * 100 / 24

                            if (nPrecent > 100) {
                                nPrecent = 100
                            }
                            if (nPrecent < 0) {
                                nPrecent = 0
                            }
                            if (nPrecent2 > 100) {
                                nPrecent2 = 100
                            }
                            if (nPrecent2 < 0) {
                                nPrecent2 = 0
                            }
                            if (nPrecent3 > 100) {
                                nPrecent3 = 100
                            }
                            if (nPrecent3 < 0) {
                                nPrecent3 = 0
                            }
                            if (nPrecent4 > 100) {
                                nPrecent4 = 100
                            }
                            if (nPrecent4 < 0) {
                                nPrecent4 = 0
                            }
                            if (nPrecent5 > 100) {
                                nPrecent5 = 100
                            }
                            if (nPrecent5 < 0) {
                                nPrecent5 = 0
                            }
                            num1.text = "${nPrecent}%"
                            num2.text = "${nPrecent2}%"
                            num3.text = "${nPrecent3}%"
                            num4.text = "${nPrecent4}%"
                            num5.text = "${nPrecent5}%"
                        }
                    }
                    WRITE_TO_DEVICE -> {
                        if (isRefactory) {
                            // Counts completed restore writes; the restore finishes only when
                            // every memory entry has been written.
                            index2++

                            if (index2 == memory.size) {
                                index2 = 0
                                dialog2?.dismiss()
                                isBusy = false
                                Utils.showShort(getString(R.string.refactory_successfully))
                                isRefactory = false

                                // Both branches start a read: the last one refreshes the UI, and
                                // the others read the next memory entry.
                                initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            } else
                                initializeSDKParameters = InitializeSDKParameters(side, READ_DEVICE)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        } else {
                            // After a normal write, the slider positions become the cached gains.
                            mVs1 = vs1.progress
                            mVs2 = vs2.progress
                            mVs3 = vs3.progress
                            mVs4 = vs4.progress
                            mVs5 = vs5.progress
                            dialog2?.dismiss()
                            isBusy = false
                            Utils.showShort(getString(R.string.write_success))
                            isActiveView(true)
                        }
                    }
                    CONFIGURE_DEVICE -> {
                    }
                }
            } catch (e: ArkException) {
                // Any failure dismisses all dialogs and resets both counters and the restore flag,
                // so the next restore starts from the first memory entry.
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
                dialog0?.dismiss()
                dialog1?.dismiss()
                dialog2?.dismiss()
                isBusy = false
                isRefactory = false
                index = 0
                index2 = 0
                isActiveView(true)
            }
        }

        // Progress values are received here but nothing is displayed.
        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        // Logger tag for SDK errors raised in doInBackground.
        private val TAGSP = "GoogleSuperAI"

        // Both are taken from the same descriptor for this task's side.
        init {
            communicationAdaptor = Configuration.instance().getDescriptor(side)!!.getCommunicationAdaptor()
            product = Configuration.instance().getDescriptor(side)!!.getProduct()
        }
    }

    // Writes the companion flag, which is shared by every instance of this screen.
    private fun isActiveView(isActive: Boolean) {
        Companion.isActive = isActive
    }

    // Returns the descriptor for the given side, which callers here treat as the aid model and
    // unwrap with !!.
    fun getHearingAidModel(side: HearingAidModel.Side?): HearingAidModel? {
        return Configuration.instance().getDescriptor(side)
    }

    // Looks up a parameter in the memory selected by i, the one matching Constant.pa; an
    // ArkException is logged and yields null.
    fun getParameter(ID: String): Parameter? {
        var p: Parameter? = null
        try {
            // Any null along this chain throws NullPointerException, which is not caught here.
            p = getHearingAidModel(side)!!.memories!!.getItem(i)!!.parameters!!.getById(ID)
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }
        return p
    }

    // Same lookup as getParameter but indexed by the restore position index, so it follows the
    // memory list during a restore.
    private fun getParameter2(ID: String): Parameter? {
        var p: Parameter? = null
        try {
            p = getHearingAidModel(side)!!.memories!!.getItem(index)!!.parameters!!.getById(ID)
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
            Log.e(TAG, "id = $ID")
        }
        return p
    }

    // Maps Constant.pa to a memory position: kNvmMemory2 gives 2, and any space other than
    // memories 0 to 3 falls back to 3.
    val i: Int
        get() = when (Constant.pa) {
            ParameterSpace.kNvmMemory0 -> {
                0
            }
            ParameterSpace.kNvmMemory1 -> {
                1
            }
            ParameterSpace.kNvmMemory2 -> {
                2
            }
            ParameterSpace.kNvmMemory3 -> {
                3
            }
            else -> {
                3
            }
        }

    // Converts memory[index].id to a parameter space for restore reads; id 5, or any id outside 0
    // to 3, maps to kNvmMemory3.
    fun getMem(): ParameterSpace {
        return when (memory[index].id) {
            0 -> ParameterSpace.kNvmMemory0
            1 -> ParameterSpace.kNvmMemory1
            2 -> ParameterSpace.kNvmMemory2
            3 -> ParameterSpace.kNvmMemory3
            else -> ParameterSpace.kNvmMemory3
        }
    }

    // Same mapping as getMem but keyed by index2, for restore writes.
    fun getMem2(): ParameterSpace {
        return when (memory[index2].id) {
            0 -> ParameterSpace.kNvmMemory0
            1 -> ParameterSpace.kNvmMemory1
            2 -> ParameterSpace.kNvmMemory2
            3 -> ParameterSpace.kNvmMemory3
            else -> ParameterSpace.kNvmMemory3
        }
    }


    // Command codes select the branch in each task's when blocks.
    companion object {
        private const val DETECT_DEVICE = 0
        private const val INITIALIZE_DEVICE = 1
        /**
         * Holds the most recent task started by any instance; each chained step overwrites it.
         */
        var initializeSDKParameters: AsyncTask<Void?, Int?, Void?>? = null
        private val TAG = "ParameterSpace"
        private const val READ_DEVICE = 2
        private const val WRITE_TO_DEVICE = 3
        private const val CONFIGURE_DEVICE = 4
        /**
         * Set by isActiveView and shared across instances.
         */
        private var isActive = true
        /**
         * Opens this screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ConnectingDeviceMoreActivity::class.java))
        }
    }
}
