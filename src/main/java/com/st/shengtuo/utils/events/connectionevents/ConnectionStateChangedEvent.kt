/*
 * Reports a device's connection status as a raw Int, passed through unchanged; toString appends it
 * to the inherited address text.
 */
package com.st.shengtuo.utils.events.connectionevents

import com.st.shengtuo.utils.events.DeviceSpecificEvent

class ConnectionStateChangedEvent(address: String?, val connectionStatus: Int) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return (super.toString() +
                ", ConnectionStateChangedEvent{" +
                "connectionStatus=" + connectionStatus +
                '}'.toString())
    }
}
