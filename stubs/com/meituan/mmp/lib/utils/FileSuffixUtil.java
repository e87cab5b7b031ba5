// Stand-in for the MMP mini-program engine SDK (com.meituan.mmp.lib.utils.FileSuffixUtil): the suffix of the
// file a URL names (".zip" for "https://h/a/pkg.zip?v=1"), or "" when its last path segment has none.
package com.meituan.mmp.lib.utils;

public class FileSuffixUtil {
    public static String getFileSuffix(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            // the host is no file name: "https://h.com" has none
            int slash = path.indexOf('/', scheme + 3);
            path = slash >= 0 ? path.substring(slash) : "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }
}
