// Stand-in for KNB's uri parser (com.sankuai.meituan.android.knb.util.UriParamParser): the web page a
// container uri opens (its "url" parameter, or the uri itself), and whether a url is on a list (a listed
// url prefix, or a listed host or a subdomain of one).
package com.sankuai.meituan.android.knb.util;

import android.net.Uri;

import java.util.List;

public class UriParamParser {
    public static String parseUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        return url != null ? url : uri.toString();
    }

    public static boolean isMatch(String url, List<String> list) {
        if (url == null || list == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        for (String entry : list) {
            if (url.startsWith(entry) || (host != null && (host.equals(entry) || host.endsWith("." + entry)))) {
                return true;
            }
        }
        return false;
    }
}
