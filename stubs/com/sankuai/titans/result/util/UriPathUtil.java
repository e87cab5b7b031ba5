// Stand-in for the Titans result SDK (com.sankuai.titans.result.util.UriPathUtil): the local path of a picked
// uri: a file uri's own path; a content uri's data is copied into the given file path (null when none is given
// or the copy fails).
package com.sankuai.titans.result.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriPathUtil {
    public static String resolve(Context context, Uri uri, String filePath) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return filePath;
        } catch (Exception e) {
            return null;
        }
    }
}
