package com.meituan.banma.base.net.time;

public interface TimeSyncListener {
    /**
     * 成功回调
     *  @param offset       offset
     * @param syncCost     syncCost
     * @param sourceType   sourceType
     */
    void onSuccess(long offset, long syncCost, String sourceType);

    /**
     * 失败回调
     *  @param errorMsg   errorMsg
     * @param syncCost   syncCost
     * @param sourceType sourceType
     */
    void onFailure(String errorMsg, long syncCost, String sourceType);
}
