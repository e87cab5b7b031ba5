/*
 * Provides the common base for the web page hosts and implements the script-bridge and UI host
 * interfaces over a set of public fields that subclasses and callers fill in. A caller gets an
 * instance from create, which picks a subclass by an integer type, and then drives abstract
 * lifecycle callbacks such as createView, onActivityCreated and onResume. Setters store optional
 * listeners, getters read the stored context, views and current URL, and app identity values come
 * from a shared delegate that may be absent. configureSettings applies web view settings, with
 * per-instance access modes that can fall back to global values, and dispatchJsEvent routes script
 * events to registered handlers by name.
 */
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.TitleBarConfig;
import com.dianping.titans.ui.UiHost;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.TitansWebView;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConfig;
import com.sankuai.meituan.android.knb.listener.ActivityResultListener;
import com.sankuai.meituan.android.knb.listener.BackPressListener;
import com.sankuai.meituan.android.knb.listener.ErrorListener;
import com.sankuai.meituan.android.knb.listener.EventHandler;
import com.sankuai.meituan.android.knb.listener.EventListener;
import com.sankuai.meituan.android.knb.listener.JsBridgeListener;
import com.sankuai.meituan.android.knb.listener.LoadListener;
import com.sankuai.meituan.android.knb.listener.LoadingListener;
import com.sankuai.meituan.android.knb.listener.MenuListener;
import com.sankuai.meituan.android.knb.listener.NavigationListener;
import com.sankuai.meituan.android.knb.listener.PageLoadListener;
import com.sankuai.meituan.android.knb.listener.PageStatusListener;
import com.sankuai.meituan.android.knb.listener.ScrollListener;
import com.sankuai.meituan.android.knb.listener.TitleListener;
import com.sankuai.meituan.android.knb.listener.WindowListener;
import com.sankuai.meituan.android.knb.util.ActivityUtils;
import com.sankuai.meituan.android.knb.util.UriParamParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class KnbBaseFragment implements JsHost, UiHost {
    private static final String ACCESS_KEY = "access_white";
    @Deprecated
    public EventListener chromeClientListener;
    public MenuListener progressListener;
    public NavigationListener openWindowListener;
    /**
     * Both handler maps are concurrent maps keyed by name, so they can be read and written from
     * more than one thread without extra locking.
     */
    public Map<String, JsHandler> jsHandlers = new ConcurrentHashMap<>();
    public Map<String, JsHandler> legacyJsHandlers = new ConcurrentHashMap<>();
    public WebView webView;
    public LinearLayout navBar;
    public TextView titleView;
    public FrameLayout rootLayout;
    public LoadListener customListener;
    public PageLoadListener pageLoadListener;
    public ErrorListener errorListener;
    public PageListener pageListener;
    public LoadingListener loadListener;
    public boolean ready = false;
    public JsBridgeListener pageStateListener;
    public ScrollListener scrollListener;
    public boolean zoomEnabled = true;
    @Deprecated
    public ActivityResultListener touchFilterListener;
    public ValueCallback<Uri[]> fileChooserCallback;
    public WebChromeClient.FileChooserParams fileChooserParams;
    public ValueCallback<Uri> uploadCallback;
    public String title;
    public Bundle savedState;
    /**
     * Handlers are matched by event name in dispatchJsEvent; because this is a plain list, a
     * handler added twice runs twice.
     */
    public ArrayList<EventHandler> pageEventListeners = new ArrayList<>();
    /**
     * The three access modes start at 0 as Java shorts, so an instance that never sets them takes
     * the global values in configureSettings.
     */
    public short universalAccessMode;
    public short fileUrlAccessMode;
    public short fileAccessMode;
    public String pageTitle;
    @Deprecated
    public View.OnClickListener backClickListener;
    @Deprecated
    public TitleListener titleListener;
    @Deprecated
    public WindowListener windowListener;
    public PageStatusListener pageStatusListener;

    public void setPageStateListener(JsBridgeListener jsBridgeListener) {
        this.pageStateListener = jsBridgeListener;
    }

    public BackPressListener backListener;

    /**
     * Holds the literal string shown until something reassigns it; getDefaultUrl returns whatever
     * is stored here.
     */
    public String defaultUrl = "url";

    /**
     * Looks up the same id that replaceStubWithWebView assigns, so both inflated and injected web
     * views are found; findViewById returns null when the view has neither.
     */
    public WebView findWebView(View view) {
        return (WebView) view.findViewById(ResourceIds.id.layout_webview);
    }

    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onFinish();
    public abstract void onRefresh();
    /**
     * Optional hooks with empty bodies here; subclasses override only the ones they need.
     */
    public void onShow() {
    }
    public abstract void onActivityCreated(Bundle savedInstanceState);
    public abstract boolean onConsoleMessage(ConsoleMessage consoleMessage);

    public abstract void onSaveInstanceState(Bundle outState);

    public void onReceivedTitle(String title) {}
    public void onNewUri(Uri uri){
    }

    public void onHide(){}

    /**
     * Wraps the context as an activity provider only when it is an Activity; for any other context
     * the provider is null, and getActivity later returns null.
     */
    public static KnbBaseFragment create(Context context, int type){
        ActivityProvider activityProvider = null;
        if (context instanceof Activity) {
            activityProvider = new ActivityContextProvider((Activity) context);
        }
        return create(context,activityProvider, type);

    }


    /**
     * Returns null for a null context. Type 0 and any unknown value give a web fragment, 1 and 2
     * share the native variant, and 3 gives the stub variant that caches its view; for example,
     * create(ctx, provider, 7) yields a KnbWebFragment.
     */
    public static KnbBaseFragment create(Context context, ActivityProvider activityProvider, int type) {
        if (context == null) {
            return null;
        }
        switch (type) {
            case 0:
                return new KnbWebFragment(context, activityProvider);
            case 1:
            case 2:
                return new KnbNativeFragment(context, activityProvider);
            case 3:
                return new KnbStubFragment(context, activityProvider);
            default:
                return new KnbWebFragment(context, activityProvider);
        }
    }

    public void setCustomListener(LoadListener loadListener) {
        this.customListener = loadListener;
    }

    public void setChromeClientListener(EventListener chromeClientListener) {
        this.chromeClientListener = chromeClientListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setProgressListener(MenuListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOpenWindowListener(NavigationListener openWindowListener) {
        this.openWindowListener = openWindowListener;
    }

    @Deprecated
    public void setTouchFilterListener(ActivityResultListener activityResultListener) {
        // Applies the filter decision to the web view at once; if the web view is not yet set or
        // is not a TitansWebView, nothing is applied at this call.
        this.touchFilterListener = activityResultListener;
        updateTouchFilter();
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * Identity hook that returns the URL unchanged; subclasses can override it to alter addresses
     * before use.
     */
    public String rewriteUrl(String url) {
        return url;
    }

    public int getLayoutId() {
        return ResourceIds.layout.knb_web_webview;
    }

    public int getNaviBarLayoutId() {
        return ResourceIds.layout.knb_web_navi_bar;
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    /**
     * Falls back to an empty string when there is no context or when the package lookup throws
     * anything.
     */
    @Override
    public String getVersionName() {
        if (this.context == null) {
            return "";
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Throwable e) {
            // ignored
        }
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Each identity getter asks the shared delegate and returns an empty string instead of failing
     * when no delegate is registered.
     */
    public String getAppId() {
        return DelegateHolder.getDelegate() != null ? DelegateHolder.getDelegate().getAppId() : "";
    }

    public String getAppKey() {
        return DelegateHolder.getDelegate() != null ? DelegateHolder.getDelegate().getAppKey() : "";
    }

    public String getAppSecret() {
        return DelegateHolder.getDelegate() != null ? DelegateHolder.getDelegate().getAppSecret() : "";
    }

    public String getChannel() {
        return DelegateHolder.getDelegate() != null ? DelegateHolder.getDelegate().getChannel() : "";
    }

    public String getUuid() {
        return DelegateHolder.getDelegate() != null ? DelegateHolder.getDelegate().getUuid() : "";
    }

    public String getUserId() {
        return DelegateHolder.getDelegate() != null ? DelegateHolder.getDelegate().getUserId() : "";
    }

    @Override
    public TextView getTitleView() {
        return this.titleView;
    }

    @Override
    public String getPackageName() {
        return this.context == null ? "" : this.context.getPackageName();
    }

    @Override
    public String getUrl() {
        return this.currentUrl;
    }

    @Override
    public void setUrl(String url) {
        this.currentUrl = url;
    }

    @Override
    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public LinearLayout getNavBar() {
        return this.navBar;
    }

    @Override
    public Activity getActivity() {
        // Returns null without a provider, which is the case when create was given a non-Activity
        // context.
        return this.activityProvider != null ? this.activityProvider.getActivity() : null;
    }

    @Override
    public boolean isUrlAllowed(String url) {
        // Matches the URL against the value stored under ACCESS_KEY and passes the built-in
        // default list as the fallback for that lookup.
        return UriParamParser.isMatch(url, UpdateInfoManager.get(ACCESS_KEY, UpdateInfoManager.defaultAccessWhite));
    }

    @Override
    public boolean isActivityAlive() {
        // Also receives null when there is no activity provider.
        return ActivityUtils.isAlive(getActivity());
    }

    @Override
    public boolean isZoomEnabled() {
        return this.zoomEnabled;
    }

    @Override
    public void notifyBackPressed() {
        // Does nothing when no back listener has been set.
        if (backListener != null) {
            backListener.onBackPressed();
        }
    }

    private void updateTouchFilter() {
        if (touchFilterListener != null && webView instanceof TitansWebView) {
            ((TitansWebView) webView).setFilterTouch(touchFilterListener.shouldFilterTouch());
        }
    }

    /**
     * Sets fixed text zoom of 100 percent and a default font size of 16, turns built-in zoom off,
     * and always enables JavaScript, DOM storage and database support.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureSettings(WebSettings settings) {
        settings.setTextZoom(100);
        settings.setDefaultFontSize(16);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setSaveFormData(false);
        // access modes: 0 follows the global config, 1 allows, any other value denies
        if (this.fileAccessMode == 0) {
            settings.setAllowFileAccess(UpdateInfoManager.allowFileAccess);
        } else {
            settings.setAllowFileAccess(this.fileAccessMode == 1);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // App cache setup has its own catch for any Throwable, so a failing call or storage path
        // request skips only these two settings and the rest still apply.
        try {
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(
                    CIPStorageCenter.requestFilePath(getContext(),
                            "mtplatform_titans",
                            "webview",
                            StorageConfig.DEFAULT)
                            .getPath());
        } catch (Throwable e) {
            // ignore
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Without a registered delegate the platform default for geolocation stays.
        if (DelegateHolder.getDelegate() != null) {
            settings.setGeolocationEnabled(DelegateHolder.getDelegate().isGeolocationEnabled());
        }
        if (this.fileUrlAccessMode == 0) {
            settings.setAllowFileAccessFromFileURLs(UpdateInfoManager.allowFileAccessFromFileUrls);
        } else {
            settings.setAllowFileAccessFromFileURLs(this.fileUrlAccessMode == 1);
        }
        if (this.universalAccessMode == 0) {
            settings.setAllowUniversalAccessFromFileURLs(UpdateInfoManager.allowUniversalAccessFromFileUrls);
        } else {
            settings.setAllowUniversalAccessFromFileURLs(this.universalAccessMode == 1);
        }
        // Mixed content mode exists only from Lollipop on, hence the version check; compatibility
        // mode lets some insecure subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Wrapped so that an Exception from this last call is swallowed and configureSettings
        // still returns normally.
        try {
            settings.setMediaPlaybackRequiresUserGesture(false);
        } catch (Exception e) {
            // ignore
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFileChooserCallback(ValueCallback<Uri[]> fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams) {
        this.fileChooserParams = fileChooserParams;
    }

    public String getDefaultUrl() {
        return this.defaultUrl;
    }

    public String getJsVersion() {
        return "";
    }

    @Override
    public void dispatchJsEvent(String event, JSONObject arg) {
        for (EventHandler handler : pageEventListeners) {
            if (TextUtils.equals(event, handler.getEventName())) {
                handler.onEvent(arg);
            }
        }
    }

    // **********************************************************************
    // attributes
    // **********************************************************************

    // Context & View
    public Context context;
    /**
     * Read and written through getUrl and setUrl.
     */
    public String currentUrl;
    public ActivityProvider activityProvider;
    public WebClientHolder webClientHolder;
    public FrameLayout webContainer;
    public ImageView backIcon;
    public View contentView;
    public BaseTitleBar titleBar;
    public TitleBarConfig loadingView;
    public TitleBarConfig errorView;
    public Map<String, String> headers;

    // States
    public boolean loaded;
    public boolean showProgress;
    public boolean titleBarVisible;
    /**
     * These three flags start true.
     */
    public boolean cacheEnabled = true;
    public boolean domStorageEnabled = true;
    public boolean databaseEnabled = true;
}
