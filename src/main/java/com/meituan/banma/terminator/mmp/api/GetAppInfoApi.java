/*
 * Answers the getAppInfo call for inner apps with a JSON object holding env, taken from the online
 * configuration's channel, and baseUrl, the configuration's url without a trailing slash; other
 * apps get onFail(null).
 */
package com.meituan.banma.terminator.mmp.api;

import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppInfoApi extends ApiFunction<Empty, Empty> {

    @Override
    public void a(String s, Empty empty, IApiCallback iApiCallback) {
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("env", ConfigManager2.getInstance().getOnlineConfiguration().channel);
            jsonObject.put("baseUrl", trimTrailingSlash(ConfigManager2.getInstance().getOnlineConfiguration().url));
        } catch (JSONException e) {
            // If a put throws, the error is logged here and onSuccess below still runs with
            // whatever was already put.
            LogUtils2.logMessage("AppInfoApi", "AppInfoApi JSONException: " + e.getMessage());
        }
        iApiCallback.onSuccess(jsonObject);
    }

    /**
     * Strips one trailing slash only: "abc/" becomes "abc", while "abc//" becomes "abc/".
     */
    private String trimTrailingSlash(String url) {
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
