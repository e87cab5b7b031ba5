// Stand-in for the KNB web container SDK (client.KnbClientListener): the page host's say on file chooser
// requests, console messages and prompts of its chrome client.
package com.sankuai.meituan.android.knb.client;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface KnbClientListener {
    boolean onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
