/*
 * Exposes an IoT function named safetyDataReport. It checks a seven-slot argument array, builds a
 * strategy Request from it and hands the Request to the configured strategy without waiting for
 * the outcome. execute casts each slot without checking it again, so it relies on the argument
 * types that validateArgs accepts.
 */
package com.meituan.banma.matrix.trafficsafety;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.strategy.Request;
import com.meituan.banma.matrix.strategy.StrategyClient;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SafetyDataReportAction extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean validateArgs(Object[] args) {
        // When a Robust patch is registered for this method, PatchProxy sends the call to the
        // patch and that result replaces the body below.
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 12771725)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 12771725);
        }
        // Accepts only exactly seven slots typed as number, string, number, string, string, then a
        // map or JSON string, then null, a map or a JSON string. A null array, any other length or
        // any other type gives false, and slot 6 is the only slot that may be null.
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
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 10290524)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 10290524);
        }
        ((Number) args[0]).intValue();
        String unusedArg = (String) args[1];
        // Slots 4 and 3 become the first two Request values and slot 2 is narrowed to a long.
        // Slots 5 and 6 are used directly when they are maps and otherwise parsed from JSON, for
        // example "{\"a\":1}" becomes a Map with key a. A null slot 6 reaches the Request as null.
        Request request = new Request(
                (String) args[4],
                (String) args[3],
                ((Number) args[2]).longValue(),
                args[5] instanceof Map ?
                        (Map) args[5] : JsonUtils.fromJsonCustom((String) args[5], Map.class),
                args[6] instanceof Map ?
                        (Map) args[6] : (args[6] instanceof String ?
                        JsonUtils.fromJsonCustom((String) args[6], Map.class) : null));

        // The request is submitted asynchronously, so the true returned below reports that
        // submission happened, not what the strategy decided.
        MatrixManager.getInstance().getConfig().getStrategy().requestStrategyAsync(request, new StrategyClient.StrategyCallback() {
        });
        return true;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3720570)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3720570);
        }
        return "safetyDataReport";
    }

    @Override
    public Object getDefaultValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 437615)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 437615);
        }
        // The default value here is false, the opposite of the true that execute returns once a
        // request has been submitted.
        return false;
    }
}
