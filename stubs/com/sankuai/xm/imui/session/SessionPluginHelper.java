// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: finds a send-panel plugin in a view tree.
package com.sankuai.xm.imui.session;

import android.view.View;
import android.view.ViewGroup;

public class SessionPluginHelper {
    public static <T> T findPlugin(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findPlugin(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
