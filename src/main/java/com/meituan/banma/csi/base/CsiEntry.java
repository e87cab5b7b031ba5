/*
 * Static entry point for CSI requests. init() stores the application context once, runs CsiManager
 * registration, and registers CsiActivityManager, CsiProcessLifecycleModel and ScreenOnCalculator
 * with the application. call() wraps the caller's callback in a CsiRequestCallback, fails a null
 * request with PARAM_ERROR and a request without a call with METHOD_NOT_FOUND, and otherwise
 * starts that CsiCall. callFromJs() layers on call() to turn each outcome into a JSON string, and
 * onEvent() publishes an event through IContainer.
 */
package com.meituan.banma.csi.base;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.service.basic.IContainer;
import com.meituan.banma.csi.utils.CsiRequestCallback;
import com.meituan.banma.csi.utils.ScreenOnCalculator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * CSI 系统接入入口
 */
public class CsiEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once true, init() returns early, so the lifecycle and screen registrations below happen
     * once.
     */
    public static volatile boolean initialized;
    /**
     * The application context, set by the first successful init(); stays null until then.
     */
    public static Context appContext;

    public static void init(Application application) {
        Object params[] = {application};
        ChangeQuickRedirect changeQuickRedirect = CsiEntry.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 15895361)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 15895361);
            return;
        }

        if (initialized) {
            return;
        }
        // A null application leaves initialized false, so a later init() with a real one still
        // runs.
        if (application == null) {
            return;
        }

        appContext = application.getApplicationContext();
        initialized = true;
        CsiManager.init();
        CsiActivityManager.getInstance().registerCallbacks(application);
        CsiProcessLifecycleModel.getInstance().startMonitoring(application);
        ScreenOnCalculator.getInstance().register(application);
    }

    /**
     * CSI 请求入口
     */
    public static <T> void call(@NonNull CsiRequest request, @Nullable ResponseCallback<T> callback) {
        Object params[] = {request, callback};
        ChangeQuickRedirect changeQuickRedirect = CsiEntry.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 9113102)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 9113102);
            return;
        }

        // Wrapped before the checks, so even a null request is reported through
        // CsiRequestCallback, and CsiCall always receives a non-null callback.
        final ResponseCallback<T> actualCallback = new CsiRequestCallback(request, callback);
        if (request == null) {
            actualCallback.onFailure(CsiErrorCode.PARAM_ERROR);
            return;
        }
        if (request.getCall() == null) {
            actualCallback.onFailure(CsiErrorCode.METHOD_NOT_FOUND);//方法不存在
            return;
        }
        request.getCall().call(request, actualCallback);
    }

    public static void callFromJs(CsiRequest request, @Nullable final ResponseCallback<String> callback) {
        Object params[] = {request, callback};
        ChangeQuickRedirect changeQuickRedirect = CsiEntry.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1309324)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1309324);
            return;
        }

        // Success and failure are both delivered through onSuccess as a CsiResponse JSON string,
        // so the caller parses one shape and reads the outcome from it.
        call(request, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object response) {
                CsiResponse csiResponse = CsiResponse.positiveResponse(request, response, CsiResponse.CallbackType.callbackValue);
                if (callback != null) {
                    callback.onSuccess(csiResponse.toJson());
                }
            }

            @Override
            public void onFailure(CsiError error) {
                CsiResponse csiResponse = CsiResponse.negativeResponse(request, error, CsiResponse.CallbackType.callbackValue);
                if (callback != null) {
                    callback.onSuccess(csiResponse.toJson());
                }
            }
        });
    }

    public static <T> void onEvent(String action, T csiEvent) {
        Object params[] = {action, csiEvent};
        ChangeQuickRedirect changeQuickRedirect = CsiEntry.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 10417254)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 10417254);
            return;
        }

        // Any exception, whether from building the JSON or from publishing, is logged under the
        // tag CsiManager and the event is dropped.
        try {
            CsiResponse response = CsiResponse.positiveEventResponse(action, csiEvent);
            JSONObject event = new JSONObject();
            // E.g. action locationUpdate is published as csi_locationUpdate, with data holding
            // CsiResponse.toJson() of the event.
            event.put("action", "csi_" + action);
            event.put("data", response.toJson());
            IContainer.sInstance.publishToJsHost(event.toString());
        } catch (Exception e) {
            Logger2.warn("CsiManager", e);
        }
    }
}
