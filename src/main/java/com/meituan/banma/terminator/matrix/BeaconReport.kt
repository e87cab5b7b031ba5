/*
 * Sends the whole contents of a beacon queue as one monitor event and logs the same parameter map.
 * "detail" holds the full records as JSON, and "result" holds only their codes, oldest first.
 */
package com.meituan.banma.terminator.matrix

import com.meituan.banma.matrix.utils.JsonUtils
import com.meituan.banma.monitor.report.MonitorReporter
import com.meituan.banma.terminator.matrix.bean.BeaconRecord
import com.meituan.banma.terminator.matrix.bean.BoundedQueue
import com.meituan.banma.terminator.utils.LogUtils2

internal fun reportBeacons(type: Int, time: Long, queue: BoundedQueue<BeaconRecord>) {
    val params = hashMapOf(
        "type" to type,
        "detail" to JsonUtils.toJson2(queue.items),
        "result" to queue.items.map {
            it.code
        }.toString(),
        "time" to time
    )
    // The second argument is time divided by 1000 and truncated to Int, so 65400 gives 65.
    MonitorReporter.report(
        "huoju_rp_beacon",
        (time / 1000).toInt(),
        params
    )
    LogUtils2.log("MatrixMonitorKt", "report huoju_rp_beacon $params")
}
