// Stand-in for the Meituan image loader SDK (com.sankuai.meituan.mtimageloader), written from the app's calls: its
// plain-named entry (ImageLoader.getInstance().load(url)...into(view)); loads through the shrunk-named loader `a`.
package com.sankuai.meituan.mtimageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private static Context appContext;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Sets the loader up for the app. */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public Request setCacheable(boolean cacheable) {
            return this;
        }

        public Request setPriority(int priority) {
            return this;
        }

        public void into(final ImageView view) {
            a.a().a(url).a(new com.sankuai.meituan.mtimageloader.config.b.a() {
                @Override
                public void a(Bitmap bitmap) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
