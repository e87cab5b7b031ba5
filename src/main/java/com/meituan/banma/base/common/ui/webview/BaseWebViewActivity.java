/*
 * Hosts a WebView screen. onCreate builds the WebView in code, configures it and attaches three
 * inner callbacks. Pages load through loadUrl, which posts to the WebView and adds a trace header
 * and, for http, an f=android query parameter. WebClient decides for each navigation whether a URL
 * opens in another app through an Intent, closes the screen, is reported as an unknown scheme, or
 * is reloaded through loadUrl; ChromeClient drives the progress bar and the toolbar title, and
 * DownloadHandler hands downloads to another app. currentUrl is the shared state: page callbacks
 * keep it current, and it is saved and reloaded across instance-state restore.
 */
package com.meituan.banma.base.common.ui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.webview.monitor.WebViewLoadMonitor;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.base.common.utils.UuidUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseWebViewActivity extends BaseActivity {
    /**
     * Robust patch hook: each method first asks PatchProxy whether a redirect is registered for it
     * and, if so, dispatches the call there and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Schemes opened by an external VIEW Intent in shouldOverrideUrlLoading; they are compared
     * with the lower-cased scheme, so "TEL:" matches too. The list object is mutable, so entries
     * can be added at runtime.
     */
    public static final List<String> externalSchemes = new ArrayList<>(Arrays.asList(new String[]{"imeituan", "tel", "geo", "mailto"}));
    /**
     * Checked with a case-sensitive startsWith on the whole URL, and only for non-http URLs whose
     * scheme is not in externalSchemes; "imeituan" is in both, so a plain imeituan URL takes the
     * external-scheme branch first.
     */
    public static final String[] payAppPrefixes = {"weixin:", "imeituan"};
    public LinearLayout webViewContainer;
    public View centerProgress;
    /**
     * Last URL seen by the navigation and page callbacks; onSaveInstanceState stores it and
     * onRestoreInstanceState reloads it.
     */
    public String currentUrl;
    public ProgressBar topProgress;
    public WebView webView;

    /**
     * Value that shouldOverrideUrlLoading returns after its own handling; the default true stops
     * the WebView from loading the URL itself, which matters for http(s) links that were already
     * reloaded through loadUrl.
     */
    public boolean shouldOverrideLoad(WebView view, String url) {
        return true;
    }

    /**
     * Called last in onPageFinished, after the progress indicators are hidden; empty by default so
     * subclasses can add work.
     */
    public void onPageFinishedHook(WebView view, String url) {
    }

    private boolean startsWithPayPrefix(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 5851711)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 5851711);
        }
        for (String prefix : payAppPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only "weixin:" URLs get the toast; another pay prefix with no app to handle it is dropped
     * without notice.
     */
    private void showWeChatMissingToast(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 8211316)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 8211316);
            return;
        }
        if (url.startsWith("weixin:")) {
            ToastUtil.showToast(this, "本机未安装微信，请选择其他支付方式", true);
        }
    }

    /**
     * Subclasses return false to turn off in-page back navigation, so back always leaves the
     * screen.
     */
    public boolean canGoBackInWebView() {
        return true;
    }

    @Override
    @SuppressLint({"WebViewUse"})
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6320285)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6320285);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_webview);
        this.webViewContainer = (LinearLayout) findViewById(R.id.ll_webview_container);
        this.topProgress = (ProgressBar) findViewById(R.id.top_progress);
        // The WebView is created inside a try so that a failure in creating or configuring it logs
        // the stack trace, shows a toast and finishes the screen instead of crashing; webView can
        // then be null or only partly set up.
        try {
            this.webView = new WebView(this);
            this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.webViewContainer.addView(this.webView);
            this.centerProgress = findViewById(R.id.center_progress);
            this.webView.setHorizontalScrollBarEnabled(false);
            // JavaScript and DOM storage are enabled for the loaded pages, the wide viewport makes
            // the WebView honour the page's viewport settings, and file access is turned off.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.setWebChromeClient(new ChromeClient());
            this.webView.setWebViewClient(new WebClient());
            this.webView.getSettings().setAllowFileAccess(false);
            this.webView.setDownloadListener(new DownloadHandler());
        } catch (Exception error) {
            Logger2.error(BaseWebViewActivity.class.getSimpleName(), Log.getStackTraceString(error));
            ToastUtil.showToast(this, "打开界面失败,请稍后重试[10]", true);
            hideProgress();
            finish();
            return;
        }
        // Reached only when the whole WebView setup above succeeded.
        setupToolbar();
    }

    /**
     * Puts a close icon in the toolbar's logo slot and makes tapping it finish the screen,
     * separate from the navigation button, which goes back.
     */
    public void setupToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8661471)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8661471);
        } else if (getToolbar() != null) {
            getToolbar().setLogo(R.drawable.base_web_view_close);
            getToolbar().setLogoDescription("close");
            ArrayList<View> toolBarViews = new ArrayList<>();
            // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so this finds the logo view by
            // the "close" description set just above; if nothing is found, the logo shows but does
            // nothing when tapped.
            getToolbar().findViewsWithText(toolBarViews, "close", 2);
            if (toolBarViews.size() > 0) {
                toolBarViews.get(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseWebViewActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 10237420)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 10237420);
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("url", this.currentUrl);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15218068)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15218068);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the saved URL; when none was saved, the runnable posted by loadUrl sees null and
        // skips the load.
        showProgress();
        loadUrl(savedInstanceState.getString("url"));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12660636)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12660636);
            return;
        }
        // The WebView exists only if onCreate got that far; it is detached from its container and
        // stripped of child views before being destroyed.
        if (this.webView != null) {
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14638265)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14638265);
        } else if (!canGoBackInWebView() || this.webView == null || !this.webView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    public void onToolbarNavigationClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4337902)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4337902);
        } else {
            // The toolbar's navigation button behaves like the back key, stepping back in web
            // history before it closes the screen.
            onBackPressed();
        }
    }

    /**
     * Forwards page starts to WebViewLoadMonitor; the view and favicon are unused, so subclasses
     * can override with more detail.
     */
    public void reportPageStart(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, 1498157)) {
            PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, 1498157);
        } else {
            WebViewLoadMonitor.reportLoadStart();
        }
    }

    /**
     * Reports the error code and failing URL; the description is not forwarded.
     */
    public void reportLoadError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, 12498554)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, 12498554);
        } else {
            WebViewLoadMonitor.reportLoadError(errorCode, failingUrl);
        }
    }

    /**
     * Only the SslError reaches the monitor; the handler is not used here.
     */
    public void reportSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, 9910736)) {
            PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, 9910736);
        } else {
            WebViewLoadMonitor.reportSslError(error);
        }
    }

    /**
     * Entry point for every load this class starts, including reloads of http(s) links from
     * WebClient and the restore path; it does nothing when the WebView was never created.
     */
    public void loadUrl(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 14287195)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 14287195);
        } else if (this.webView != null) {
            // Posting defers the load to the WebView's message queue so it runs on the UI thread;
            // the null checks are repeated when the runnable runs.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (BaseWebViewActivity.this.webView == null || url == null) {
                        return;
                    }
                    BaseWebViewActivity.this.showProgress();
                    Map<String, String> header = new HashMap<>();
                    // A new UUID is generated for every call and sent as the M-TraceId request
                    // header.
                    header.put("M-TraceId", UuidUtil.generateUuid());
                    BaseWebViewActivity.this.webView.loadUrl(BaseWebViewActivity.this.buildUrl(url), header);
                }
            });
        }
    }

    public String buildUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 2619591)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 2619591);
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // A URL with no scheme gets http, so it also receives the f parameter below.
        if (TextUtils.isEmpty(uri.getScheme())) {
            builder.scheme("http");
        }
        // The scheme is read from the rebuilt URI so an added http counts, and compared
        // case-insensitively; the parameter is appended only when f is not already "android".
        if ("http".equalsIgnoreCase(builder.build().getScheme()) && !"android".equals(uri.getQueryParameter("f"))) {
            builder.appendQueryParameter("f", "android");
        }
        return builder.toString();
    }

    /**
     * centerProgress is looked up inside onCreate's try, so either view can be null after a failed
     * setup; both helpers check before touching them.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6804842)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6804842);
            return;
        }
        if (this.topProgress != null) {
            this.topProgress.setVisibility(View.VISIBLE);
        }
        if (this.centerProgress != null) {
            this.centerProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6067357)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6067357);
            return;
        }
        if (this.topProgress != null) {
            this.topProgress.setVisibility(View.GONE);
        }
        if (this.centerProgress != null) {
            this.centerProgress.setVisibility(View.GONE);
        }
    }

    private class ChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ChromeClient() {
            if (PatchProxy.isSupport(new Object[]{BaseWebViewActivity.this}, this, changeQuickRedirect, 11266737)) {
                PatchProxy.accessDispatch(new Object[]{BaseWebViewActivity.this}, this, changeQuickRedirect, 11266737);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, 12918929)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, 12918929);
            } else if (progress == 100) {
                BaseWebViewActivity.this.hideProgress();
            } else if (BaseWebViewActivity.this.topProgress != null) {
                BaseWebViewActivity.this.topProgress.setProgress(progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, 10664643)) {
                PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, 10664643);
            } else if (BaseWebViewActivity.this.isContentViewEnabled() && TextUtils.isEmpty(BaseWebViewActivity.this.getDefaultTitle())) {
                BaseWebViewActivity.this.setToolbarTitle(title);
            }
        }
    }

    private class DownloadHandler implements DownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DownloadHandler() {
            if (PatchProxy.isSupport(new Object[]{BaseWebViewActivity.this}, this, changeQuickRedirect, 13883117)) {
                PatchProxy.accessDispatch(new Object[]{BaseWebViewActivity.this}, this, changeQuickRedirect, 13883117);
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, 12098574)) {
                PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, 12098574);
                return;
            }
            // The download URL is handed to whatever app handles a VIEW Intent for it; exceptions
            // such as no matching activity are swallowed so the page stays open.
            try {
                Uri uri = Uri.parse(url);
                BaseWebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                // No activity can handle the download link; ignore.
            }
        }
    }

    private class WebClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WebClient() {
            if (PatchProxy.isSupport(new Object[]{BaseWebViewActivity.this}, this, changeQuickRedirect, 6375653)) {
                PatchProxy.accessDispatch(new Object[]{BaseWebViewActivity.this}, this, changeQuickRedirect, 6375653);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, 6769697)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, 6769697);
            }
            // Result of the base call is ignored. Each branch below either returns true after
            // launching an Intent or falls through to shouldOverrideLoad; an exception anywhere,
            // for example from startActivity, also falls through.
            super.shouldOverrideUrlLoading(view, url);
            Locale locale = Locale.getDefault();
            try {
                Uri uri = Uri.parse(url);
                if (!TextUtils.isEmpty(uri.getScheme())) {
                    // Example: "tel:123" has scheme "tel", which is in the list, so a VIEW Intent
                    // is started and the WebView does not load it.
                    if (BaseWebViewActivity.externalSchemes.contains(uri.getScheme().toLowerCase(locale))) {
                        BaseWebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
                        return true;
                    }
                    if ("app".equals(uri.getScheme())) {
                        handleAppScheme(url);
                    } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        if (BaseWebViewActivity.this.startsWithPayPrefix(url)) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            if (intent.resolveActivity(BaseWebViewActivity.this.getPackageManager()) != null) {
                                BaseWebViewActivity.this.startActivity(intent);
                            } else {
                                BaseWebViewActivity.this.showWeChatMissingToast(url);
                            }
                            return true;
                        }
                        // Any other non-http scheme is reported to the monitor and then decided by
                        // shouldOverrideLoad.
                        WebViewLoadMonitor.reportSchemeError(url);
                    } else {
                        // http(s) links are reloaded through loadUrl so they carry the trace
                        // header and f parameter; with the default shouldOverrideLoad the
                        // WebView's own load of the original URL is cancelled.
                        BaseWebViewActivity.this.currentUrl = url;
                        BaseWebViewActivity.this.loadUrl(url);
                    }
                }
            } catch (Exception e) {
                // Fall back to the default decision below.
            }
            return BaseWebViewActivity.this.shouldOverrideLoad(view, url);
        }

        private void handleAppScheme(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 13614667)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 13614667);
            } else if (url.contains("app://close")) {
                BaseWebViewActivity.this.finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, 6745545)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, 6745545);
                return;
            }
            super.onPageStarted(view, url, favicon);
            // Only the top bar is shown here, not the center indicator that showProgress also
            // shows.
            BaseWebViewActivity.this.currentUrl = url;
            if (BaseWebViewActivity.this.topProgress != null) {
                BaseWebViewActivity.this.topProgress.setVisibility(View.VISIBLE);
            }
            BaseWebViewActivity.this.reportPageStart(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, 13342917)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, 13342917);
                return;
            }
            super.onPageFinished(view, url);
            BaseWebViewActivity.this.currentUrl = url;
            BaseWebViewActivity.this.hideProgress();
            BaseWebViewActivity.this.onPageFinishedHook(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, 4767422)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, 4767422);
                return;
            }
            // Default handling runs first, then the error goes through reportLoadError so
            // subclasses can change the reporting.
            super.onReceivedError(view, errorCode, description, failingUrl);
            BaseWebViewActivity.this.reportLoadError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, 7709373)) {
                PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, 7709373);
                return;
            }
            // The base SslErrorHandler decision runs first, then the error is reported.
            super.onReceivedSslError(view, handler, error);
            BaseWebViewActivity.this.reportSslError(view, handler, error);
        }
    }
}
