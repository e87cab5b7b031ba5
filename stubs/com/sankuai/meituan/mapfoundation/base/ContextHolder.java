// Stand-in for the map foundation SDK (com.sankuai.meituan.mapfoundation.base.ContextHolder): the application
// context, taken from the app's AppContext.
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;

public class ContextHolder {
    public static Context getContext() {
        return com.meituan.banma.base.common.AppContext.getApplication();
    }
}
