/*
 * Bridge section of the webview config, filled by Gson from the keys "green", "white" and "log";
 * only @Expose fields are filled, because the shared Gson skips all others.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BridgeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("green")
    public List<String> greenList;
    @Expose
    @SerializedName("white")
    public List<String> whiteList;
    @Expose
    @SerializedName("log")
    public BridgeLogConfig log;

    /**
     * Prints the white list before the green list, the reverse of the field order, under the label
     * "Bridge".
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3355105)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3355105);
        }
        return "Bridge{" +
                "white=" + whiteList +
                ", green=" + greenList +
                ", log=" + log +
                '}';
    }
}
