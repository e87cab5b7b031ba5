// Stand-in for the Titans result SDK (com.sankuai.titans.result.util.ContextHelper): the context a caller
// (named by clazzFrameName) uses for system services; here the context itself.
package com.sankuai.titans.result.util;

import android.content.Context;

public class ContextHelper {
    public static Context getContext(Context context, String clazzFrameName) {
        return context;
    }
}
