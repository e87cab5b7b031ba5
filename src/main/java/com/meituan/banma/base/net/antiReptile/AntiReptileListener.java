/*
 * Receives verification start, response and cancel events from AntiReptileHandler; verification
 * errors never arrive here.
 */
package com.meituan.banma.base.net.antiReptile;

import android.support.v4.app.FragmentActivity;

public interface AntiReptileListener {
    void onCancel(String requestCode);

    void onConfirmStart(FragmentActivity activity, String requestCode);

    void onResponse(String requestCode, String responseCode);
}
