// Stand-in for the dynamic-loader SDK's app info provider (com.meituan.android.loader.impl.i).
package com.meituan.android.loader.impl;

import android.content.Context;

public abstract class i {
    /** User id. */
    public abstract long a(Context context);

    /** City id. */
    public abstract String b(Context context);

    /** Device uuid. */
    public abstract String c(Context context);
}
