// Stand-in for Meituan's navigation library: a view's controller is the screen holding it, where that
// screen is a navigation host (a NavController).
package com.sankuai.meituan.navigation;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class Navigation {
    public static NavController findNavController(View view) {
        Context context = view.getContext();
        while (!(context instanceof NavController) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof NavController)) {
            throw new IllegalStateException("View " + view + " is not in a navigation host");
        }
        return (NavController) context;
    }
}
