// Stand-in for the Titans web container (com.sankuai.titans.adapter.base.observers.jsinject.ScriptLoader): what runs a
// script URL in the page (a WebView's loadUrl).
package com.sankuai.titans.adapter.base.observers.jsinject;

public interface ScriptLoader {
    void loadUrl(String url);
}
