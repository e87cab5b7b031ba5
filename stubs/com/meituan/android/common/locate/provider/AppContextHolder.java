// Stand-in for the vendor locate SDK's AppContextHolder (com.meituan.android.common.locate.provider): the
// application context, taken from the app's AppContext.
package com.meituan.android.common.locate.provider;

import android.content.Context;

public class AppContextHolder {
    public static Context getContext() {
        return com.meituan.banma.base.common.AppContext.getApplication();
    }
}
