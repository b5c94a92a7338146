/*
 * Lets the user pick and connect a hearing aid for one side, either from saved connections or from
 * devices found by a wireless scan. initData reads the side from the intent, points the shared
 * Configuration at that side's communication port, and fills two lists: saved connections from
 * UserManager and scan results in bleDeviceList. A tap stages the device in Configuration, stops
 * scanning, calls connect behind a loading dialog and starts a 10 s timer. Success arrives as a
 * ConfigurationChangedEvent, which saves the device, uploads a binding and closes the screen; a
 * timeout with status 2 shows a failure dialog.
 */
package com.st.shengtuo.ui.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ark.ArkException
import com.ark.AsyncResult
import com.ark.CommunicationPort
import com.ark.WirelessProgrammerType
import com.orhanobut.logger.Logger
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.ConnectBean
import com.calvivio.commom.util.DialogUtil
import com.st.shengtuo.R
import com.st.shengtuo.adapter.AvailableDeviceAdapter
import com.st.shengtuo.adapter.PairedDeviceAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.utils.BLEDeviceWrapper
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.utils.events.ConfigurationChangedEvent
import com.st.shengtuo.utils.events.SDKScanEvent
import com.st.shengtuo.utils.eventshadlers.SDKEventBus
import com.st.shengtuo.utils.eventshadlers.SDKEventReceiver
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.calvivio.commom.util.tdialog.TDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * The scan receiver lives from onStart to onStop and the configuration receiver from onResume to
 * onPause, so connection results are handled only while the screen is in the foreground.
 */
class ConnectingDeviceActivity : BaseActivity() {

