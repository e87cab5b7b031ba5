// Stand-in for KNB's uri parser (com.sankuai.meituan.android.knb.util.UriParamParser): the web page a
// container uri opens (its "url" parameter, or the uri itself).
package com.sankuai.meituan.android.knb.util;

import android.net.Uri;

public class UriParamParser {
    public static String parseUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        return url != null ? url : uri.toString();
    }
}
