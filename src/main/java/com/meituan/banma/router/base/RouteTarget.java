/*
 * Holds one router target's scheme and host, the JSON page templates built from them, and the
 * route params collected for it, which SchemeDefineInitializer registers as native routes.
 */
package com.meituan.banma.router.base;

import android.support.annotation.NonNull;

import com.meituan.banma.router.base.util.RouterRegisterChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录路由表
 */
public class RouteTarget {
    public String scheme = "";

    public String host = "";

    public Map<String, String> params = new HashMap<>();


    //output

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }


    public void updateSchemeAndHost(@NonNull String scheme, @NonNull String host) {
        // Empty arguments leave the current value in place, so a caller can update just one of the
        // two.
        if (!scheme.isEmpty()) {
            this.scheme = scheme;
        }
        if (!host.isEmpty()) {
            this.host = host;
        }
    }

    public String getBaseUrl() {
        return scheme + "://" + host;
    }

    /**
     * Native 路由模板
     */
    public String getNativeTemplate() {
        // String.format fills %s with a route ID here; the MRN template takes its %s in data.url,
        // while the H5 and Flutter templates have none.
        return "{\"target\": \"" + getBaseUrl() + "/%s\"," +
                "\"pageType\": 1," +
                "\"data\":{}}";
    }

    /**
     * MRN 路由模板
     */
    public String getMrnTemplate() {
        return "{\"target\": \"" + getBaseUrl() + "/mrn\"," +
                "\"pageType\": 9," +
                "\"data\":{\"url\": \"%s\"}}";
    }

    /**
     * H5路由模板
     */
    public String getH5Template() {
        return "{\"target\": \"" + getBaseUrl() + "/h5\"," +
                "\"pageType\": 2," +
                "\"data\":{}}";
    }

    /**
     * flutter路由模板
     */
    public String getFlutterTemplate() {
        return "{\"target\": \"" + getBaseUrl() + "/flutter\"," +
                "\"pageType\": 10," +
                "\"data\":{}}";
    }

    //input collect
    public void addParams(Map<String, String> params) {
        // The incoming params are checked against those already held before merging; on a shared
        // key putAll keeps the new value.
        RouterRegisterChecker.checkAllIdConflicts(this.params, params);
        this.params.putAll(params);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
