/*
 * Bridge logging section holding one sampling rate, read from the "rate" key.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeLogConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * js 与 java 通信里 JSBridge 方法的的采样率
     */
    @Expose
    @SerializedName("rate")
    public float rate;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 120553)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 120553);
        }
        return "BridgeLog{" +
                "rate=" + rate +
                '}';
    }
}
