/*
 * Report section of the webview config: three string lists read from "query", "dns" and "devices",
 * each null when its key is absent.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ReportConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("query")
    public List<String> query;
    @Expose
    @SerializedName("dns")
    public List<String> dns;
    @Expose
    @SerializedName("devices")
    public List<String> devices;
}
