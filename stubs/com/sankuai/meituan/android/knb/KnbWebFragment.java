// Stand-in for the KNB web container SDK (KnbWebFragment): the page fragment the container builds for a
// web page (KnbBaseFragment.create type 0). Its view is the navigation bar over a WebView that takes the
// place of the layout's ViewStub. The WebView hands the page's bridge messages (js://_?method=..) to
// TitansJsBridge: as calls of the JavaScript interface "TitansJsBridge" (sendMessage) and as js:// prompts
// (KnbWebChromeClient). The page reads its report facts through "TitansReportBridge". Handlers kept by
// the bridge get the page's activity results.
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.widget.TitansWebView;
import com.sankuai.meituan.android.knb.util.FileChooserUtils;

public class KnbWebFragment extends KnbBaseFragment {

    public KnbWebFragment(Context context, ActivityProvider activityProvider) {
        this.context = context;
        this.activityProvider = activityProvider;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        navBar = (LinearLayout) inflater.inflate(getNaviBarLayoutId(), root, false);
        titleView = (TextView) navBar.getChildAt(0);
        root.addView(navBar, 0);
        replaceStubWithWebView((ViewStub) root.findViewById(ResourceIds.id.layout_webview));
        webView = findWebView(root);
        contentView = root;
        configureSettings(webView.getSettings());
        webView.addJavascriptInterface(new TitansJsBridge(this), "TitansJsBridge");
        webView.addJavascriptInterface(new TitansReportBridge(this), "TitansReportBridge");
        webView.setWebChromeClient(new KnbWebChromeClient(this, new KnbChromeClientDelegate(this)));
        return root;
    }

    /** Puts a TitansWebView in the stub's place (same index, same layout params). */
    public void replaceStubWithWebView(ViewStub stubToReplace) {
        TitansWebView view = new TitansWebView(stubToReplace.getContext());
        ViewGroup parent = (ViewGroup) stubToReplace.getParent();
        int index = parent.indexOfChild(stubToReplace);
        parent.removeViewInLayout(stubToReplace);
        view.setId(ResourceIds.id.layout_webview);
        parent.addView(view, index, stubToReplace.getLayoutParams());
    }

    public void loadUrl(String url) {
        setUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public String getCurrentUrl() {
        return getUrl();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /** Keeps a handler the bridge ran, by its method name (a later call of the method replaces it). */
    @Override
    public void addJsHandler(JsHandler handler) {
        jsHandlers.put(handler.jsBean().b, handler);
    }

    /** A file pick answers the page's chooser; every result reaches the kept handlers. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FileChooserUtils.REQUEST_CODE && fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileChooserCallback = null;
        }
        for (JsHandler handler : jsHandlers.values()) {
            if (handler instanceof BaseJsHandler) {
                ((BaseJsHandler) handler).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
