/*
 * Filters metric reports: a report goes on to the MatrixManager singleton only with a non-empty
 * name and a count above zero, and the value map is passed through as given, even null.
 */
package com.meituan.banma.matrix.base.monitor;

import android.text.TextUtils;

import com.meituan.banma.matrix.MatrixManager;

import java.util.Map;

public class Monitor {
    public static void report(String name, Map value, int count) {
        if (TextUtils.isEmpty(name) || count <= 0) {
            return;
        }

        MatrixManager.getInstance().report(name, value, count);
    }

    public static void reportStatus(int code, int type, String name, String key, String value) {
    }
}
