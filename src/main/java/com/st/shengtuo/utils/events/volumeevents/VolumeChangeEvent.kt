/*
 * Carries a device's volume as a signed Byte; toString appends ", VolumeChangeEvent{volume=N}"
 * after the address text, so 200 shows as -56.
 */
package com.st.shengtuo.utils.events.volumeevents

import com.st.shengtuo.utils.events.DeviceSpecificEvent

class VolumeChangeEvent(address: String?, val volume: Byte) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return (super.toString()
                + ", VolumeChangeEvent{"
                + "volume="
                + volume + '}'.toString())
    }
}
