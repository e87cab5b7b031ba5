// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the session screen's send panel slot.
package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ISendPanelAdapter {
    View createView(Context context, ViewGroup parent);

    void destroy();
}
