package com.st.shengtuo.utils.eventshadlers

import com.ark.ArkException
import org.json.JSONException

/**
 * Clients who wish to receive notifications of [SDKEventBus] events should subscribe using
 * [SDKEventBus.registerReceiver] and implement callbacks in this class.
 *
 */
abstract class SDKEventReceiver<T> {

    /** Called when a particular event subscribed to using SDKEventBus.registerReceiver() fires.  */
    @Throws(JSONException::class, ArkException::class)
    abstract fun onEvent(name: String, data: T?)
}
