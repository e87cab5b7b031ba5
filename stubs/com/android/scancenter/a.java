// Stand-in for the scan center SDK's entry (com.android.scancenter.a, shrunk name): starts and stops BLE scans
// by identifier and tells whether one runs. No radio is driven here (the setting and callback stand-ins carry
// nothing), so a scan is only the identifier it runs under.
package com.android.scancenter;

import android.content.Context;

import com.android.scancenter.scan.callback.c;
import com.android.scancenter.scan.setting.ScanSetting;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a {
    private static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    /** start */
    public static void a(Context context, ScanSetting setting, c callback, String identifier) {
        running.add(identifier);
    }

    /** stop */
    public static void a(String identifier) {
        running.remove(identifier);
    }

    /** is scanning */
    public static boolean b(String identifier) {
        return running.contains(identifier);
    }
}
