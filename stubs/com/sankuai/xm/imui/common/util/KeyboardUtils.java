// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: soft keyboard helpers.
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboard(View view, int flags) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }
}
