// Stand-in for the KNB web container SDK: the page host inside KNBWebFragment. It owns the
// WebView and the title bar, loads URLs and hands web-client events to the host screen.
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.android.knb.listener.WebViewClientListener;

import org.json.JSONException;
import org.json.JSONObject;

public class KNBWebHost implements JsHost {
    WebView webView;
    TextView titleView;
    private WebViewClientListener listener;
    private String pendingUrl;
    private final TitleBar titleBar = new TitleBar();

    void attach(WebView view, TextView title) {
        webView = view;
        titleView = title;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener != null && listener.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (titleView != null && view.getTitle() != null) {
                    titleView.setText(view.getTitle());
                }
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (listener != null) {
                    listener.onReceivedSslError(handler, error);
                } else {
                    handler.cancel();
                }
            }
        });
        webView.addJavascriptInterface(new Bridge(), "KNBHost");
        titleBar.apply();
        if (pendingUrl != null) {
            a(pendingUrl);
            pendingUrl = null;
        }
    }

    /** Sets the host screen's listener of web-client events. */
    public void a(WebViewClientListener listener) {
        this.listener = listener;
    }

    /** Loads the URL, or keeps it until the WebView exists. An empty URL loads nothing. */
    public void a(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (webView == null) {
            pendingUrl = url;
        } else {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getActivity() {
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public String getCurrentUrl() {
        return webView == null ? null : webView.getUrl();
    }

    /** A JS API call from this page; the answer goes to listener. */
    public void invokeJsApi(String method, JSONObject args, BaseJsHandler.ResultListener listener) {
        s.call(this, method, args, listener);
    }

    /** The page's side of the bridge: KNBHost.call(method, argsJson, callbackName). */
    class Bridge {
        @JavascriptInterface
        public void call(final String method, final String args, final String callback) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject params;
                    try {
                        params = args == null ? new JSONObject() : new JSONObject(args);
                    } catch (JSONException e) {
                        params = new JSONObject();
                    }
                    invokeJsApi(method, params, new BaseJsHandler.ResultListener() {
                        @Override
                        public void onResult(JSONObject result) {
                            webView.evaluateJavascript(callback + "(" + result + ")", null);
                        }
                    });
                }
            });
        }
    }

    public TitleBar h() {
        return titleBar;
    }

    /** The page's title bar: a() hides it, b() shows it. */
    public class TitleBar {
        private boolean shown = true;

        public void a() {
            shown = false;
            apply();
        }

        public void b() {
            shown = true;
            apply();
        }

        void apply() {
            if (titleView != null) {
                titleView.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
