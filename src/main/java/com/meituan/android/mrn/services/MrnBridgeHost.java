/*
 * Carries native bridge calls made from a React Native page. Each invoke wraps the request in a
 * JsBridgeInvoker bound to one shared BaseJsHost, records it in jsHandlers, and returns its result
 * either through the supplied callback or as an MRNKNBEvent device event. The host activity
 * forwards onActivityResult and onDestroy here, and both reach every recorded invoker; onDestroy
 * then empties the list. Each public method first asks PatchProxy whether it supports that call's
 * id and, if so, hands the arguments over and skips its own body. Calls for the setResult method
 * are reported to MrnMonitor at each stage.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dianping.titans.js.BaseJsHost;
import com.dianping.titans.js.JsBridgeInvoker;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.android.mrn.engine.MrnEngineManager;
import com.meituan.android.mrn.monitor.MrnMonitor;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.android.mrn.utils.MrnLogger;
import com.meituan.android.mrn.utils.ViewCaptureUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MrnBridgeHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseJsHost bridgeHost;
    /**
     * Copy-on-write, so invoke can add an invoker while onActivityResult or onDestroy is looping;
     * a loop sees the list as it was when the loop began.
     */
    public List<JsBridgeInvoker> jsHandlers;

    public MrnBridgeHost(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = MrnBridgeHost.changeQuickRedirect;
        // When PatchProxy takes the constructor, neither jsHandlers nor bridgeHost is assigned
        // here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11651724)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11651724);
        } else {
            jsHandlers = new CopyOnWriteArrayList<>();
            this.bridgeHost = new BaseJsHost(activity) {
                @Override
                public void addHandler(String captureType, CaptureJsHandler.CaptureCallback callback) {
                    try {
                        callback.onCaptured(ViewCaptureUtils.capture(bridgeHost), Bitmap.CompressFormat.JPEG);
                    } catch (OutOfMemoryError unused) {
                        callback.onFailed();
                        com.facebook.common.logging.a.b("[KNBBridgeHost@getCapture]", String.format("method:getCapture captureType:%s", captureType));
                    }
                }
            };
        }
    }

    public void invoke(final ReactContext reactContext, final String method, final String params, final String callbackId, final Callback callback, final boolean emitEvent) {
        // The boolean is packed as byte 1 or 0 to sit in the Object array passed to PatchProxy.
        Object[] objArr = {reactContext, method, params, callbackId, callback, new Byte(emitEvent ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MrnBridgeHost.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16454455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16454455);
            return;
        }
        // Resolved once before the invoker is built, so every monitor report from the result
        // callback uses the same key.
        final String monitorKey = MrnMonitor.getMonitorKey(reactContext);
        JsBridgeInvoker jsBridgeInvoker = new JsBridgeInvoker(this.bridgeHost, new JsCallback() {
            @Override
            public void onResult(JSONObject result) {
                boolean isSetResult = TextUtils.equals(method, "setResult");
                if (isSetResult) {
                    MrnMonitor.report(monitorKey, "mrn_bridge_setResult", "jsCallback");
                }
                String description = String.format("method:%s invokeParams:%s callbackId:%s jsCallbackResult:%s", method, params, callbackId,
                        result == null ? "" : result.toString());
                // In event mode the Callback is never used, and a null result still produces an
                // event.
                if (emitEvent) {
                    // Deliver the result to JS as a device event instead of the callback
                    if (reactContext != null) {
                        WritableNativeMap writableNativeMap = new WritableNativeMap();
                        writableNativeMap.putString("callbackId", callbackId);
                        // If the JSON to map conversion throws, the error is logged and the event
                        // is still emitted with only callbackId.
                        try {
                            writableNativeMap.putMap("result", JsonUtils.convertJsonToMap(result));
                        } catch (Throwable throwable) {
                            com.facebook.common.logging.a.d("[KNBBridgeHost@jsCallback]", "KNBBridgeHost", throwable);
                        }
                        MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]",
                                "emitDeviceEventMessage :" + MrnEngineManager.emitDeviceEventMessage(reactContext, "MRNKNBEvent", writableNativeMap) + " & method : " + method);
                    } else {
                        MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "reactContext is null& method is " + method);
                    }
                } else if (callback != null && result != null) {
                    MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "callback success, " + description);
                    if (isSetResult) {
                        MrnMonitor.report(monitorKey, "mrn_bridge_setResult", "invoke");
                    }
                    // The result goes back as its JSON string, with callbackId first so JS can
                    // match it to the request.
                    callback.invoke(callbackId, result.toString());
                    if (isSetResult) {
                        MrnMonitor.report(monitorKey, "mrn_bridge_setResult", "success");
                    }
                } else {
                    // For setResult, one fail report covers either a null callback or a null
                    // result, carrying the full description.
                    if (isSetResult) {
                        MrnMonitor.report(monitorKey, "mrn_bridge_setResult", "fail", "callback or result null", description);
                    }
                    if (callback == null) {
                        MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "callback is null, " + description);
                    }
                    if (result == null) {
                        MrnLogger.logInfo("[KNBBridgeStrategy@jsCallback]", "result is null, " + description);
                    }
                }
            }
        });
        // Recorded before invoking so a handler that waits for an activity result can receive it
        // through onActivityResult; entries are only removed by onDestroy.
        this.jsHandlers.add(jsBridgeInvoker);
        // Marks the start of the setResult stages that the callback reports later: jsCallback,
        // invoke, then success, or fail.
        if (TextUtils.equals(method, "setResult") && !emitEvent) {
            MrnMonitor.report(monitorKey, "mrn_bridge_setResult", "bridgeManager_invoke");
        }
        jsBridgeInvoker.invoke(method, params, callbackId, com.dianping.titans.js.jshandler.JsHandlerContext.Source.MRN);
    }

    public void dispatchEvent(String action) {
        Object[] objArr = {action};
        ChangeQuickRedirect changeQuickRedirect = MrnBridgeHost.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11310213)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11310213);
        } else if (this.bridgeHost != null) {
            this.bridgeHost.sendAction(action);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect = MrnBridgeHost.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4347025)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4347025);
            return;
        }
        // Every recorded invoker receives the result, whether or not it started the activity.
        for (JsBridgeInvoker handler : this.jsHandlers) {
            handler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MrnBridgeHost.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14174270)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14174270);
            return;
        }
        for (JsBridgeInvoker handler : this.jsHandlers) {
            handler.onDestroy();
        }
        // Cleared after each invoker's onDestroy, so a later invoke starts a fresh list and a
        // second onDestroy does not reach the same invokers again.
        this.jsHandlers.clear();
    }
}
