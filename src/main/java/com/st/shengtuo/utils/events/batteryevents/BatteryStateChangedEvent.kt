/*
 * Reports a device's battery level as an Int; toString appends it after the address text, e.g. ",
 * BatteryStateChangedEvent{level=80}".
 */
package com.st.shengtuo.utils.events.batteryevents

import com.st.shengtuo.utils.events.DeviceSpecificEvent

class BatteryStateChangedEvent(address: String?, val level: Int) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return super.toString() + ", BatteryStateChangedEvent{" +
                "level=" + level +
                '}'.toString()
    }
}