    /**
     * Created on first access; in this class it is used only to upload the binding after a
     * successful connection.
     */
    private val shengTuoModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.activity_connecting_device
    }

    /**
     * Handle returned by beginScanForWirelessDevices and passed back to endScanForWirelessDevices.
     * It stays null until a scan starts successfully, and each new scan overwrites it, so only the
     * latest handle is kept.
     */
    private var asyncResult: AsyncResult? = null
    private lateinit var pairedDeviceAdapter: PairedDeviceAdapter
    private lateinit var availableDeviceAdapter: AvailableDeviceAdapter
    /**
     * One instance is created in initData and restarted on every connect attempt. It is cancelled
     * in onStop so that onFinish cannot run after the screen is left.
     */
    private var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Loading dialog from startConnecting. It is dismissed on success, on timeout with status 2,
     * or when connect throws.
     */
    var dialog: TDialog? = null

    companion object {
        private const val TAG = "ConnectingDeviceActivity"
        /**
         * Kept in the companion, so every instance of this activity shares it.
         * setCommunicationPort sets it in initData, which makes it non-null for the rest of the
         * screen's life. Every Configuration lookup in this class is keyed by it.
         */
        private var side: HearingAidModel.Side? = null
        /**
         * Indices into the JSON array of a scan event: name at 0, MAC at 1, RSSI at 2 and
         * manufacturing data at 3.
         */
        private const val DEVICE_NAME = 0
        private const val DEVICE_MAC = 1
        private const val DEVICE_RSSI = 2
        private const val MANUFACTURING_DATA = 3
        const val GPS_ENABLE_CODE = 3
        /**
         * 10000 ms in total with a tick every 1000 ms, which gives ten ticks. onTick is empty, so
         * only onFinish has an effect.
         */
        const val TIME_PARAM_ONE: Long = 10000
        const val TIME_PARAM_TWO: Long = 1000

        /**
         * Always passes Side.Left, so a screen opened through this helper scans and connects on
         * the left port.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, ConnectingDeviceActivity::class.java).putExtra(
                    context.getString(R.string.HA_SIDE),
                    HearingAidModel.Side.Left.name
                )
            )
        }

    }

    /**
     * Backing list for the available-devices adapter. A row's position equals its index here,
     * which preSelectConfig relies on. On a successful connection it is replaced by a filtered
     * copy.
     */
    var bleDeviceList: ArrayList<BLEDeviceWrapper> = ArrayList()

    /**
     * Inner class so that onFinish can reach the activity's dialog and mContext.
     */
    inner class MyCountDownTimer : CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {

        override fun onTick(millisUntilFinished: Long) {
        }

        // Runs 10 s after the connect call. If the model for the side still reports status 2, the
        // aid is removed from Configuration, the loading dialog is closed and the failure dialog
        // is shown. Any other status, or no model at all, leaves everything unchanged.
        override fun onFinish() {
            getHearingAidModel(side)?.run {
                if (connectionStatus == 2) {
                    Configuration.instance().removeHearingAid(side)
                    dialog?.dismiss()
                    DialogUtils.connectFailure(mContext)
                        .setOnViewClickListener { holder, view, dialog ->
                            dialog.dismiss()
                        }
                        .create().show()
                }
            }
        }
    }


    /**
     * The order matters: side must be set before the lists and click handlers read it, and the
     * adapters must exist before listeners and data are attached.
     */
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.connecting_device))

        // Has to run first, because every later lookup uses the side it sets.
        setCommunicationPort()

        // Asks Configuration to enable GPS only when the GPS provider is off; scanning starts
        // later in onStart either way.
        checkGPSEnabled()

        findViewById<RecyclerView>(R.id.paired_device_rv).layoutManager = LinearLayoutManager(this)
        pairedDeviceAdapter = PairedDeviceAdapter()
        findViewById<RecyclerView>(R.id.paired_device_rv).adapter = pairedDeviceAdapter

        findViewById<RecyclerView>(R.id.available_devices_rv).layoutManager =
            LinearLayoutManager(this)
        availableDeviceAdapter = AvailableDeviceAdapter()
        findViewById<RecyclerView>(R.id.available_devices_rv).adapter = availableDeviceAdapter

        // Spins the refresh icon once on entry, matching the scan that onStart begins.
        startRotation()
        // Created here but not started. It is started only right after a connect call.
        myCountDownTimer = MyCountDownTimer()

        // 点击已配对设备的设置按钮
        pairedDeviceAdapter.addChildClickViewIds(R.id.item_paired_device_rl_setting)
        // The settings icon picks one of two dialogs, depending on whether this saved row is the
        // aid currently held for the side.
        pairedDeviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ConnectBean
            val viewId = view.id
            if (viewId == R.id.item_paired_device_rl_setting) {
                if (Configuration.instance().isHAAvailable(side)) {
                    // The connected-device dialog opens only when an aid is available for the side
                    // and its address equals this row's deviceId. Otherwise control falls through
                    // to the disconnected-device dialog below.
                    if (getHearingAidModel(side)?.address == item.deviceId) {
                        //当前连接设备
                        DialogUtils.manageConnectedDevices(this)
                            .setOnBindViewListener {
                                it.getView<TextView>(R.id.dialog_manage_connected_devices_tv_name)
                                    .setText(item.deviceName)
                            }
                            .setOnViewClickListener { holder, view, dialog ->
                                dialog.dismiss()
                                when (view.id) {
                                    // After confirmation, disconnect removes only the aid from
                                    // Configuration. The saved row stays in the list.
                                    R.id.dialog_manage_connected_devices_tv_disconnect -> {
                                        DialogUtils.disconnectDevice(this)
                                            .setOnViewClickListener { holder, view, dialog ->
                                                if (view.id == R.id.dialog_disconnect_device_tv_confirm) {
                                                    if (Configuration.instance().isHAAvailable(side)) {
                                                        Configuration.instance()
                                                            .removeHearingAid(side)
                                                    }
                                                }
                                                dialog.dismiss()
                                            }
                                            .create().show()
                                    }
                                    R.id.dialog_manage_connected_devices_tv_reconnect -> {
                                        // Connect is skipped while the status is 2 or 3. A missing
                                        // model or a null status passes this check.
                                        if (getHearingAidModel(side)?.connectionStatus != 2 && getHearingAidModel(
                                                side
                                            )?.connectionStatus != 3
                                        ) {
                                            // preSelectConfig2 stages the saved device only when
                                            // Configuration holds no aid for the side, so in this
                                            // branch the aid already held is the one reconnected.
                                            preSelectConfig2(position)

                                            stopScanning()

                                            startConnecting(getHearingAidModel(side))
                                            myCountDownTimer?.start()
                                        }
                                    }
                                    // After confirmation, clear removes the aid, deletes the saved
                                    // row, persists the shorter list and restarts scanning. The
                                    // scan receiver ignores saved devices, so a cleared device can
                                    // show up again as available.
                                    R.id.dialog_manage_connected_devices_tv_clear -> {
                                        DialogUtils.clearDevice(mContext)
                                            .setOnViewClickListener { holder, view, dialog ->
                                                if (view.id == R.id.dialog_clear_device_tv_confirm) {
                                                    if (Configuration.instance().isHAAvailable(side)) {
                                                        Configuration.instance()
                                                            .removeHearingAid(side)
                                                    }
                                                    val connects = UserManager.getConnect()
                                                    if (connects != null) {
                                                        // The adapter position is used as an index into a
                                                        // freshly loaded saved list. This works because the
                                                        // adapter was filled from that same stored list in
                                                        // the same order.
                                                        connects.removeAt(position)
                                                        pairedDeviceAdapter.setList(connects)
                                                        UserManager.saveConnect(connects)
                                                        if (connects.size == 0) {
                                                            findViewById<RecyclerView>(R.id.paired_device_rv).visibility =
                                                                View.GONE
                                                            findViewById<LinearLayout>(R.id.paired_device_empty_ll).visibility =
                                                                View.VISIBLE
                                                        }

                                                        // Starts a new scan without ending the previous one;
                                                        // asyncResult now holds the new handle.
                                                        startScanning()

                                                    }
                                                }
                                                dialog.dismiss()
                                            }
                                            .create().show()
                                    }
                                }
                            }
                            .create()
                            .show()
                        // Stops here so the disconnected-device dialog below is not also shown.
                        return@setOnItemChildClickListener
                    }
                }
                //当前未连接设备
                DialogUtils.manageDisconnectedDevices(this)
                    .setOnBindViewListener {
                        it.getView<TextView>(R.id.dialog_manage_disconnected_devices_tv_name)
                            .setText(item.deviceName)
                    }
                    .setOnViewClickListener { holder, view, dialog ->
                        dialog.dismiss()
                        when (view.id) {
                            // Unlike the connected case, clear here only edits the saved list and
                            // leaves Configuration untouched.
                            R.id.dialog_manage_disconnected_devices_tv_clear -> {
                                DialogUtils.clearDevice(mContext)
                                    .setOnViewClickListener { holder, view, dialog ->
                                        if (view.id == R.id.dialog_clear_device_tv_confirm) {
                                            val connects = UserManager.getConnect()
                                            if (connects != null) {
                                                connects.removeAt(position)
                                                pairedDeviceAdapter.setList(connects)
                                                UserManager.saveConnect(connects)
                                                if (connects.size == 0) {
                                                    findViewById<RecyclerView>(R.id.paired_device_rv).visibility =
                                                        View.GONE
                                                    findViewById<LinearLayout>(R.id.paired_device_empty_ll).visibility =
                                                        View.VISIBLE
                                                }
                                                startScanning()

                                            }
                                        }
                                        dialog.dismiss()
                                    }
                                    .create().show()
                            }
                            R.id.dialog_manage_disconnected_devices_tv_reconnect -> {
                                if (getHearingAidModel(side)?.connectionStatus != 2 && getHearingAidModel(
                                        side
                                    )?.connectionStatus != 3
                                ) {
                                    preSelectConfig2(position)

                                    stopScanning()

                                    startConnecting(getHearingAidModel(side))
                                    myCountDownTimer?.start()
                                }
                            }
                        }
                    }
                    .create().show()
            }
        }
        //设置已配对数据
        val mConnect = UserManager.getConnect()
        // Rows are re-flagged only when an aid is available: the row whose deviceId matches the
        // held address gets isConnect true. Otherwise the stored flags are kept as they are.
        if (mConnect != null && mConnect.size > 0) {
            if (Configuration.instance().isHAAvailable(side)) {
                mConnect.forEach {
                    it.isConnect =( it.deviceId == getHearingAidModel(side)?.address)
                }
            }
            findViewById<RecyclerView>(R.id.paired_device_rv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.paired_device_empty_ll).visibility =
                View.GONE
            pairedDeviceAdapter.setList(mConnect)
        } else {
            findViewById<RecyclerView>(R.id.paired_device_rv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.paired_device_empty_ll).visibility =
                View.VISIBLE
        }

        // Unlike the reconnect option in the dialogs, staging and stopScanning run before the
        // status check. A tap therefore stops scanning even when no connect follows.
        pairedDeviceAdapter.setOnItemClickListener { adapter, view, position ->

            preSelectConfig2(position)

            stopScanning()

            // Same guard as the dialog reconnect: status 2 or 3 blocks a new connect attempt and a
            // new timer.
            if (getHearingAidModel(side)?.connectionStatus != 2 && getHearingAidModel(
                    side
                )?.connectionStatus != 3
            ) {
                startConnecting(getHearingAidModel(side))
                myCountDownTimer?.start()
            }
        }

        // Stages bleDeviceList[position]. If Configuration already holds an aid for the side,
        // nothing is replaced, and the connect below acts on the aid already held.
        availableDeviceAdapter.setOnItemClickListener { adapter, view, position ->
            preSelectConfig(position)

            stopScanning()

            if (getHearingAidModel(side)?.connectionStatus != 2 && getHearingAidModel(
                    side
                )?.connectionStatus != 3
            ) {
                startConnecting(getHearingAidModel(side))
                myCountDownTimer?.start()
            }
        }

        // Refresh spins the icon and starts another scan. Earlier results stay in bleDeviceList,
        // and isDuplicate keeps them from being added again.
        findViewById<AppCompatImageView>(R.id.available_devices_refresh).setOnClickListener {
            startRotation()
            startScanning()
        }
    }

    // 刷新按钮的旋转动画
    private fun startRotation() {
        // Animates rotation 0→180→360 degrees over 3000 ms. That is one full turn, so the icon
        // ends where it began.
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<AppCompatImageView>(R.id.available_devices_refresh), "rotation", 0f, 180f,
            360f
        )
        objectAnimator.duration = 3000
        objectAnimator.start()
    }

    /**
     * Linear search by address over the current scan results; a match means the device is already
     * listed.
     */
    private fun isDuplicate(device: BLEDeviceWrapper): Boolean {
        for (item in bleDeviceList) {
            if (item.address == device.address) {
                return true
            }
        }
        return false
    }

    // 增加扫描到的设备到可用设备列表
    private val scanEventEventReceiver: SDKEventReceiver<SDKScanEvent> =
        object : SDKEventReceiver<SDKScanEvent>() {
            // Reads manufacturing data at index 3 and takes characters 4 until 6. If they equal
            // left_advertising_data the device counts as Left, otherwise Right, and only devices
            // for the current side are kept. Data shorter than 6 characters throws
            // StringIndexOutOfBoundsException, which is logged; malformed JSON is caught by the
            // outer handler.
            override fun onEvent(name: String, data: SDKScanEvent?) {
                try {
                    val jsonArray =
                        JSONObject(data!!.data).getJSONArray(getString(R.string.event_json_obj))
                    val obj0: JSONObject = jsonArray.getJSONObject(MANUFACTURING_DATA)
                    val manuData = obj0.getString(getString(R.string.device_manu_data_json))
                    Log.d("manuData", "onEvent: $data")
                    try {
                        if ((if (manuData.substring(
                                4,
                                6
                            ) == getString(R.string.left_advertising_data)
                            ) HearingAidModel.Side.Left else HearingAidModel.Side.Right) == side // 只添加与当前项相同左右方向的蓝牙设备信息
                        ) {
                            // Parses the same JSON text a second time to build the full wrapper.
                            val info = parseJsonData(data)
                            if (!isDuplicate(info)) {
                                // 不添加已配对过的设备
                                val pairedDevices = UserManager.getConnect()?.filter { it.deviceId == info.address }
                                if (pairedDevices == null || pairedDevices.isEmpty()) {
                                    bleDeviceList.add(info)
                                    // The same list instance is handed to the adapter after each
                                    // addition.
                                    availableDeviceAdapter.setList(bleDeviceList)
                                }
                            }
                        }
                    } catch (e: StringIndexOutOfBoundsException) {
                        e.printStackTrace()
                        Log.e(TAG, e.message!!)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.e(TAG, e.message.toString())
                }
            }
        }

    /**
     * Builds the wrapper from the four array slots: address from index 1, name from 0, RSSI as an
     * int from 2 and manufacturing data from 3, tagged with the current side. A missing slot or
     * key throws JSONException, which the caller's outer catch handles.
     */
    private fun parseJsonData(data: SDKScanEvent): BLEDeviceWrapper {

        val jsonArray = JSONObject(data.data).getJSONArray(getString(R.string.event_json_obj))

        val obj0 = jsonArray.getJSONObject(DEVICE_NAME)
        val obj1 = jsonArray.getJSONObject(DEVICE_MAC)
        val obj2 = jsonArray.getJSONObject(DEVICE_RSSI)
        val obj3 = jsonArray.getJSONObject(MANUFACTURING_DATA)

        Log.d("parseJsonData", "parseJsonData: $data")

        return BLEDeviceWrapper(
            obj1.getString(getString(R.string.device_id_json)),
            obj0.getString(getString(R.string.device_name_json)),
            obj2.getInt(getString(R.string.device_rssi_json)),
            obj3.getString(getString(R.string.device_manu_data_json)),
            side
        )
    }

    /**
     * The receiver is registered before scanning begins, so early scan events are not lost. It is
     * keyed by the event's simple class name.
     */
    override fun onStart() {
        super.onStart()
        SDKEventBus.registerReceiver(
            scanEventEventReceiver,
            SDKScanEvent::class.java.simpleName
        )

        startScanning()
    }

    /**
     * Unregisters first, so no scan event reaches the lists while scanning is ending. Cancelling
     * the timer also stops onFinish from firing later.
     */
    override fun onStop() {
        super.onStop()
        SDKEventBus.unregisterReceiver(scanEventEventReceiver)
        stopScanning()
        myCountDownTimer?.cancel()
    }

    /**
     * Keyed by the fully qualified class name, unlike the simple name used for scan events.
     */
    override fun onResume() {
        super.onResume()
        SDKEventBus.registerReceiver(
            configurationChangedEventHandler,
            ConfigurationChangedEvent::class.java.getName()
        )
    }

    override fun onPause() {
        super.onPause()
        SDKEventBus.unregisterReceiver(configurationChangedEventHandler)
    }

    private val configurationChangedEventHandler: SDKEventReceiver<ConfigurationChangedEvent> =
        object : SDKEventReceiver<ConfigurationChangedEvent>() {
            // When an aid is available for the side, the connection is treated as successful.
            // Otherwise the saved list is only reloaded, and only when the model's status is null
            // or there is no model.
            override fun onEvent(name: String, data: ConfigurationChangedEvent?) {
                Log.d("huishao", "onEvent: 连接中")
                if (Configuration.instance().isHAAvailable(side)) {
                    // 当连接成功之后
                    dialog?.dismiss()
                    Log.d("huishao", "onEvent: 连接成功")
                    // 保存连接成功的数据
                    //添加到已连接列表
                    val mConnect = UserManager.getConnect()
                    if (mConnect != null) {
                        // isConnect is true when no saved row has this address. In that case the
                        // device is inserted at index 0, so the newest connection is listed first.
                        val isConnect = mConnect.filter { it.deviceId == getHearingAidModel(side)?.address }.isEmpty()
                        if (isConnect) {
                            val connect = ConnectBean()
                            connect.deviceName = getHearingAidModel(side)?.name
                            connect.deviceId = getHearingAidModel(side)?.address
                            connect.manufacturerData = getHearingAidModel(side)?.manufacturerSpecificData
                            mConnect.add(0, connect)
                            UserManager.saveConnect(mConnect)
                            findViewById<RecyclerView>(R.id.paired_device_rv).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.paired_device_empty_ll).visibility =
                                View.GONE
                        }
                        // Exactly one saved row, the one matching the held address, ends up
                        // flagged as connected.
                        mConnect.forEach {
                            it.isConnect = it.deviceId == getHearingAidModel(side)?.address
                        }
                        pairedDeviceAdapter.setList(mConnect)
                    } else {
                        // First saved connection: a single-element list is persisted, and the
                        // adapter is then filled from a fresh load.
                        val newConnect = ArrayList<ConnectBean>()
                        val connectBean = ConnectBean()
                        connectBean.deviceName = getHearingAidModel(side)?.name
                        connectBean.deviceId = getHearingAidModel(side)?.address
                        connectBean.manufacturerData = getHearingAidModel(side)?.manufacturerSpecificData
                        newConnect.add(connectBean)
                        UserManager.saveConnect(newConnect)
                        newConnect.first().isConnect = true
                        findViewById<RecyclerView>(R.id.paired_device_rv).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.paired_device_empty_ll).visibility =
                            View.GONE
                        pairedDeviceAdapter.setList(UserManager.getConnect())
                    }
                    // Removes the connected device from the available list, so it appears only
                    // under saved devices.
                    bleDeviceList =
                        bleDeviceList.filter { it.address != getHearingAidModel(side)?.address } as ArrayList<BLEDeviceWrapper>
                    availableDeviceAdapter.setList(bleDeviceList)
                    // 上传已连接后的数据
                    val jsonObject = com.alibaba.fastjson.JSONObject()
                    jsonObject.put(
                        "userId", UserManager.getUserInfo().data.userId
                    )
                    jsonObject.put("deviceId", getHearingAidModel(side)?.address)
                    jsonObject.put("deviceName", getHearingAidModel(side)?.name)
                    // The screen is finished only from this callback, so it stays open until the
                    // binding call reports back.
                    shengTuoModel.binding(
                        postBody {
                            put("data", jsonObject)
                        }
                    ) {
                        //绑定成功之后关闭当前界面
                        finish()
                    }
                } else {
                    if (getHearingAidModel(side)?.connectionStatus == null) {
                        val mConnect = UserManager.getConnect()
                        if (mConnect != null) {
                            pairedDeviceAdapter.setList(mConnect)
                        }
                    }
                }
            }
        }

    /**
     * Scans on the current side's communication port with the platform-default programmer type. An
     * ArkException is only logged, and asyncResult keeps its previous value.
     */
    private fun startScanning() {
        try {
            val instance = Configuration.productManager!!.beginScanForWirelessDevices(
                WirelessProgrammerType.kPlatformDefault, "",
                Configuration.instance().communicationPort,
                "", false
            )
            asyncResult = instance
        } catch (e: ArkException) {
            Log.e(TAG, e.message.toString())
        }
    }

    /**
     * Ends the scan tracked by asyncResult, which is still null if no scan has started
     * successfully. An ArkException is logged and otherwise ignored.
     */
    private fun stopScanning() {
        try {
            Configuration.productManager!!.endScanForWirelessDevices(asyncResult)
        } catch (e: ArkException) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }
    }

    /**
     * Wrappers built by parseJsonData carry the side set in initData, so after initData this check
     * passes for every scanned row.
     */
    private fun preSelectConfig(position: Int) {
        val deviceWrapper = bleDeviceList[position]
        if (deviceWrapper.side != null) {
            autoFitting(deviceWrapper, side)
        }
    }

    /**
     * Uses the adapter position as an index into a freshly loaded saved list. If no saved list
     * exists, nothing is staged.
     */
    private fun preSelectConfig2(position: Int) {
        val connect = UserManager.getConnect()
        if (connect != null) {
            val connectBean = connect[position]
            autoFitting2(connectBean, side)
        }
    }

    /**
     * Adds the device only when Configuration holds no aid for the side; an aid already held is
     * never overwritten.
     */
    private fun autoFitting(
        device: BLEDeviceWrapper,
        side: HearingAidModel.Side?
    ) {
        if (!Configuration.instance().isHANotNull(side)) {
            Configuration.instance().addHearingAid(side, device)
        }
    }

    /**
     * Same rule as autoFitting, for a saved ConnectBean instead of a scan result.
     */
    private fun autoFitting2(device: ConnectBean, side: HearingAidModel.Side?) {
        if (!Configuration.instance().isHANotNull(side)) {
            Configuration.instance().addHearingAid2(side, device)
        }
    }

    /**
     * Called fresh each time instead of cached, so every read sees Configuration's current
     * descriptor for the side.
     */
    private fun getHearingAidModel(side: HearingAidModel.Side?): HearingAidModel? {
        return Configuration.instance().getDescriptor(side)
    }

    /**
     * A missing extra becomes the string "null" through toString, so any value other than "Left"
     * selects the right port and side.
     */
    private fun setCommunicationPort() {
        if (intent.getStringExtra(getString(R.string.HA_SIDE)).toString() == HearingAidModel.Side.Left.name) {
            Configuration.instance().communicationPort = CommunicationPort.kLeft
            side = HearingAidModel.Side.Left
        } else {
            Configuration.instance().communicationPort = CommunicationPort.kRight
            side = HearingAidModel.Side.Right
        }
    }

    /**
     * Enabling is left to Configuration, and it is requested only when the GPS provider is off.
     */
    private fun checkGPSEnabled() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!gpsEnabled) Configuration.instance().enableGPS()
    }

    /**
     * Each call creates a new loading dialog and replaces the dialog reference. The model is
     * looked up again by the side of the model passed in, and connect is called on its
     * communication adaptor. The result arrives later, through the configuration event or the
     * timer; an ArkException closes the dialog at once.
     */
    private fun startConnecting(hearingAidModel: HearingAidModel?) {
        try {
            Logger.t(TAG).d("getHearingAidModelconnect()")
            dialog = DialogUtil.loadingDialog(this, getString(R.string.connecting))
            dialog?.show()
            getHearingAidModel(hearingAidModel?.side)?.communicationAdaptor?.connect()
        } catch (e: ArkException) {
            e.printStackTrace()
            Logger.t(TAG).e(e, e.message.toString())
            dialog?.dismiss()
        }
    }
}
