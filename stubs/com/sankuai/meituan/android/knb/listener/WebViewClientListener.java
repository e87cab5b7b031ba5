// Stand-in for the KNB web container SDK: the host screen's hooks into the page's web client.
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public interface WebViewClientListener {
    boolean shouldOverrideUrlLoading(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedSslError(SslErrorHandler handler, SslError error);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);
}
