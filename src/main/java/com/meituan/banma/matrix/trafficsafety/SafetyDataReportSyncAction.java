/*
 * Exposes an IoT function named safetyDataReportSync. It builds the same seven-slot strategy
 * Request as safetyDataReport, but it waits for the configured strategy's Response and returns
 * that Response wrapped as JSON text. execute casts the slots without rechecking them, so it
 * depends on validateArgs having accepted the array. Any exception from parsing or from the
 * strategy call leaves execute through its throws clause.
 */
package com.meituan.banma.matrix.trafficsafety;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.strategy.Request;
import com.meituan.banma.matrix.strategy.Response;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SafetyDataReportSyncAction extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean validateArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 12449642)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 12449642);
        }
        // Returns true only for seven slots of the expected types: slots 0 and 2 are numbers,
        // slots 1, 3 and 4 are strings, slot 5 is a map or string and slot 6 is null, a map or a
        // string. Any other array, including null, gives false.
        return args == null
                || args.length != 7
                || !(args[0] instanceof Number)
                || !(args[1] instanceof String)
                || !(args[2] instanceof Number)
                || !(args[3] instanceof String)
                || !(args[4] instanceof String)
                || !(args[5] instanceof Map || args[5] instanceof String)
                || !(args[6] == null || args[6] instanceof Map || args[6] instanceof String)
                ? false :
                true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 14882225)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 14882225);
        }
        ((Number) args[0]).intValue();
        String unusedArg = (String) args[1];
        // Strings in slots 5 and 6 are parsed into maps with JsonUtils.fromJsonCustom, while maps
        // are passed through unchanged. A null slot 6 becomes a null map, and slot 2 is narrowed
        // to a long, so 12.9 becomes 12.
        Request request = new Request(
                (String) args[4],
                (String) args[3],
                ((Number) args[2]).longValue(),
                args[5] instanceof Map ?
                        (Map) args[5] : JsonUtils.fromJsonCustom((String) args[5], Map.class),
                args[6] instanceof Map ?
                        (Map) args[6] : (args[6] instanceof String ?
                        JsonUtils.fromJsonCustom((String) args[6], Map.class) : null));

        // requestStrategy hands back the Response directly, so execute does not return until the
        // strategy has answered.
        Response response = MatrixManager.getInstance().getConfig().getStrategy().requestStrategy(request);
        final Map<String, Object> resultMap = new HashMap<>();
        // The Response sits inside a one-element array under key result, giving text shaped like
        // {"result":[...]}. "{}" is passed as the fallback text.
        resultMap.put("result", new Object[]{response});
        return JsonUtils.toJsonOrDefault(resultMap, "{}");
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6126808)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6126808);
        }
        return "safetyDataReportSync";
    }

    @Override
    public Object getDefaultValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6082230)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6082230);
        }
        // The default is the same empty JSON object text that execute passes as its serialization
        // fallback.
        return "{}";
    }
}
