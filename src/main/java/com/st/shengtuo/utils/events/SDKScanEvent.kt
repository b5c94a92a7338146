/*
 * Wraps a scanner text payload and logs it at info level as soon as the event is built.
 */
package com.st.shengtuo.utils.events

import android.util.Log

class SDKScanEvent(data: String) : BLEScannerEvent(data) {

    init {
        Log.i(TAG, data)
    }

    override fun toString(): String {
        return super.toString() + "ScanEvent{" +
                data +
                '}'.toString()
    }

    companion object {

        private val TAG = "SDKScanEvent"
    }
}
