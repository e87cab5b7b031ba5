/*
 * Deploy section of the webview config, with one string list read from the "white" key and null
 * when that key is absent.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DeployConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("white")
    public List<String> whiteList;
}
