/*
 * Contract for sending data changes across processes and handing received ones to a listener.
 */
package com.meituan.banma.matrix.base.event.databoard;

import android.content.Context;

public interface DataBoardNotifier {
    void init(Context context, DataChangeListener dataChangeListener);

    void notifyDataChange(String key, Object value, boolean changed);
}
