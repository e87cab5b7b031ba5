// Stand-in for the Titans/KNB web container: the host environment handed to Titans at start-up.
package com.sankuai.titans.adapter.base;

import android.content.Context;

public abstract class g {
    public final Context context;
    public final boolean debug;

    public g(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }

    /** The host's service for the container, or null for none. */
    public abstract com.sankuai.titans.protocol.services.c a();
}
