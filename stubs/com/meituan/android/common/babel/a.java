// Stand-in for the Babel metrics reporter SDK: keeps the reported records in memory (no upload).
package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    public static final List<Log> reported = new CopyOnWriteArrayList<>();

    public static void b(String tag, String message, Map<String, Object> option) {
        b(new Log.Builder(message).tag(tag).optional(option).build());
    }

    public static void b(Log log) {
        reported.add(log);
    }
}
