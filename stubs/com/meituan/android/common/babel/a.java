// Stand-in for the Babel metrics reporter SDK: keeps the reported records in memory (no upload).
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    public static final List<Log> reported = new CopyOnWriteArrayList<>();
    public static Context context;
    public static b config;

    /** Sets Babel up for the app. */
    public static void a(Context appContext) {
        context = appContext;
    }

    /** Sets Babel up with the app's token, key and uuid. */
    public static void a(Context appContext, b appConfig) {
        context = appContext;
        config = appConfig;
    }

    public static void b(String tag, String message, Map<String, Object> option) {
        b(new Log.Builder(message).tag(tag).optional(option).build());
    }

    /** Reports one record (the MRN SDK's launcher reports go this way). */
    public static void a(Log log) {
        reported.add(log);
    }

    public static void b(Log log) {
        reported.add(log);
    }
}
