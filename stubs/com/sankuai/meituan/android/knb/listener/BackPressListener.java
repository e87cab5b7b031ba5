// Stand-in for the KNB web container SDK (listener.BackPressListener): told when back is pressed on a page.
package com.sankuai.meituan.android.knb.listener;

public interface BackPressListener {
    void onBackPressed();
}
