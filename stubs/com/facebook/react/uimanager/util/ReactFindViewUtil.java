// Stand-in for React Native (com.facebook.react.uimanager.util.ReactFindViewUtil): finds a view by its JS nativeID, kept as
// the view's tag here.
package com.facebook.react.uimanager.util;

import android.view.View;
import android.view.ViewGroup;

public class ReactFindViewUtil {
    public static View findView(View root, String nativeId) {
        if (root == null) {
            return null;
        }
        if (nativeId != null && nativeId.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), nativeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
