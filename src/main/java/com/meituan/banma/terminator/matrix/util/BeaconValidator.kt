/*
 * Decides whether recent beacon records contain a detection, looking only at records inside a time
 * window.
 */
package com.meituan.banma.terminator.matrix.util

import com.meituan.banma.terminator.matrix.bean.BeaconRecord
import com.meituan.banma.terminator.matrix.bean.BoundedQueue
import com.meituan.banma.terminator.utils.LogUtils2

internal fun checkBeaconValidity(queue: BoundedQueue<BeaconRecord>, duration: Int, size: Int, time: Long): Int {

    // A record counts while its time plus duration × (size + maxSize) is at least time. With
    // duration 3000, size 2 and maxSize 5, the window is 21000.
    val filtered = queue.filter {
        (it.time + duration * (size + queue.maxSize)) >= time
    }

    LogUtils2.log("BeaconUtil", "valid beacon record: ${filtered.map { it.code }}")

    // 1: a valid record has code 1
    // -1: fewer valid records than the queue capacity
    // 0: otherwise
    return if (filtered.any { it.code == 1 }) {
        1
    } else if (filtered.size < queue.maxSize) {
        -1
    } else {
        0
    }
}
