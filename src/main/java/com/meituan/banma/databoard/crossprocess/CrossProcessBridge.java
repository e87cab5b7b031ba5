/*
 * Contract for broadcasting value changes to other processes and attaching a listener that
 * receives them.
 */
package com.meituan.banma.databoard.crossprocess;

import android.content.Context;

public interface CrossProcessBridge {

    String BROADCAST_ACTION = "bm_databoard_broadcast_datachange";

    void attach(Context ctx, CrossProcessListener listener);

    void notifyDataChange(String key, Object value, boolean change);
}
