/*
 * Carries a device's volume as a signed Byte, labelled VolumeChangedNotificationEvent in toString
 * rather than by the class name.
 */
package com.st.shengtuo.utils.events.volumeevents

import com.st.shengtuo.utils.events.DeviceSpecificEvent

class VolumeNotificationEvent(address: String?, val volume: Byte) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return (super.toString()
                + ", VolumeChangedNotificationEvent{"
                + "volume="
                + volume + '}'.toString())
    }
}
