/*
 * Marks a configuration change for one device, carrying only the inherited address.
 */
package com.st.shengtuo.utils.events

import com.orhanobut.logger.Logger

class ConfigurationChangedEvent(address: String?) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        // Each toString call also writes the same text to the debug log.
        Logger.t(TAG).d(super.toString() + "ConfigurationChangedEvent{" +
                address +
                '}'.toString())
        return super.toString() + "ConfigurationChangedEvent{" +
                address +
                '}'.toString()
    }

    companion object {

        private val TAG = "ConfigurationChangedEvent"
    }
}
