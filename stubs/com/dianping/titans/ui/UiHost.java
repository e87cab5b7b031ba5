// Stand-in for the Titans/KNB web container (com.dianping.titans.ui.UiHost): what a web page's host shows and
// answers about the page (its url, views, app version, zoom, back and page events).
package com.dianping.titans.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.json.JSONObject;

public interface UiHost {
    String getVersionName();

    String getPackageName();

    String getUrl();

    void setUrl(String url);

    FrameLayout getRootLayout();

    LinearLayout getNavBar();

    boolean isUrlAllowed(String url);

    boolean isZoomEnabled();

    void notifyBackPressed();

    /** An event the page sends to the native listeners of its host. */
    void dispatchJsEvent(String event, JSONObject arg);
}
