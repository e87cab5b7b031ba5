// Stand-in for the KNB web container SDK (listener.MenuListener): may take a page's file chooser request
// before the container does.
package com.sankuai.meituan.android.knb.listener;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface MenuListener {
    boolean onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);
}
