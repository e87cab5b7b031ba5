// Stand-in for the KNB web container SDK: the page host inside KNBWebFragment. It holds the page
// fragment (KnbWebFragment: its WebView and title bar), loads URLs and hands web-client events to the
// host screen.
package com.sankuai.meituan.android.knb;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.listener.WebViewClientListener;

public class KNBWebHost {
    KnbWebFragment page;
    WebView webView;
    TextView titleView;
    private WebViewClientListener listener;
    private String pendingUrl;
    private final TitleBar titleBar = new TitleBar();

    void attach(KnbWebFragment pageFragment) {
        page = pageFragment;
        webView = page.webView;
        titleView = page.titleView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener != null && listener.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                page.setUrl(url);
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
            page.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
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
            if (page != null && page.navBar != null) {
                page.navBar.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
