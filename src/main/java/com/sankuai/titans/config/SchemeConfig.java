/*
 * Scheme section of the webview config, with two string lists read from "white" and "ehwebview".
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SchemeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("white")
    public List<String> whiteList;

    @Expose
    @SerializedName("ehwebview")
    public List<String> ehwebviewList;
}
