package com.meituan.banma.base.common.uuid;

public interface UUIDCallback {
    void onCreated();

    /**
     * elapsedMillis is the milliseconds from the fetch start to the first non-empty value.
     */
    void onFirstFetched(long elapsedMillis, boolean isColdStartInit);

    void onUUIDUpdated(String uuid);
}
