/*
 * Cache section of the webview config: one custom key string and two string lists, read from
 * "customKey", "clear" and "clearFileList", each null when its key is absent.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CacheConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("customKey")
    public String customKey;
    @Expose
    @SerializedName("clear")
    public List<String> clearList;
    @Expose
    @SerializedName("clearFileList")
    public List<String> clearFileList;
}
