/*
 * Root of the webview config tree that Gson builds from JSON; it links the section classes and is
 * what ConfigManager2.getWebViewConfig returns.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WebViewConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Primitive, so it is false both in a default instance and when the JSON has no "enable" key.
     */
    @Expose
    @SerializedName("enable")
    public boolean enable;
    @Expose
    @SerializedName("whiteList")
    public List<String> whiteList;
    @Expose
    @SerializedName("blackList")
    public List<String> blackList;
    @Expose
    @SerializedName("scheme")
    public SchemeConfig scheme;
    @Expose
    @SerializedName("inject")
    public InjectConfig inject;
    @Expose
    @SerializedName("bridge")
    public BridgeConfig bridge;
    @Expose
    @SerializedName("report")
    public ReportConfig report;
    @Expose
    @SerializedName("deploy")
    public DeployConfig deploy;
    @Expose
    @SerializedName("access")
    public AccessConfig access;
    @Expose
    @SerializedName("cache")
    public CacheConfig cache;
    @Expose
    @SerializedName("plugin")
    public PluginConfig plugin;
    @Expose
    @SerializedName("switcher")
    public SwitcherConfig switcher;

    /**
     * Every nested section starts as an empty object, so readers can use, e.g., bridge.whiteList
     * without checking bridge. Gson builds instances through this constructor, so sections missing
     * from the JSON keep these empty objects, while whiteList and blackList stay null.
     */
    public WebViewConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6220888)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6220888);
            return;
        }
        access = new AccessConfig();
        bridge = new BridgeConfig();
        cache = new CacheConfig();
        deploy = new DeployConfig();
        inject = new InjectConfig();
        report = new ReportConfig();
        scheme = new SchemeConfig();
        plugin = new PluginConfig();
        switcher = new SwitcherConfig();
    }
}
