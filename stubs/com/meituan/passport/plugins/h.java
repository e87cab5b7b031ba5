// Stand-in for the passport SDK's location plugin (shrunk name).
package com.meituan.passport.plugins;

import android.location.Location;

public abstract class h {
    public abstract int b();

    public abstract Location a();
}
