/*
 * Helpers for building and taking apart URL strings, mostly through android.net.Uri. buildUrl
 * joins a base and a path, adding or dropping one slash at the seam, then hands the result to
 * appendParams. appendParams adds query parameters without replacing values the url already has.
 * Other helpers read the query into a map, extract host and path, strip named parameters with a
 * regex, and trim one slash from each end of a path. Each method first offers the call to
 * PatchProxy and returns its result when it takes over.
 */
package com.meituan.banma.base.net.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * URL工具类
 */
public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String appendParams(@NonNull String url, @NonNull Map<String, String> params) {
        Object[] args = {url, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 13206913)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 13206913);
        } else if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        } else {
            // This runs on the caller's map itself, not a copy. The emptiness check is repeated
            // because this step may have emptied it.
            MapUtils.removeNullValues(params);
            if (params.isEmpty()) {
                return url;
            }
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A key already in the url with a non-empty value is kept, and the new value is
                // skipped. A key present with an empty value is appended again: a?x=&y=1 plus x=5
                // gives a?x=&y=1&x=5.
                if (TextUtils.isEmpty(uri.getQueryParameter(entry.getKey()))) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build().toString();
        }
    }

    @Nullable
    public static Map<String, String> parseQueryParams(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 2748474)) {
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 2748474);
        } else if (TextUtils.isEmpty(url)) {
            // No url and a url without a query both yield null rather than an empty map.
            return null;
        } else {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames == null || queryParameterNames.isEmpty()) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            for (String name : queryParameterNames) {
                // For a repeated name, getQueryParameter returns only the first value, so
                // a?k=1&k=2 maps k to 1.
                map.put(name, uri.getQueryParameter(name));
            }
            return map;
        }
    }

    public static String getHostAndPath(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 3495851)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 3495851);
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost() + uri.getPath();
        } catch (Exception unused) {
            // If parsing throws, for example on a null url, the input comes back unchanged.
            return url;
        }
    }

    public static String getPath(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 6163060)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 6163060);
        }
        try {
            return Uri.parse(url).getPath();
        } catch (Exception unused) {
            return url;
        }
    }

    @Nullable
    public static String buildUrl(@NonNull String baseUrl, @Nullable String path, @Nullable Map<String, String> map) {
        Object[] args = {baseUrl, path, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 9666621)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 9666621);
        } else if (TextUtils.isEmpty(baseUrl)) {
            // An empty base yields null. An empty path returns the base as is, and the map is then
            // ignored, because appendParams is never reached.
            return null;
        } else {
            if (TextUtils.isEmpty(path)) {
                return baseUrl;
            }
            if (baseUrl.endsWith("/")) {
                baseUrl = path.startsWith("/") ? baseUrl + path.substring(1) : baseUrl + path;
            } else {
                baseUrl = path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
            }
            return appendParams(baseUrl, map);
        }
    }

    public static String removeParams(String url, String... names) {
        Object[] args = {url, names};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 9653300)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 9653300);
        }
        for (String name : names) {
            StringBuilder sb = new StringBuilder();
            // A match needs either a consumed & before the name, or a ?, & or the start of the
            // string just before it (checked by lookbehind, not consumed). So in a?x=1&y=2,
            // removing y drops &y=2, and removing x leaves a?&y=2.
            sb.append("(?:&|(?<![^?&]))");
            sb.append(name);
            sb.append("=[^&]*");
            url = url.replaceAll(sb.toString(), "");
        }
        return url;
    }

    public static String trimSlashes(String path) {
        Object[] args = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 1073308)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 1073308);
        } else if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            // At most one slash is removed from each end, and a single / is left as is: //a//
            // becomes /a/, and // becomes /.
            if (path.length() > 1 && path.startsWith("/")) {
                path = path.substring(1);
            }
            return (path.length() <= 1 || !path.endsWith("/")) ? path : path.substring(0, path.length() - 1);
        }
    }
}
