package com.st.shengtuo.utils.eventshadlers

import java.util.concurrent.ConcurrentHashMap

/**
 * A concurrent collection of the receivers for a particular event, stored as map keys with a
 * boolean flag as value.
 *
 */
class SDKEventBusReceiverList : ConcurrentHashMap<SDKEventReceiver<Any?>, Boolean>() {

    /** Register a listener for this particular event.  */
    fun put(receiver: SDKEventReceiver<Any?>?) {
        // Only key presence marks membership, so the false flag is not read here. A null receiver
        // throws.
        put(receiver!!, false)
    }
}
