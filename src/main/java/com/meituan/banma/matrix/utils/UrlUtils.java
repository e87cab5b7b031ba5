/*
 * Builds and splits URL strings with android.net.Uri. joinUrl joins a base URL and a route with
 * exactly one slash between them, then hands off to appendQueryParams, which adds only the
 * parameters the URL does not already carry. The two path getters return parts of the parsed URL
 * and return the input string if parsing throws.
 */
package com.meituan.banma.matrix.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

public class UrlUtils {
    /**
     * 将请求参数拼接到url中
     *
     * @param url   原始url
     * @param param 请求参数map
     * @return 添加请求参数后的url
     */
    public static String appendQueryParams(@NonNull String url, @NonNull Map<String, String> param) {
        if (TextUtils.isEmpty(url) || param == null || param.isEmpty()) {
            return url;
        }
        // The emptiness check is repeated because dropping the null values can leave nothing to
        // append.
        CollectionUtils.removeNullValues(param);
        if (param.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Set<Map.Entry<String, String>> paramEntry = param.entrySet();
        for (Map.Entry<String, String> item : paramEntry) {
            // A non-empty value already in the URL wins: for "a?x=1" and param x=2, x stays 1. A
            // key that is present with an empty value gets a second copy appended.
            String value = uri.getQueryParameter(item.getKey());
            if (TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(item.getKey(), item.getValue());
            }
        }

        return builder.build().toString();
    }

    /**
     * 获取url去掉协议头后的host和path
     */
    public static String getHostAndPath(@NonNull String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            return host + path;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 获取url的path
     */
    public static String getPath3(@NonNull String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return path;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 拼接基础URL与路由，并追加请求参数
     *
     * @param tenantBaseUrl 基础URL
     * @param productRouter 路由
     * @param params 请求参数Map
     *
     * @return 拼接后的URL，基础URL为空时返回null
     */
    @Nullable
    public static String joinUrl(@NonNull String tenantBaseUrl, @Nullable String productRouter, @Nullable Map<String, String> params) {
        if (TextUtils.isEmpty(tenantBaseUrl)) {
            return null;
        }
        String url;
        if (TextUtils.isEmpty(productRouter)) {
            url = tenantBaseUrl;
        } else {
            if (tenantBaseUrl.endsWith("/")) {
                if (productRouter.startsWith("/")) {
                    url = tenantBaseUrl + productRouter.substring(1);
                } else {
                    url = tenantBaseUrl + productRouter;
                }
            } else {
                if (productRouter.startsWith("/")) {
                    url = tenantBaseUrl + productRouter;
                } else {
                    url = tenantBaseUrl + "/" + productRouter;
                }
            }
        }
        // params may be null here, and appendQueryParams then returns the joined URL unchanged.
        return UrlUtils.appendQueryParams(url, params);
    }

}
