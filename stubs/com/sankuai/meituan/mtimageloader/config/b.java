// Stand-in for the Meituan image loader SDK (com.sankuai.meituan.mtimageloader), written from the app's calls.
package com.sankuai.meituan.mtimageloader.config;

import android.graphics.Bitmap;

/** The SDK's load-request types (shrunk name {@code b}). */
public class b {

    /** Load callback; override {@code a(Bitmap)} to receive the image (null when it failed). */
    public static class a {
        public void a(Bitmap bitmap) {
        }
    }
}
