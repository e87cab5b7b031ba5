/*
 * Wraps one BLE scan result with a record time and a detection code. It also stamps the record
 * with the last known position when it is built. A null device gives null fields and an rssi of 0.
 */
package com.meituan.banma.terminator.matrix.bean

import android.support.annotation.Keep
import com.meituan.banma.matrix.collect.ble.BleDevice
import com.meituan.banma.terminator.locate.model.LocationDataBridge

@Keep
internal class BeaconRecord(
    var time: Long, // record time
    var code: Int, // detect code
    device: BleDevice?
): BleDevice(
    device?.name,
    device?.mac,
    device?.rawData,
    device?.advData,
    device?.rssi ?: 0,
) {

    var lat: String? = null
    var lng: String? = null

    init {
        // If there is no last location, lat and lng stay null.
        val location = LocationDataBridge.getLastLocation()
        location?.let {
            lat = it.getLatitude().toString()
            lng = it.getLongitude().toString()
        }
    }
}
