/*
 * Holds one scanned BLE device's address, name, signal strength, manufacturer data and optional
 * side.
 */
package com.st.shengtuo.utils

class BLEDeviceWrapper(
    val address: String,
    val name: String,
    val rssi: Int,
    var manufacturerData: String,
    val side: HearingAidModel.Side?
) {
    private var bondState = 0
}
