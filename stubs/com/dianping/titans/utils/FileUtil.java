// Stand-in for the Titans/KNB web container (com.dianping.titans.utils.FileUtil): a page's file path
// (a plain path, file:// or content:// uri) as a uri or a File.
package com.dianping.titans.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static boolean isValidFilePath(String path) {
        return !TextUtils.isEmpty(path) && !path.contains("../");
    }

    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }

    public static File getFile(String path, String column) {
        Uri uri = toUri(path);
        return new File("file".equals(uri.getScheme()) ? uri.getPath() : path);
    }
}
