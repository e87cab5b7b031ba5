package com.meituan.banma.base.common.uuid;

public interface UUIDCallback {
    void onCreated();

    /**
     * j is the milliseconds from the fetch start to the first non-empty value.
     */
    void onFirstFetched(long j, boolean z);

    void onUUIDUpdated(String str);
}
