/*
 * Plugin section of the webview config, holding one "blackList" string list that is null when
 * absent.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PluginConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("blackList")
    public List<String> blackList;

}
