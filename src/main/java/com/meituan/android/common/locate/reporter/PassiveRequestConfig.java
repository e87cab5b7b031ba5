/*
 * Holds the settings for passive location requests: two on/off switches, a delay time and a retry
 * count. A lazily built singleton starts from built-in defaults. It then overlays values parsed
 * from a JSON string kept in shared preferences under "gears_passive_request_config". saveConfig
 * applies a new JSON object to the live instance and stages the same text into a caller's editor,
 * so a later fresh instance reads it back. Only keys present in the JSON replace current values,
 * and absent keys keep what was there.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PassiveRequestConfig {
    public boolean openPassiveRequest;
    public boolean openBabel;
    public int noRequestDelayTime;
    public int requestRetryTime;
    public volatile static PassiveRequestConfig instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String configJson;
    /**
     * Defaults are set before the context check, so an instance built without a usable context
     * still carries valid values.
     */
    public PassiveRequestConfig(Context context) {
        // Robust hot-patch dispatch
        Object[] args = {context};
        ChangeQuickRedirect redirect = PassiveRequestConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5661072)) {
            PatchProxy.accessDispatch(args, this, redirect, 5661072);
            return;
        }
        //默认配置
        openPassiveRequest = true;
        noRequestDelayTime = 100;
        requestRetryTime = 3;
        openBabel = true;
        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        SharedPreferences preferences = PreferenceHelper.getSharedPreferences(context.getApplicationContext());
        if (preferences != null) {
            loadConfig(preferences);
        }

    }

    /**
     * Double-checked locking on the class, with the volatile field making the finished object
     * visible to other threads. If the application context is not available on the first call, the
     * instance keeps the defaults, and getInstance does not reload it later.
     */
    public static PassiveRequestConfig getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PassiveRequestConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13392477)) {
            return (PassiveRequestConfig) PatchProxy.accessDispatch(args, null, redirect, 13392477);
        }
        if (instance == null) {
            synchronized (PassiveRequestConfig.class) {
                if (instance == null) {
                    instance = new PassiveRequestConfig(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private void loadConfig(SharedPreferences preferences) {
        Object[] args = {preferences};
        ChangeQuickRedirect redirect = PassiveRequestConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16346719)) {
            PatchProxy.accessDispatch(args, this, redirect, 16346719);
            return;
        }
        // An empty string marks that no config was saved, so the defaults stay untouched.
        // Malformed JSON is logged and likewise ignored.
        configJson = preferences.getString("gears_passive_request_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogUtil.log("gears passive request config new json exception", 3);
            return;
        }
        parseConfig(jsonObject);
    }


    private void parseConfig(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect redirect = PassiveRequestConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14512472)) {
            PatchProxy.accessDispatch(args, this, redirect, 14512472);
            return;
        }
        if (jsonObject == null){
            return;
        }
        // Each has() guard keeps the current value when a key is missing. optBoolean and optInt
        // return the fallback when a key exists but its value cannot be converted, so
        // "request_retry_time":"abc" yields 3.
        if (jsonObject.has("is_open_passive_request")) {
            openPassiveRequest = jsonObject.optBoolean("is_open_passive_request", true);
        }

        if (jsonObject.has("is_open_babel")) {
            openBabel = jsonObject.optBoolean("is_open_babel", true);
        }

        if (jsonObject.has("no_request_delay_time")) {
            noRequestDelayTime = jsonObject.optInt("no_request_delay_time", 100);
        }

        if (jsonObject.has("request_retry_time")) {
            requestRetryTime = jsonObject.optInt("request_retry_time", 3);
        }
    }

    /**
     * A null input leaves everything unchanged. Otherwise the live instance is updated at once,
     * but the editor only stages the string, so the caller must apply or commit it for the value
     * to persist.
     */
    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor edit) {
        Object[] args = {jsonObject, edit};
        ChangeQuickRedirect redirect = PassiveRequestConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6235756)) {
            PatchProxy.accessDispatch(args, this, redirect, 6235756);
            return;
        }
        if (jsonObject == null){
            return;
        }
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        edit.putString("gears_passive_request_config", configJson);
    }

    public boolean isOpenPassiveRequest() {
        return openPassiveRequest;
    }
}
