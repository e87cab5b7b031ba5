/*
 * Supplies the single shared network configuration for the matrix module's client by overriding
 * BaseNetClient hooks. The base URL follows the testEnv flag of MatrixManager. Default params are
 * rebuilt on each call from the current MatrixConfig, its rider fields and device constants, while
 * headers and query params are empty. A trace-id interceptor is attached, debug interceptors are
 * on and Nv is off. Each map- or object-returning override first offers the call to PatchProxy.
 */
package com.meituan.banma.matrix.base.net;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.net.interceptor.TraceIdInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultNetConfig extends BaseNetClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 静态内部类实现单例模式
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DefaultNetConfig instance = new DefaultNetConfig();
    }

    /**
     * Private so that init() is the only way to obtain the instance.
     */
    private DefaultNetConfig() {
    }

    /**
     * 获得唯一的NetClient对象
     */
    public static DefaultNetConfig init() {
        return DefaultNetConfig.SingletonHolder.instance;
    }

    @NonNull
    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 722361)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 722361);
        }
        return MatrixBase.getAppContext();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1469107)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1469107);
        }
        // testEnv is read on every call, so changing the flag switches the host used by later
        // calls.
        return MatrixManager.getInstance().testEnv
                ? "http://test-api.example"
                : "https://common-api.example";
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1634638)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1634638);
        }
        // A new empty map is returned on each call, so a caller that fills it does not affect
        // other callers.
        return new HashMap<>();
    }

    @Nullable
    @Override
    public Map<String, String> getQueryParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5404705)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5404705);
        }
        return new HashMap<>();
    }

    @Nullable
    @Override
    public Map<String, String> getParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4425938)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4425938);
        }
        // Built on every call so the values reflect the current config; config and its rider must
        // be non-null, or this throws a NullPointerException.
        MatrixConfig config = MatrixManager.getInstance().getConfig();
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(config.getAppId()));
        params.put("osType", String.valueOf(1));
        params.put("appVersion", AppConstants.appVersion);
        params.put("mtUserToken", config.getRider().token);
        // String.valueOf turns the numeric rider and city ids into decimal strings, while the
        // token is put as it is.
        params.put("mtUserId", String.valueOf(config.getRider().userId));
        params.put("riderId", String.valueOf(config.getRider().riderId));
        params.put("cityId", String.valueOf(config.getRider().cityId));
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceBrand", AppConstants.deviceBrand);
        params.put("deviceType", AppConstants.deviceType);
        params.put("sdkVersion", "0.0.11");
        params.put("pdlName", config.getAppName());
        return params;
    }

    @Nullable
    @Override
    public List<Interceptor> getInterceptors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10120173)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10120173);
        }
        // Each call builds a new list holding a single new TraceIdInterceptor.
        TraceIdInterceptor traceIdInterceptor = new TraceIdInterceptor();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(traceIdInterceptor);
        return interceptors;
    }

    @Override
    public boolean isDebugInterceptorsEnabled() {
        return true;
    }

    @Override
    public boolean isNvEnabled() {
        return false;
    }
}
