// Stand-in for the Meituan image loader SDK (com.sankuai.meituan.mtimageloader), written from the app's calls:
// ImageLoader.getInstance().load(url) (or .with(context).load(resId)), options, then into(view) or into(callback).
// It fetches the image over OkHttp off the main thread and hands the decoded bitmap over on the main thread.
// Cache, priority and animation options are accepted and not used.
package com.sankuai.meituan.mtimageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sankuai.meituan.mtimageloader.config.b;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Context appContext;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Sets the loader up for the app. */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** A request whose resource images are read from context. */
    public Request with(Context context) {
        return new Request(context);
    }

    public Request load(String url) {
        return new Request(appContext).load(url);
    }

    public static class Request {
        private final Context context;
        private String url;
        private int resId;

        Request(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            this.url = url;
            return this;
        }

        /** A drawable resource to load instead of a url. */
        public Request load(int resId) {
            this.resId = resId;
            return this;
        }

        public Request placeholder(int resId) {
            return this;
        }

        public Request error(int resId) {
            return this;
        }

        public Request setCacheable(boolean cacheable) {
            return this;
        }

        public Request setPriority(int priority) {
            return this;
        }

        public Request setAnimated(boolean animated) {
            return this;
        }

        public void into(final ImageView view) {
            into(new b.a() {
                @Override
                public void a(Bitmap bitmap) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }

        /** Starts the load; the callback gets the bitmap (null when it failed) on the main thread. */
        public void into(final b.a callback) {
            final String target = url;
            final Context source = context;
            final int res = resId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = target == null && source != null && res != 0
                            ? BitmapFactory.decodeResource(source.getResources(), res) : fetch(target);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(bitmap);
                        }
                    });
                }
            }, "mtimageloader").start();
        }
    }

    private static Bitmap fetch(String target) {
        if (target == null) {
            return null;
        }
        try (Response response = CLIENT.newCall(new okhttp3.Request.Builder().url(target).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception ignored) {
            // A failed load hands null to the callback.
        }
        return null;
    }
}
