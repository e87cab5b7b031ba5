// Stand-in for the Meituan image loader SDK (com.sankuai.meituan.mtimageloader), written from the app's calls.
package com.sankuai.meituan.mtimageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.mtimageloader.config.b;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's image loader (shrunk name {@code a}): {@code a.a().a(url)...a(callback)} fetches the
 * image over OkHttp off the main thread and hands the decoded bitmap to the callback on the main
 * thread. Cache and transform options are accepted and not used.
 */
public class a {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private String url;
    private Context context;
    private int resId;

    public static a a() {
        return new a();
    }

    /** The context that resource images are read from. */
    public a a(Context context) {
        this.context = context;
        return this;
    }

    /** A drawable resource to load instead of a url. */
    public a b(int resId) {
        this.resId = resId;
        return this;
    }

    /** Placeholder and error images of the SDK: accepted, not shown. */
    public a c(int placeholderRes) {
        return this;
    }

    public a a(int errorRes) {
        return this;
    }

    /** The url to load. */
    public a a(String url) {
        this.url = url;
        return this;
    }

    /** Cache / scale options of the SDK. */
    public a d(int option) {
        return this;
    }

    public a b(boolean option) {
        return this;
    }

    public a a(boolean option) {
        return this;
    }

    /** Starts the load. */
    public void a(final b.a callback) {
        final String target = url;
        final Context source = context;
        final int res = resId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (target == null && source != null && res != 0) {
                    bitmap = BitmapFactory.decodeResource(source.getResources(), res);
                } else {
                    bitmap = fetch(target);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(result);
                    }
                });
            }
        }, "mtimageloader").start();
    }

    private static Bitmap fetch(String target) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(target).build()).execute()) {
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
