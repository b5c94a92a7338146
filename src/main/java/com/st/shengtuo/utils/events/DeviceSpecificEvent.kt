package com.st.shengtuo.utils.events

/**
 * An event that is scoped to a particular device, keyed by its BLE device address.
 */
abstract class DeviceSpecificEvent protected constructor(val address: String?) {

    /**
     * A null address prints as address='null'. Subclasses append their own part after this text.
     */
    override fun toString(): String {
        return ("DeviceSpecificEvent{" +
                "address='" + address + '\''.toString() +
                '}'.toString())
    }
}
