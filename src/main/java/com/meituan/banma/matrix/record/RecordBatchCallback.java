/*
 * Recording callback that also receives text messages and ready id lists.
 */
package com.meituan.banma.matrix.record;

import java.util.List;

public interface RecordBatchCallback extends RecordCallback{

    void onMessage(String text);

    void onIdsReady(List<Long> ids);
}
