/*
 * Carries one device's current memory value as a signed Byte, so a raw 200 prints as -56.
 */
package com.st.shengtuo.utils.events

class CurrentMemoryCharacteristicChangedEvent(address: String?, val currentMemory: Byte) : DeviceSpecificEvent(address) {

    override fun toString(): String {
        return super.toString() +
                ", CurrentMemoryValueChanged{" +
                "Memory=" + currentMemory +
                '}'.toString()
    }
}
