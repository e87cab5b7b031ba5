// Stand-in for the Logan SDK's stream helper (com.dianping.networklog.util.StreamUtils): closes a stream,
// ignoring null and a failed close.
package com.dianping.networklog.util;

import java.io.Closeable;

public class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
