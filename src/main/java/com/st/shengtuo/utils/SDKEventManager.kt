/*
 * Bridges the Ark SDK's event stream onto the app's SDKEventBus. setProductManager must run first,
 * so that the manager is stored and its event handler fetched. execute then starts a background
 * thread that takes events from that handler one at a time, parses each event's JSON data and
 * posts a typed event object under a class-name key. The manager, handler and counter live in the
 * companion object, so every SDKEventManager instance shares them, including the one instance()
 * returns.
 */
package com.st.shengtuo.utils

import android.os.AsyncTask
import android.util.Log

import com.ark.ArkException
import com.ark.EventHandler
import com.ark.EventType
import com.ark.ProductManager
import com.orhanobut.logger.Logger
import com.st.shengtuo.utils.events.BLEAdapterEvent
import com.st.shengtuo.utils.events.CurrentMemoryCharacteristicChangedEvent
import com.st.shengtuo.utils.events.SDKScanEvent
import com.st.shengtuo.utils.events.batteryevents.BatteryStateChangedEvent
import com.st.shengtuo.utils.events.connectionevents.ConnectionStateChangedEvent
import com.st.shengtuo.utils.events.volumeevents.VolumeChangeEvent
import com.st.shengtuo.utils.eventshadlers.SDKEventBus

import org.json.JSONException
import org.json.JSONObject

class SDKEventManager {
    companion object {

        private const val DEVICE_MAC = 0
        private const val OBJ_ONE = 0
        private const val OBJ_TWO = 1
        /**
         * Stays null until setProductManager succeeds and is reset to null when fetching fails;
         * execute dereferences it with !!.
         */
        private var eventHandler: EventHandler? = null
        private var eventCount = 0
        private var productManager: ProductManager? = null
        private val TAG = SDKEventManager::class.java.name

        /**
         * The constructor is public, so other instances can exist, but they all read the same
         * companion state.
         */
        private val singleton = SDKEventManager()

        fun instance(): SDKEventManager {
            return singleton
        }
    }

    @Throws(ArkException::class)
    fun setProductManager(productManager: ProductManager?) {
        // The manager is stored before the handler is fetched. If fetching throws ArkException,
        // eventHandler is cleared and the exception is passed to the caller. A null argument
        // fails at the !! with a NullPointerException, which this catch does not handle.
        SDKEventManager.productManager = productManager
        try {
            val eventHandler = productManager!!.eventHandler
            SDKEventManager.eventHandler = eventHandler
        } catch (ex: ArkException) {
            ex.printStackTrace()
            SDKEventManager.eventHandler = null
            throw ex
        }

    }

    /**
     * Each call starts a new thread that reads the same handler. If setProductManager has not
     * succeeded, the !! throws a NullPointerException inside the thread. Neither catch handles it,
     * so the thread dies without posting anything.
     */
    fun execute() {
        val runnable = Runnable {
            try {
                while (true) {
                    eventCount++
                    val event = eventHandler!!.event
                    val type = event.type
                    Log.i(TAG, event.type.name)
                    Log.i(TAG, event.data)
                    // The data is expected to hold an "Event" array whose element 0 carries
                    // DeviceID and whose element 1 carries the value. For example,
                    // {"Event":[{"DeviceID":"A1"},{"BatteryLevel":80}]} posts
                    // BatteryStateChangedEvent("A1", 80).
                    val eventJson = JSONObject(event.data)
                    val jsonArray = eventJson.getJSONArray("Event")
                    // Element 0 is read for every event type. An empty "Event" array therefore
                    // throws JSONException even for scan events, and that ends the loop.
                    val jsonObj = jsonArray.getJSONObject(OBJ_ONE)
                    Logger.t("GAPTS").d(event.type.name)

                    when (type) {

                        EventType.kActiveEvent -> {

                            // This reads the same element 0 as jsonObj, so IsActive is expected
                            // beside, not after, any device fields.
                            val jsonObj2 = jsonArray.getJSONObject(OBJ_ONE)
                            SDKEventBus.postEvent(BLEAdapterEvent::class.java.name, BLEAdapterEvent(
                                    jsonObj2.getInt("IsActive")))

                            Log.i(TAG, type.name)
                            Log.i(TAG, event.data)
                        }

                        EventType.kScanEvent -> {
                            Log.i(TAG, type.name)
                            Log.i(TAG, event.data)
                            Logger.t("SAPD").d(type.name)
                            Logger.t("SAPD").d(event.data)
                            // Scan events are keyed by the simple class name, while the other
                            // cases use the fully qualified name, so subscribers must use the
                            // matching key. The raw JSON string is passed through unparsed.
                            SDKEventBus.postEvent(SDKScanEvent::class.java.simpleName,
                                    SDKScanEvent(event.data))
                        }

                        EventType.kConnectionEvent -> {

                            val jsonObj2 = jsonArray.getJSONObject(OBJ_TWO)
                            SDKEventBus.postEvent(ConnectionStateChangedEvent::class.java.name,
                                    ConnectionStateChangedEvent(
                                            jsonObj.getString("DeviceID"),
                                            jsonObj2.getInt("ConnectionState")))

                            Log.i(TAG, type.name)
                            Log.i(TAG, event.data)
                        }

                        EventType.kBatteryEvent -> {

                            val jsonObj2 = jsonArray.getJSONObject(OBJ_TWO)
                            SDKEventBus.postEvent(BatteryStateChangedEvent::class.java.name,
                                    BatteryStateChangedEvent(
                                            jsonObj.getString("DeviceID"),
                                            jsonObj2.getInt("BatteryLevel")))

                            Log.i(TAG, type.name)
                            Log.i(TAG, event.data)
                        }

                        EventType.kVolumeEvent -> {
                            Log.i(TAG, type.name)
                            Log.i(TAG, event.data)

                            val jsonObj2 = jsonArray.getJSONObject(OBJ_TWO)

                            // toByte keeps only the low eight bits, so a volume of 200 arrives as
                            // -56.
                            SDKEventBus.postEvent(VolumeChangeEvent::class.java.name,
                                    VolumeChangeEvent(
                                            jsonObj.getString("DeviceID"),
                                            jsonObj2.getInt("VolumeLevel").toByte()))

                        }

                        EventType.kMemoryEvent -> {
                            Log.i(TAG, type.name)
                            Log.i(TAG, event.data)

                            val jsonObj2 = jsonArray.getJSONObject(OBJ_TWO)
                            // The same toByte narrowing as the volume case applies, so a memory
                            // value of 300 arrives as 44.
                            SDKEventBus.postEvent(CurrentMemoryCharacteristicChangedEvent::class.java.name,
                                    CurrentMemoryCharacteristicChangedEvent(
                                            jsonObj.getString("DeviceID"),
                                            jsonObj2.getInt("CurrentMemory").toByte()))
                        }
                        else -> Unit
                    }

                }
            } catch (ex: ArkException) {
                // Either caught exception ends the loop, so no further events are read until
                // execute is called again. Types not matched above are skipped without posting,
                // but a missing key in any matched case lands here.
                ex.printStackTrace()
                Log.e(TAG, ex.message.toString())

            } catch (ex: JSONException) {
                ex.printStackTrace()
                Log.e(TAG, ex.message.toString())

            }
        }

        // This loop only ends on an exception, so it runs on its own thread rather than on the
        // shared AsyncTask serial executor.
        Thread(runnable).start()
    }

}// singleton pattern
