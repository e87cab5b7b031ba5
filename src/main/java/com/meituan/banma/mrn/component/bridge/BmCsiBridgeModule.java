/*
 * Forwards CSI requests from React Native JavaScript to CsiServiceHelper and publishes the names
 * of the registered CSI methods. invoke parses the string argument with
 * CommonUtils.parseCsiRequest, tags the request as coming from "mrn", and resolves the promise
 * with the string response. getConstants exposes the keys of CsiMethodManager's method map under
 * "methods", read whenever React Native asks for the module's constants.
 */
package com.meituan.banma.mrn.component.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiMethodManager;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BmCsiBridgeModule extends ReactContextBaseJavaModule {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also the module name seen by JavaScript. It is a non-final static, so reassigning it changes
     * what getName returns.
     */
    public static String TAG = "CSIModule";

    public BmCsiBridgeModule(ReactApplicationContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10921944)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10921944);
        }
    }

    @Override
    @NonNull
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void invoke(String params, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{params, promise}, this, changeQuickRedirect, 8026088)) {
            PatchProxy.accessDispatch(new Object[]{params, promise}, this, changeQuickRedirect, 8026088);
            return;
        }
        try {
            CsiRequest request = CommonUtils.parseCsiRequest(params);
            // A null request is still passed to sendStringRequest; only the from tag is skipped.
            if (request != null) {
                request.from = "mrn";
            }
            CsiServiceHelper.sendStringRequest(request, new ResponseCallback<String>() {
                @Override
                public void onSuccess(@Nullable String response) {
                    // Resolves with the raw response string, which may be null.
                    promise.resolve(response);
                }

                @Override
                public void onFailure(CsiError error) {
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by parsing or sending land here; later outcomes
            // reach the promise only through the callback.
            promise.reject(e);
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5154727)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5154727);
        }
        Map<String, Object> constants = new HashMap<>();
        constants.put("methods", getCsiMethods());
        return constants;
    }


    private static WritableArray getCsiMethods() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4164479)) {
            return (WritableArray) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4164479);
        }
        WritableArray writableArray = new WritableNativeArray();
        // The array holds one string per key of the method map at the time the constants are
        // built, in the key set's iteration order.
        for (String method : CsiMethodManager.getMethodMap().keySet()) {
            writableArray.pushString(method);
        }
        return writableArray;
    }


}
