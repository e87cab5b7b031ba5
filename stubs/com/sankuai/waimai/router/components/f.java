// Stand-in for WMRouter's default logger (com.sankuai.waimai.router.components.f): writes to logcat.
package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.d;

public class f implements d.a {
    @Override
    public void a(String message, Object... args) {
        Log.d("WMRouter", args == null || args.length == 0 ? message : String.format(message, args));
    }

    @Override
    public void b(Throwable t) {
        a(t);
    }

    /** error handling */
    protected void a(Throwable e) {
        Log.e("WMRouter", "error", e);
    }
}
