// Stand-in for the MSI (unified container API) SDK's file helpers: MSI's root folder ("msi" under the app's files
// folder) and a path without trailing separators.
package com.meituan.msi.util.file;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), "msi");
    }

    public static String normalizePath(String path) {
        String normalized = path;
        while (normalized.length() > 1 && normalized.endsWith(File.separator)) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }
}
