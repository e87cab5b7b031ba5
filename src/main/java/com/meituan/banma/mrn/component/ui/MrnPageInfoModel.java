/*
 * Tracks MRN page information for one container and publishes which page is in the foreground. At
 * construction it reads the bundle from the host Uri's mrn_entry parameter and the route from
 * mrn_component, or from routerName when that is empty. onCreate classifies the current activity
 * as MRN, KNB or NATIVE for logging. onResume stores the model in the static activeModel, and
 * onPause clears it; the static getters describe the foreground page through that field. Page text
 * prefers the pageInfo field over the Uri-derived info, and sidebar pages are hidden unless
 * showSidebar is set.
 */
package com.meituan.banma.mrn.component.ui;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.csi.event.EventHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.o;

/**
 * MRN页面信息模型
 */
public class MrnPageInfoModel {

    /**
     * Holds one page's bundle, version and route; toString joins them for logs and page text.
     */
    public static class PageInfoBean extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String bundleName;
        public String bundleVersion;
        public String routeName;
        public int isFallback;

        @Override
        public String toString() {
            Object[] argValues = new Object[0];
            ChangeQuickRedirect redirect = PageInfoBean.changeQuickRedirect;
            if (PatchProxy.isSupport(argValues, this, redirect, 14404111)) {
                return (String) PatchProxy.accessDispatch(argValues, this, redirect, 14404111);
            }
            // Null fields print as "null"; the Uri-derived bean has an empty version, so bundle
            // rn_a and route home give rn_a/home/v.
            return bundleName + "/" + routeName + "/v" + bundleVersion;
        }
    }

    public static boolean isMrnInfoEnabled() {
        // Returns true, so MrnContainerDelegate's check passes and each delegate builds a model.
        return true;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前处于前台的页面信息模型，onResume时设置，onPause时清空
     */
    @Nullable
    public static MrnPageInfoModel activeModel;

    // 是否显示侧边栏的页面信息
    public static boolean showSidebar = false;
    // 当前组件的MRN页面信息
    public MrnPageInfoModel.PageInfoBean pageInfo;
    // 页面打开来源文本
    @Nullable
    public static String fromOverride = null;

    // 日志TAG
    public String logTag;
    // 日志辅助标记
    public String logPrefix;
    // 来源内容类别，MRN、KNB、NATIVE三类
    public String sourceType;
    // 来源内容名称
    public String sourceName;
    // 构造时从Uri解析出的地址
    public String url;
    public int state;
    // Uri中的MRN页面信息
    public PageInfoBean uriPageInfo;

    /**
     * 构造时，解析宿主标识以及Uri中的MRN页面信息
     */
    public MrnPageInfoModel(MrnContainerDelegate.ContainerHost host) {
        Object[] argValues = new Object[] {host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 13410268)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 13410268);
            // On a redirect every field keeps its default, including a null logTag.
            return;
        }
        logTag = "MrnPageInfoModel";
        logPrefix = "";
        sourceName = "";
        url = "";
        state = 0;
        Object hostObject = host.getHostObject();
        if (hostObject != null) {
            // The prefix has the same form as the delegate's tag suffix, for example
            // [FooActivity@1a2b].
            logPrefix = "[" + hostObject.getClass().getSimpleName() + "@" + Integer.toHexString(hostObject.hashCode()) + "]";
        }
        Uri uri = host.getUri();
        if (uri != null) {
            // If a query read throws (getQueryParameter rejects opaque URIs such as mailto:x), url
            // is already set and uriPageInfo already exists, so it keeps only the fields assigned
            // before the failure.
            try {
                url = uri.toString();
                // 来自Uri中的页面信息
                uriPageInfo = new PageInfoBean();
                uriPageInfo.bundleVersion = "";
                uriPageInfo.bundleName = uri.getQueryParameter("mrn_entry");
                uriPageInfo.routeName = uri.getQueryParameter("mrn_component");
                // mrn_component wins; routerName is read only when mrn_component is absent or
                // empty.
                if (TextUtils.isEmpty(uriPageInfo.routeName)) {
                    uriPageInfo.routeName = uri.getQueryParameter("routerName");
                }
            } catch (Exception ignore) {
                Logger2.debug(logTag, logPrefix + ignore);
            }
        }
    }

    @Nullable
    public static MrnPageInfoBean getCurrentPageBean() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, null, redirect, 12349334)) {
            return (MrnPageInfoBean) PatchProxy.accessDispatch(argValues, null, redirect, 12349334);
        }
        if (activeModel != null) {
            return activeModel.getPageInfoBean();
        }
        return null;
    }

    public static String getCurrentPageInfo() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, null, redirect, 10317294)) {
            return (String) PatchProxy.accessDispatch(argValues, null, redirect, 10317294);
        }
        if (activeModel != null) {
            return activeModel.getPageInfoText();
        }
        return "";
    }

    /**
     * Gives the same result as getCurrentPageInfo; it serves getMrnPageName.
     */
    private static String getActivePageInfo() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, null, redirect, 8423766)) {
            return (String) PatchProxy.accessDispatch(argValues, null, redirect, 8423766);
        }
        return activeModel == null ? "" : activeModel.getPageInfoText();
    }

    @Nullable
    public MrnPageInfoBean getPageInfoBean() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 8036387)) {
            return (MrnPageInfoBean) PatchProxy.accessDispatch(argValues, this, redirect, 8036387);
        }
        // pageInfo takes precedence over uriPageInfo; null is returned only when both are null,
        // and each call builds a new bean.
        MrnPageInfoModel.PageInfoBean pageInfo = this.pageInfo != null ? this.pageInfo : uriPageInfo;
        return pageInfo != null ? new MrnPageInfoBean(pageInfo.bundleName, pageInfo.routeName, pageInfo.bundleVersion) : null;
    }

    /**
     * 返回MRN页面信息文本，优先使用pageInfo，其次使用Uri中的页面信息。
     */
    public String getPageInfoText() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 1198049)) {
            return (String) PatchProxy.accessDispatch(argValues, this, redirect, 1198049);
        }
        String text = "";
        if (pageInfo != null) {
            // pageInfo.toString() always contains "/", so it is never empty, and the Uri info is
            // used only when pageInfo is null.
            text = pageInfo.toString();
        }
        if (TextUtils.isEmpty(text) && uriPageInfo != null) {
            text = uriPageInfo.toString();
        }
        // 未开启时不返回侧边栏的页面信息
        if (!showSidebar && text.startsWith("rn_banma_driver-sidebar")) {
            return "";
        }
        return text;
    }

    public void onCreate() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 12896099)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 12896099);
            return;
        }
        // 解析当前Activity，区分来源，生成描述文本
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            // With no current activity, sourceType stays null, sourceName stays "", and nothing is
            // logged.
            return;
        }
        // The MRN check runs first, so an MRN activity whose class name contains webview is still
        // classed as MRN.
        if (curActivity instanceof BmMRNBaseActivity) {
            sourceType = "MRN";
            // Unless this model is already activeModel, the name describes another model's page,
            // or is "" when activeModel is null.
            sourceName = getMrnPageName((BmMRNBaseActivity) curActivity);
        } else if (isWebViewActivity(curActivity)) {
            sourceType = "KNB";
            sourceName = describeKnbActivity(curActivity);
        } else {
            sourceType = "NATIVE";
            sourceName = getNativeActivityName(curActivity);
        }
        // Logs the from label, e.g. url=…, from=[NATIVE]com.example.MainActivity, or the static
        // override when one is set.
        Logger2.info(logTag, logPrefix, "[onCreate]", "url=" + url + ", from=" + getFromLabel());
    }

    public void onResume() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 16105230)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 16105230);
            return;
        }
        // 记录为当前活跃页面
        activeModel = this;
        // 存在页面信息时发送事件
        if (pageInfo != null) {
            // The resume event carries bundle and route; it and its log line are skipped when
            // pageInfo is null.
            BusProvider.getInstance().post(new EventHolder.ValuePairEvent(pageInfo.bundleName, pageInfo.routeName));
            Logger2.info(logTag, logPrefix, "[onResume]", getPageInfoText());
        }
    }

    public void onPause() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 9181835)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 9181835);
            return;
        }
        // Logs before the slot is cleared; getPageInfoText reads only this instance, so the order
        // does not change the text.
        Logger2.info(logTag, logPrefix, "[onPause]", getPageInfoText());
        if (pageInfo != null) {
            // The pause event mirrors the resume one with a different event type, and is again
            // sent only when pageInfo is set.
            BusProvider.getInstance().post(new EventHolder.NamedValueEvent(pageInfo.bundleName, pageInfo.routeName));
        }
        activeModel = null;
    }

    public void onDestroy() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 1397815)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 1397815);
            return;
        }
        Logger2.info(logTag, logPrefix, "[onDestroy]", getPageInfoText());
    }

    /**
     * 是否是WebView页面，按类名是否包含webview判断
     */
    private boolean isWebViewActivity(@NonNull Activity activity) {
        Object[] argValues = new Object[] {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 6525379)) {
            return ((Boolean) PatchProxy.accessDispatch(argValues, this, redirect, 6525379)).booleanValue();
        }
        boolean isWebView = false;
        try {
            // Matches case-insensitively in the default locale; for example MyWebViewActivity
            // lowercases to mywebviewactivity and counts as WebView.
            isWebView = activity.getClass().getSimpleName().toLowerCase().contains("webview");
        } catch (Exception ignore) {
            Logger2.debug(logTag, logPrefix + ignore);
        }
        return isWebView;
    }

    /**
     * 用Activity类名和url描述KNB页面
     */
    private String describeKnbActivity(@NonNull Activity activity) {
        Object[] argValues = new Object[] {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 4934183)) {
            return (String) PatchProxy.accessDispatch(argValues, this, redirect, 4934183);
        }
        // 按照Activity类名简单描述
        String result = activity.getClass().getSimpleName();
        try {
            // The intent extra may be absent, so pageUrl can be null.
            String pageUrl = activity.getIntent().getStringExtra("url");
            // The underscore is added before o.a runs, so if o.a throws the result keeps it, e.g.
            // KnbActivity_. If getIntent() itself fails, the bare class name is returned.
            result += "_";
            result += o.a(pageUrl);
        } catch (Exception e) {
            Logger2.error(logTag, logPrefix + e);
        }
        return result;
    }

    /**
     * MRN页面名称，取当前活跃页面的信息
     */
    private String getMrnPageName(@NonNull BmMRNBaseActivity activity) {
        Object[] argValues = new Object[] {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 15560008)) {
            return (String) PatchProxy.accessDispatch(argValues, this, redirect, 15560008);
        }
        return getActivePageInfo();
    }

    /**
     * 原生页面名称，获取全类名即可
     */
    private String getNativeActivityName(@NonNull Activity activity) {
        Object[] argValues = new Object[] {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 2531303)) {
            return (String) PatchProxy.accessDispatch(argValues, this, redirect, 2531303);
        }
        // Returns the fully qualified name, e.g. com.example.MainActivity, unlike the simple name
        // used for KNB pages.
        return activity.getClass().getName();
    }

    /**
     * 获取页面来源标签
     */
    private String getFromLabel() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 3351026)) {
            return (String) PatchProxy.accessDispatch(argValues, this, redirect, 3351026);
        }
        // fromOverride is static, so once it is non-empty it replaces the label for every model;
        // otherwise the label looks like [MRN]rn_a/home/v.
        return TextUtils.isEmpty(fromOverride) ? "[" + sourceType + "]" + sourceName : fromOverride;
    }
}
