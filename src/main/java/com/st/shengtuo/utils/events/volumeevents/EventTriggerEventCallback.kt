/*
 * Carries one signed Byte trigger value for a device; toString labels it "EventTrigger =" with a
 * space before the equals sign.
 */
package com.st.shengtuo.utils.events.volumeevents

import com.st.shengtuo.utils.events.DeviceSpecificEvent

class EventTriggerEventCallback(address: String?, val value: Byte) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return (super.toString()
                + ", EventTriggerCallback{"
                + "EventTrigger ="
                + value
                + '}'.toString())
    }
}
