// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: view helpers.
package com.sankuai.xm.imui.common.util;

import android.view.View;

public class ViewUtils {
    public static void setVisibility(int visibility, View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
