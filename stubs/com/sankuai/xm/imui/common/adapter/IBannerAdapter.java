// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the session screen's banner slot.
package com.sankuai.xm.imui.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBannerAdapter {
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    boolean isOverlay();

    void onDestroy();
}
