package com.st.shengtuo.utils.events

/**
 * The phone's Bluetooth adapter became active (isActive 1) or inactive (0).
 */
class BLEAdapterEvent(val isActive: Int) {

    override fun toString(): String {
        return "BLEAdapterEvent{isActive=$isActive}"
    }
}
