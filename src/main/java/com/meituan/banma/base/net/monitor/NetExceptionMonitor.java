/*
 * Logs a response whose JSON could not be handled and, depending on client config, reports its
 * path, code, content type and body to the monitor.
 */
package com.meituan.banma.base.net.monitor;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.data.NetSceneConfigModel;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.monitor.report.MonitorReporter;

public class NetExceptionMonitor {
    public static void reportJsonException(String url, int code, String contentType, String content) {
        Logger2.info("NetExceptionMonitor", "reportResponseJsonException: url=" + url + " code="+ code + " responseType=" + contentType);
        // Reports only when the reportResponseJsonException flag is 0. The timestamp is seconds
        // cast to int.
        if (NetSceneConfigModel.getInstance().getClientConfig().reportResponseJsonException == 0) {
            MonitorReporter.builder().name("responseJsonException").timestamp((int)(TimeManager.currentTime() / 1000)).put("path", url).put("code", code)
                    .put("type", contentType).put("response", content).report();
        }
    }
}
