// Stand-in for the passport (sign-in) SDK's image download plugin: loads a URL's image and answers it
// (null when it can't be had).
package com.meituan.passport.plugins;

import android.graphics.drawable.Drawable;

public interface ImageDownloadPlugin {
    interface Callback {
        void onLoaded(String url, Drawable drawable);
    }

    void download(String url, Callback callback);
}
