/*
 * Intercepts WebView resource requests so that PDFs shown in a viewer page are fetched through the
 * app's proxy. One shared instance records in pdfViewerActive whether the latest main-frame
 * request was the viewer page. A later sub-request to the PDF host whose URL ends in .pdf has its
 * real address read from the url query parameter. That address is fetched with a GET through
 * ProxyRequestExecutor and returned as a WebResourceResponse that streams the proxy body. Every
 * other request, and every failed fetch, returns null.
 */
package com.sankuai.titans.adapter.base.observers.top;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.titans.protocol.utils.proxy.ProxyRequestExecutor;
import com.sankuai.titans.protocol.utils.proxy.ProxyResponse;

import java.util.Map;

public class PdfResponseInterceptor {
    /**
     * Only main-frame requests set this flag, so it stays true for the viewer page's sub-requests
     * until the next main-frame navigation.
     */
    public boolean pdfViewerActive;

    private PdfResponseInterceptor() {
        pdfViewerActive = false;
    }

    public static PdfResponseInterceptor getInstance() {
        return InstanceHolder.instance;
    }

    // While the PDF viewer page is the main frame, its PDF sub-requests are fetched
    // through the proxy and returned with a permissive CORS header.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        if (request != null) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            if (request.isForMainFrame()) {
                pdfViewerActive = !TextUtils.isEmpty(url)
                        && url.startsWith("https://static.assets.example/bs/pages/master/pdf-viewer.html");
            } else if (pdfViewerActive && !TextUtils.isEmpty(url)
                    && url.startsWith("https://portal.files.example") && url.endsWith(".pdf")) {
                // A matching .pdf request with no url query parameter is not proxied and falls
                // through to null.
                String realUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(realUrl)) {
                    RawResponse rawResponse = null;
                    try {
                        // If this throws, rawResponse stays null before the success check.
                        rawResponse = ProxyRequestExecutor.executeRequest(null, realUrl, "GET", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ProxyRequestExecutor.isSuccessful(rawResponse)) {
                        ProxyResponse proxyResponse = ProxyRequestExecutor.parseResponse(rawResponse);
                        Map<String, String> headers = proxyResponse.getHeaders();
                        headers.put("Access-Control-Allow-Origin", "*");
                        try {
                            return new WebResourceResponse(proxyResponse.getContentType(),
                                    "UTF-8",
                                    rawResponse.code(),
                                    rawResponse.reason(),
                                    headers,
                                    rawResponse.body().source());
                        } catch (Exception e) {
                            // The WebView receives the body stream only on success; on every other
                            // path the body is closed here so that it is not left open.
                            closeBody(rawResponse);
                            return null;
                        }
                    } else {
                        closeBody(rawResponse);
                    }
                }
            }
        }
        // A null result lets the WebView load the request in its usual way.
        return null;
    }

    private static void closeBody(RawResponse rawResponse) {
        if (rawResponse != null && rawResponse.body() != null) {
            try {
                rawResponse.body().close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holder idiom: the instance is created the first time getInstance runs, and class
     * initialisation makes sure that happens only once.
     */
    private static class InstanceHolder {
        public static final PdfResponseInterceptor instance = new PdfResponseInterceptor();
    }
}
