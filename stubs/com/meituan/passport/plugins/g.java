// Stand-in for the passport SDK's image-loading plugin (shrunk name); a is its result callback.
package com.meituan.passport.plugins;

import android.graphics.Bitmap;

public abstract class g {
    public interface a {
        void a(Bitmap bitmap);

        void a();
    }

    public abstract void a(String url, a callback);
}
