// Stand-in for the Titans web container (com.sankuai.titans.protocol.webcompat.WebCompatView): the web view a page runs in.
package com.sankuai.titans.protocol.webcompat;

import android.webkit.WebSettings;

public interface WebCompatView {
    WebSettings getSettings();
}
