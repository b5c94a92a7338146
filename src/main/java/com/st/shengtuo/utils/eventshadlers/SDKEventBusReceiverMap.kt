package com.st.shengtuo.utils.eventshadlers

import java.util.concurrent.ConcurrentHashMap

/**
 * The receivers of each event name.
 */
class SDKEventBusReceiverMap : ConcurrentHashMap<String, SDKEventBusReceiverList>() {

    /** Adds the receiver to the list of each name and returns the names. */
    fun registerReceiver(receiver: SDKEventReceiver<Any?>, vararg names: String): Iterable<String> {
        for (name in names) {
            getOrPut(name) { SDKEventBusReceiverList() }.put(receiver)
        }
        return names.asList()
    }

    /** A snapshot, so receivers may unregister while it is delivered; empty when there are none. */
    fun receiversForEvent(name: String): Iterable<SDKEventReceiver<Any?>> {
        return get(name)?.keys?.toList() ?: emptyList()
    }

    fun unregisterReceiver(receiver: SDKEventReceiver<Any?>?) {
        if (receiver == null) return
        for (list in values) {
            list.remove(receiver)
        }
    }
}
