/*
 * Exposes a configuration lookup to the IoT engine under the name getAppConfig. isArgsValid checks
 * for a string key. execute then passes a non-empty key to lookupConfig and answers an empty
 * string for an empty one.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获得应用配置参数的方法
 */
public class AppConfigBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isArgsValid(Object[] args) {
        // When a runtime patch is registered for this method, the call is forwarded to it and the
        // patch's result replaces the built-in logic. Every method in these bridges starts with
        // the same check.
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 6303299)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 6303299)).booleanValue();
        }
        // Only the first argument is inspected, so extra arguments are accepted and ignored: {"k",
        // 5} passes.
        return args != null && args.length >= 1 && (args[0] instanceof String);
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 33800)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 33800);
        }
        String key = (String) args[0];
        // An empty key never reaches lookupConfig and yields "", the same value getDefaultValue
        // offers.
        if (!TextUtils.isEmpty(key)) {
            return lookupConfig(key);
        }
        return "";
    }

    // 目前没有可查的配置，总是返回null
    private Object lookupConfig(String key) {
        return null;
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15667873) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15667873) : "getAppConfig";
    }

    @Override
    public Object getDefaultValue() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1687674) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1687674) : "";
    }
}
