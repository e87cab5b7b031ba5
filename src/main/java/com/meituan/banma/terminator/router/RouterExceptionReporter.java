/*
 * Extends the router's base error handling by also sending each routing failure to the monitor as
 * an event carrying its code, business id and protocol.
 */
package com.meituan.banma.terminator.router;

import android.content.Context;

import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.router.base.exception.BaseExceptionHandler;

import java.util.HashMap;

public class RouterExceptionReporter extends BaseExceptionHandler {

    @Override
    public void handle(Context context, int resultCode, String bizId, String protocol) {
        super.handle(context, resultCode, bizId, protocol);
        // Code 301 is reported as a network failure, and every other code as a page error.
        String type = 301 == resultCode ? "routerNetFail" : "routerPageError";
        HashMap<String, Object> data = new HashMap<>();
        data.put("resultCode", resultCode);
        data.put("bizId", bizId);
        data.put("protocol", protocol);

        // The timestamp is in whole seconds: 123456789000 ms becomes 123456789.
        MonitorReporter.report(context, type, (int) (TimeManager.currentTime() / 1000L), data);
    }
}
