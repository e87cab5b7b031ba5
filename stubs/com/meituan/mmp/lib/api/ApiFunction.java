// Stand-in for the MMP mini-program engine SDK: one call of an engine API. The engine makes it
// through the registered provider, parses the JSON parameters into P and calls a(...).
package com.meituan.mmp.lib.api;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiFunction<P, R> {
    private Activity activity;
    private String appId;
    private boolean innerApp;

    public abstract void a(String apiName, P params, IApiCallback callback);

    /** True when the calling mini-program is one the host app opened itself. */
    public boolean isInnerApp() {
        return innerApp;
    }

    public String getAppId() {
        return appId;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Starts the screen; its result comes back to onActivityResult when the host is a Hera page. */
    public void startActivityForResult(Intent intent, IApiCallback callback) {
        if (activity instanceof AppBrandHeraActivity) {
            ((AppBrandHeraActivity) activity).startActivityForResult(this, intent, callback);
        } else if (activity != null) {
            activity.startActivityForResult(intent, 0);
        }
    }

    public void onActivityResult(int resultCode, Intent data, IApiCallback callback) {
    }

    /** Engine side: binds the call to its page and runs it with the parsed parameters. */
    public void invoke(Activity activity, String appId, boolean innerApp, String apiName, JSONObject params,
                       IApiCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.innerApp = innerApp;
        a(apiName, parse(params), callback);
    }

    @SuppressWarnings("unchecked")
    private P parse(JSONObject params) {
        Type type = paramType(getClass());
        if (!(type instanceof Class)) {
            return null;
        }
        String json = params == null ? "{}" : params.toString();
        return (P) new Gson().fromJson(json, (Class<?>) type);
    }

    private static Type paramType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != ApiFunction.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == ApiFunction.class) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
        }
        return null;
    }
}
