package com.st.shengtuo.utils.events

/**
 * An event raised by the BLE scanner, carrying a textual payload.
 */
abstract class BLEScannerEvent protected constructor(val data: String) {
    /**
     * Subclasses append their own section to this text, so every scan event's string starts with
     * this prefix.
     */
    override fun toString(): String {
        return "BluetoothAdapterEvent{" +
                "data='" + data + '\''.toString() +
                '}'.toString()
    }
}
