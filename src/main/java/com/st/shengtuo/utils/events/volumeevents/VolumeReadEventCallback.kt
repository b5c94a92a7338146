/*
 * Carries a device's volume as a signed Byte; toString labels it VolumeReadCallback, so its text
 * leaves out the word Event.
 */
package com.st.shengtuo.utils.events.volumeevents

import com.st.shengtuo.utils.events.DeviceSpecificEvent

class VolumeReadEventCallback(address: String?, val volume: Byte) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return (super.toString()
                + ", VolumeReadCallback{"
                + "volume="
                + volume + '}'.toString())
    }
}
