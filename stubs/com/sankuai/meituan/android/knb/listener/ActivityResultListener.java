// Stand-in for the KNB web container SDK (listener.ActivityResultListener): tells the page whether its
// WebView takes touches.
package com.sankuai.meituan.android.knb.listener;

public interface ActivityResultListener {
    boolean shouldFilterTouch();
}
