// Stand-in for the com.sankuai.common.utils utility SDK's file-text helper (name as the app calls
// it), written from the app's calls: text files under the app's files folder.
package com.sankuai.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class i {

    /** The text stored under relativePath, or null. */
    public static String a(Context context, String relativePath) {
        return FileUtils.readString(new File(context.getFilesDir(), relativePath));
    }

    /** Stores text under relativePath; false when it cannot be written. */
    public static boolean a(Context context, String relativePath, String text) {
        File file = new File(context.getFilesDir(), relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
