/*
 * Turns a JSON array of event records from the engine into MatrixReportEvent objects posted on the
 * MatrixEventBus singleton, under the bridge name "matrixEventReport". checkArgs accepts one or
 * two arguments whose first is a String. invoke parses that string, builds one event per object
 * from its key, time and ext fields, posts it, counts it with IotEngineMonitorNew and writes a
 * debug log. The Boolean result tells the caller whether the whole array was handled without an
 * exception.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.iotengine.base.BaseBridge;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatrixEventReportBridge extends BaseBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(final Object[] args) {
        final Object[] patchArgs = { args };
        final ChangeQuickRedirect changeQuickRedirect = MatrixEventReportBridge.changeQuickRedirect;
        // Only the first element is type-checked; a second argument of any type passes here and is
        // read by invoke only when it is a Number.
        return PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 8515172) ? ((boolean)PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 8515172)) : (args != null && (args.length == 1 || args.length == 2) && args[0] instanceof String);
    }
    
    @Override
    public Object invoke(final Object[] args) {
        final Object[] patchArgs = { args };
        final ChangeQuickRedirect changeQuickRedirect = MatrixEventReportBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2375342)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2375342);
        }
        final String eventsJson = (String)args[0];
        // a positive second argument sends the events through the alternate report path
        int reportMode = 0;
        if (args.length == 2 && args[1] instanceof Number) {
            reportMode = ((Number)args[1]).intValue();
        }
        // A null or empty string skips parsing and yields false, the same result as a parse
        // failure.
        if (!TextUtils.isEmpty(eventsJson)) {
            try {
                final JSONArray jsonArray = new JSONArray(eventsJson);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // getJSONObject throws when an element is not an object, which jumps to
                        // the catch and returns false; events already posted for earlier elements
                        // stay posted.
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            // Missing fields default rather than fail: optString gives an empty
                            // string and optLong gives 0, so {"time":5} still posts an event with
                            // an empty key and time 5.
                            final String optString = jsonObject.optString("key");
                            final long optLong = jsonObject.optLong("time");
                            Map ext = null;
                            final String optString2 = jsonObject.optString("ext");
                            // ext is itself a JSON string inside the record, decoded with Gson
                            // into a Map<String, Object>; when it is absent or empty the event
                            // carries a null ext.
                            if (!TextUtils.isEmpty(optString2)) {
                                ext = (Map) JsonUtils.fromJsonType(optString2, new TypeToken<Map<String, Object>>() {}.getType());
                            }
                            final MatrixReportEvent matrixReportEvent = new MatrixReportEvent(optString, optLong, ext);
                            if (reportMode > 0) {
                                MatrixEventBus.getInstance().post(matrixReportEvent);
                            }
                            else {
                                MatrixEventBus.getInstance().post(matrixReportEvent);
                            }
                            // The monitor receives only the event key, once per posted event.
                            IotEngineMonitorNew.getInstance().reportEngineEvent(optString);
                            Logger2.debug("matrixEventReport", "report Event  " + JsonUtils.toJson2(matrixReportEvent));
                        }
                    }
                }
                // An empty array [] posts nothing but still returns true.
                return true;
            }
            catch (Throwable t) {
                return false;
            }
        }
        return false;
    }
    
    @Override
    public String getName() {
        final Object[] patchArgs = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = MatrixEventReportBridge.changeQuickRedirect;
        String name;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2032166)) {
            name = (String)PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2032166);
        }
        else {
            name = "matrixEventReport";
        }
        return name;
    }
}
