package com.meituan.banma.router.base.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.util.SafeParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RouterUriUtil {

    /**
     * PatchProxy checks this in each static method; when isSupport is true, the call goes to
     * accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 根据uri的query参数构建ProtocolBean，失败时返回null
     */
    public static ProtocolBean parseUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 1869573)) {
            return (ProtocolBean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 1869573);
        }
        if (uri == null) {
            return null;
        }
        try {
            String schema = uri.getScheme();
            ProtocolBean protocolBean = new ProtocolBean();
            HashMap<String, String> params = getQueryParams(uri);
            String targetUrl = "banma://" + schema + "/" + params.get("target");
            if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(params.get("target"))) {
                return null;
            }
            protocolBean.setTarget(targetUrl);
            // pageType must be read here, before filterParams removes it. No range check is made
            // on this path.
            protocolBean.setPageType(SafeParser.parseInt(params.get("pageType")));
            // The order matters: filterParams removes target and pageType from params itself, and
            // for type 9 it may return a new map; only then are the values converted.
            protocolBean.setData(convertParamValues(filterParams(params)));
            return protocolBean;
        } catch (Exception e) {
            Logger2.error("RouterDispatchUtil", e);
        }
        return null;
    }

    public static HashMap<String, String> getQueryParams(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 14953102)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 14953102);
        }
        HashMap<String, String> entity = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        if (names == null) {
            // With no parameter names, an empty map is returned.
            return entity;
        }
        for (Object name : names) {
            String key = String.valueOf(name);
            // getQueryParameter returns the first decoded value, so a repeated key keeps only one
            // value.
            entity.put(key, uri.getQueryParameter(key));
        }
        return entity;
    }

    /**
     * 协议参数预处理，去除target和pageType参数
     */
    public static HashMap<String, String> filterParams(HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 1405635)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 1405635);
        }
        // pageType is captured before the removal because the type 9 check needs it afterwards.
        String pageType = params.get("pageType");
        // Removes the keys from the caller's map, not from a copy, so parseUri's params lose them
        // too.
        params.remove("target");
        params.remove("pageType");
        // Compared as text, so only the exact string 9 matches; 09 does not.
        if ("9".equals(pageType)) {
            params = wrapUrlParam(params);
        }
        return params;
    }

    /**
     * 尝试将json格式的参数值转换为JsonObject，其余保持字符串
     */
    private static HashMap<String, Object> convertParamValues(HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 7610898)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 7610898);
        }
        HashMap<String, Object> result = new HashMap<>();
        for (String key: params.keySet()) {
            String value = params.get(key);
            // If isJson accepts a value but fromJson throws, the exception is swallowed and the
            // check below stores the original string.
            if (JsonUtils.isJson(value)) {
                try {
                    result.put(key, JsonUtils.fromJson(value, JsonObject.class));
                } catch (Exception e) {
                }
            }
            // Fallback for values that are not JSON and for JSON conversions that failed.
            if (!result.containsKey(key)) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * pageType为9（MRN）时特殊处理format达成url规则
     * url=，需要作为第一个参数
     * 其余参数均为&拼接
     */
    private static HashMap<String, String> wrapUrlParam(HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 3266874)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 3266874);
        }
        HashMap<String, String> newParams = new HashMap<>();
        // An empty input yields an empty map, not one with an empty url.
        if (params == null || params.size() == 0) {
            return newParams;
        }
        // The result holds only the url key; every other parameter ends up inside its value.
        newParams.put("url", buildUrlString(params));
        return newParams;
    }

    private static String buildUrlString(HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 11953289)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 11953289);
        }
        String urlString = "";
        if (params == null || params.size() == 0) {
            return urlString;
        }
        StringBuilder builder = new StringBuilder();
        // Any existing url value comes first, and a missing url starts the string empty. For
        // example, url=a and x=1 give a&x=1, while x=1 alone gives &x=1. The other entries follow
        // in HashMap iteration order, which is not fixed.
        builder.append(params.get("url") == null ? "" : params.get("url"));
        // Removed so the loop below does not append url again; this also changes the passed map.
        params.remove("url");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        return builder.toString();
    }

    public static String toJson3(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, 8448455)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, 8448455);
        }
        try {
            // A new Gson is built on each call. HTML escaping is off, so characters such as < and
            // = are written as they are.
            return new GsonBuilder().disableHtmlEscaping().create().toJson(src);
        } catch (JsonParseException e) {
            // Only JsonParseException is caught; in that case the method logs it and returns an
            // empty string.
            Logger2.error("RouterDispatchUtil", e);
        }
        return "";
    }
}
