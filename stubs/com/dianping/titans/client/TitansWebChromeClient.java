// Stand-in for the Titans/KNB web container (com.dianping.titans.client.TitansWebChromeClient): the page's
// chrome client. A bridge prompt (js://...) from a KNB page goes to TitansJsBridge and is answered empty;
// anything else is the WebView's default.
package com.dianping.titans.client;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.KnbBaseFragment;
import com.sankuai.meituan.android.knb.TitansJsBridge;

public class TitansWebChromeClient extends WebChromeClient {
    public JsHost jsHost;

    public TitansWebChromeClient(JsHost jsHost) {
        this.jsHost = jsHost;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith("js://") && jsHost instanceof KnbBaseFragment) {
            new TitansJsBridge((KnbBaseFragment) jsHost).sendMessage(message);
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
