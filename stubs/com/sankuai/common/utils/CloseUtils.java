// Stand-in for the com.sankuai.common.utils utility SDK, written from the app's calls.
package com.sankuai.common.utils;

import java.io.Closeable;

public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
