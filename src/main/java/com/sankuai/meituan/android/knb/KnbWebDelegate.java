/*
 * Builds one KnbBaseFragment per delegate on the first onCreate and forwards the host's lifecycle,
 * result and listener calls to it. Creation also sets up page statistics and performance tracking
 * and consumes any pending ContextHandler. Most forwarding methods check that the fragment exists,
 * so calls made before onCreate are dropped rather than queued. Two inner controllers, created
 * together with the fragment, read it through the static getFragment helper. onCreate must
 * therefore run before the controllers, the view or any listener setter can take effect.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sankuai.meituan.android.knb.listener.ActivityResultListener;
import com.sankuai.meituan.android.knb.listener.EventListener;
import com.sankuai.meituan.android.knb.listener.JsBridgeListener;
import com.sankuai.meituan.android.knb.listener.LoadListener;
import com.sankuai.meituan.android.knb.listener.MenuListener;
import com.sankuai.meituan.android.knb.listener.NavigationListener;
import com.sankuai.meituan.android.knb.listener.ScrollListener;
import com.sankuai.titans.statistics.impl.StatisticsCenter;
import com.sankuai.titans.statistics.impl.performance.PagePerformance;

import java.util.Map;

public final class KnbWebDelegate {
    /**
     * Copied onto the fragment only once, when it is created, so changing it after onCreate does
     * not reach the fragment.
     */
    public boolean keepAlive;

    /**
     * Changed through trySetDeferred, which refuses once the fragment exists, so only the value
     * held before creation can be set.
     */
    public boolean deferred;

    /**
     * 默认参数名
     */
    public String urlKey;

    public String urlValue;

    /**
     * fragment 类型
     */
    public int fragmentType;

    /**
     * Created by the first onCreate and kept for the delegate's lifetime. Null beforehand, which
     * is the state that every null-guarded forwarder checks for.
     */
    public KnbBaseFragment fragment;

    /**
     * Handed to the fragment during creation only. Assigning it after onCreate has no effect on
     * the existing fragment.
     */
    public LoadListener listener;

    /**
     * Both controllers stay null until initFragment has finished creating the fragment, so a
     * non-null controller implies a fragment exists.
     */
    public WebViewWrapper webViewController;

    public LoadingController loadingController;

    public com.dianping.titans.utils.PerformanceTracker performanceTracker;

    /**
     * Defaults are keepAlive on, deferred off, parameter key "url" and fragment type 0.
     */
    public KnbWebDelegate() {
        performanceTracker = com.dianping.titans.utils.PerformanceTracker.getInstance();
        this.keepAlive = true;
        this.deferred = false;
        this.urlKey = "url";
        this.fragmentType = 0;
    }

    /**
     * Same defaults as the no-argument constructor. The type is later passed to
     * KnbBaseFragment.create.
     */
    public KnbWebDelegate(int fragmentType) {
        performanceTracker = com.dianping.titans.utils.PerformanceTracker.getInstance();
        this.keepAlive = true;
        this.deferred = false;
        this.urlKey = "url";
        this.fragmentType = fragmentType;
    }

    /**
     * 创建并初始化fragment，fragment已存在时不做任何事
     *
     * @param activity 上下文
     * @param args     传给fragment的参数
     */
    @Deprecated
    public void onCreateLegacy(@NonNull Activity activity, @NonNull Bundle args) {
        initFragment(activity, args);
    }

    public void onCreate(@NonNull Context context, @NonNull Bundle args) {
        initFragment(context, args);
    }

    /**
     * The early return makes repeated onCreate calls no-ops, so a second call with different
     * arguments is ignored.
     */
    private void initFragment(Context context, Bundle args) {
        if (null != fragment) {
            return;
        }

        // The start mark is taken before the context handling and activity-name reporting below,
        // so the first phase recorded afterwards includes that setup.
        PagePerformance pagePerformance = new PagePerformance();
        pagePerformance.markStart();
        pagePerformance.setContainerTag("12.10.6");

        StatisticsCenter.setEnabled(false);
        StatisticsCenter.setPageUrl("");

        // 只使用一次，用完即清除
        ContextHandler contextHandler = DelegateHolder.getContextHandler();
        // The handler is cleared right after use, so only the first delegate initialised after it
        // was set will run it.
        if (null != contextHandler) {
            contextHandler.handle(context);
            DelegateHolder.setContextHandler(null);
        }

        reportActivityName(context);

        pagePerformance.recordFirstPhase();

        // The fragment is created before it is attached to the tracker and configured, since every
        // following step dereferences it.
        fragment = createFragment(context);

        performanceTracker.attach(fragment, pagePerformance);

        fragment.defaultTitle = urlValue;
        fragment.defaultUrl = urlKey;

        fragment.setCustomListener(listener);

        fragment.onSaveInstanceState(args);

        fragment.onResume();
        fragment.keepAlive = keepAlive;

        // The controllers are created last, so before this point getLoadingController and
        // getWebViewController return null.
        webViewController = new WebViewWrapper();
        loadingController = new LoadingController();
    }

    /**
     * Reports the class name of the Activity behind the context. A plain Activity reports its own
     * name, and a ContextWrapper whose base is an Activity reports the base. For example, a
     * wrapper around MainActivity reports "MainActivity", while a wrapper around a non-Activity
     * reports the wrapper's class name.
     */
    private void reportActivityName(Context context) {

        String activityName = "";

        try {

            if (context instanceof Activity) {
                activityName = context.getClass().getSimpleName();
            } else if (context instanceof ContextWrapper) {
                // Only one level of wrapping is unwrapped. A wrapper around another wrapper falls
                // to the else branch and reports the outer class.
                final Context base = ((ContextWrapper) context).getBaseContext();
                if (base instanceof Activity) {
                    activityName = base.getClass().getSimpleName();
                } else {
                    activityName = context.getClass().getSimpleName();
                }
            } else {
                activityName = context.getClass().getSimpleName();
            }


        } catch (Throwable e) {

        }

        // Any Throwable thrown while resolving the name is swallowed, so the initial value is
        // reported instead.
        StatisticsCenter.setActivityName(activityName);
    }


    /**
     * 创建view
     *
     * @param inflater  layout生成器
     * @param container 父view
     * @return fragment 未创建时返回null
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
        // Returns null when onCreate has not run, so the host must handle a missing view.
        if (null != fragment)
            return fragment.createView(inflater, container);
        return null;
    }

    public void onViewCreated(Bundle savedInstanceState) {
        if (null != fragment)
            fragment.onPostCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (null != fragment)
            fragment.onActivityCreated(savedInstanceState);
    }


    public void onResume() {
        if (null != fragment)
            fragment.onPause();
    }

    public void onPause() {
        if (null != fragment)
            fragment.onDestroy();
    }

    public void onStop() {
        if (null != fragment)
            fragment.onStart();
    }

    public void onStart() {
        if (null != fragment)
            fragment.onStop();
    }

    /**
     * detach runs before the null check, so it is called even when no fragment was ever created.
     */
    public void onDestroy() {
        performanceTracker.detach(fragment);
        if (null != fragment)
            fragment.onFinish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != fragment)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        if (null != fragment)
            fragment.onRefresh();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (null != fragment)
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 页面事件回调
     */
    public void setEventListener(EventListener listener) {
        // Like the other listener setters below, the listener is applied only if the fragment
        // already exists. Setting it before onCreate loses it.
        if (null != fragment)
            fragment.setChromeClientListener(listener);
    }

    /**
     * 页面滚动回调
     */
    public void setScrollListener(ScrollListener listener) {
        if (null != fragment)
            fragment.setScrollListener(listener);
    }

    public void setMenuListener(MenuListener listener) {
        if (null != fragment)
            fragment.setProgressListener(listener);
    }

    /**
     * 页面跳转回调
     */
    public void setNavigationListener(final NavigationListener listener) {
        if (null != fragment)
            fragment.setOpenWindowListener(listener);
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        if (null != fragment)
            fragment.setTouchFilterListener(listener);
    }

    @Deprecated
    public void setBackClickListener(View.OnClickListener listener) {
        if (null != fragment)
            fragment.returnListener = listener;
    }

    /**
     * 获取TitleBar
     *
     * @return fragment 未创建时返回null
     */
    public com.dianping.titans.ui.TitleBar getTitleBar() {
        return fragment == null ? null : fragment.getTitleBar();
    }

    /**
     * 获取加载状态的控制器，onCreate前为null
     */
    public LoadingController getLoadingController() {
        return loadingController;
    }

    /**
     * 获取关于WebView的控制器，onCreate前为null
     */
    public WebViewWrapper getWebViewController() {
        return webViewController;
    }

    /**
     * @return 可能返回null
     */
    public WebView getWebView() {
        return fragment != null ? fragment.getWebView() : null;
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        if (null != fragment) {
            fragment.setPageStateListener(listener);
        }
    }

    /**
     * 仅在fragment创建前有效
     *
     * @return fragment 已存在时返回false
     */
    public boolean trySetDeferred(boolean isDeferred) {
        // Returns false once the fragment exists because deferral is a creation-time setting.
        // Before creation it stores the flag and returns true.
        if (null != fragment)
            return false;
        else {
            this.deferred = isDeferred;
            return true;
        }
    }

    public void setHideTitleBar(boolean isHidden) {
        // Writes a field on the fragment. Before onCreate the value is dropped, not stored for
        // later.
        if (null != fragment)
            fragment.hideTitleBar = isHidden;
    }

    public void setRefreshable(boolean isRefreshable) {
        if (null != fragment)
            fragment.refreshable = isRefreshable;
    }

    /**
     * 发送jsevent
     */
    public void sendEvent(String msg) {
        // The controller is null before onCreate, so events sent earlier are discarded. The
        // wrapper then also checks the fragment.
        if (getWebViewController() != null) {
            webViewController.sendEvent(msg);
        }
    }

    /**
     * 发送js带参事件
     */
    public void sendEvent(String msg, Map<String, String> args) {
        if (getWebViewController() != null) {
            webViewController.sendEvent(msg, args);
        }
    }

    @NonNull
    private KnbBaseFragment createFragment(@NonNull Context activity) {
        // Reuses an existing fragment, so the delegate never holds more than one.
        if (null == fragment)
            fragment = KnbBaseFragment.create(activity, fragmentType);
        return fragment;
    }

    public void setPageFlag(boolean ready) {
        if (null != fragment)
            fragment.setReady(ready);
    }

    public class LoadingController {

        public void hideLoading() {
            // Assumes the fragment exists, which holds whenever this controller was obtained from
            // the delegate after onCreate. Marks the title bar visible, stops its loading state
            // and hides the back icon.
            KnbBaseFragment fragment = getFragment(KnbWebDelegate.this);
            fragment.titleBarVisible = true;
            com.dianping.titans.ui.TitleBar titleBar = fragment.getTitleBar();
            if (titleBar != null) {
                titleBar.setLoading(false);
            }
            View mBackIcon = fragment.mBackIcon;
            // The visibility check skips the call when the icon is already gone.
            if (mBackIcon != null && mBackIcon.getVisibility() != View.GONE) {
                mBackIcon.setVisibility(View.GONE);
            }
        }

        public void showLoading() {
            KnbBaseFragment fragment = getFragment(KnbWebDelegate.this);
            // Mirror of hideLoading: marks the title bar hidden, starts its loading state and
            // shows the back icon.
            fragment.titleBarVisible = false;
            com.dianping.titans.ui.TitleBar titleBar = fragment.getTitleBar();
            if (titleBar != null) {
                titleBar.setLoading(true);
            }
            View mBackIcon = fragment.mBackIcon;
            if (mBackIcon != null && mBackIcon.getVisibility() != View.VISIBLE) {
                mBackIcon.setVisibility(View.VISIBLE);
            }
        }

        public void setTitle(String title) {
            KnbBaseFragment fragment = getFragment(KnbWebDelegate.this);
            // Only stores the title on the fragment. Whether and when it is displayed is up to the
            // fragment.
            fragment.title = title;
        }
    }

    public class WebViewWrapper {

        public void sendEvent(String msg) {
            // Reads the outer delegate's fragment field directly, so an event sent before onCreate
            // is silently skipped.
            if (fragment != null) {
                fragment.sendJsEvent(msg);
            }
        }

        /**
         * 发送js带参事件
         */
        public void sendEvent(String msg, Map<String, String> args) {
            if (fragment != null) {
                fragment.sendJsEventWithArgs(msg, args);
            }
        }

        public String getUrl() {
            // The remaining methods check only the WebView, not the fragment, so they rely on
            // onCreate having run. Without a WebView the URL falls back to an empty string.
            if (getFragment(KnbWebDelegate.this).webView != null) {
                return getFragment(KnbWebDelegate.this).webView.getUrl();
            }
            return "";
        }

        public void setWebViewClient(WebViewClient client) {
            if (getFragment(KnbWebDelegate.this).webView != null) {
                getFragment(KnbWebDelegate.this).webView.setWebViewClient(client);
            }
        }

        public void setDownloadListener(DownloadListener listener) {
            if (getFragment(KnbWebDelegate.this).webView != null) {
                getFragment(KnbWebDelegate.this).webView.setDownloadListener(listener);
            }
        }

        public void setWebChromeClient(WebChromeClient client) {
            if (getFragment(KnbWebDelegate.this).webView != null) {
                getFragment(KnbWebDelegate.this).webView.setWebChromeClient(client);
            }
        }

        public WebSettings getSettings() {
            // Returns null when no WebView exists, so callers must check before changing settings.
            if (getFragment(KnbWebDelegate.this).webView != null) {
                return getFragment(KnbWebDelegate.this).webView.getSettings();
            }
            return null;
        }

        public float getScale() {
            // Falls back to 1f, meaning unscaled, when the WebView is missing.
            if (getFragment(KnbWebDelegate.this).webView != null) {
                return getFragment(KnbWebDelegate.this).webView.getScale();
            }
            return 1f;
        }

        public void setHorizontalScrollBarEnabled(boolean enabled) {
            if (getFragment(KnbWebDelegate.this).webView != null) {
                getFragment(KnbWebDelegate.this).webView.setHorizontalScrollBarEnabled(enabled);
            }
        }

        public void setVerticalScrollBarEnabled(boolean enabled) {
            if (getFragment(KnbWebDelegate.this).webView != null) {
                getFragment(KnbWebDelegate.this).webView.setVerticalScrollBarEnabled(enabled);
            }
        }

    }

    /**
     * Gives the inner controllers and outside callers the delegate's fragment. The result is null
     * before onCreate.
     */
    public static KnbBaseFragment getFragment(KnbWebDelegate knbWebDelegate) {
        return knbWebDelegate.fragment;
    }
}
