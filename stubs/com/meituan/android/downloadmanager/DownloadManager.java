// Stand-in for the upgrade SDK's DownloadManager: fetches the URL over OkHttp into the given
// folder on a background thread and reports start, progress, success or failure on the main thread.
package com.meituan.android.downloadmanager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.downloadmanager.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, String md5, final String dir, String fileName, final DownloadListener listener) {
        final String name = TextUtils.isEmpty(fileName) ? lastSegment(url) : fileName;
        final Call call = client.newCall(new Request.Builder().url(url).build());
        calls.put(url, call);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = call.execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        post(listener, -1, -1, null);
                        return;
                    }
                    final long total = response.body().contentLength();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(total);
                        }
                    });
                    File folder = new File(dir);
                    folder.mkdirs();
                    File out = new File(folder, name);
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                            done += n;
                            post(listener, done, total, null);
                        }
                    }
                    post(listener, done, total, out.getAbsolutePath());
                } catch (SocketTimeoutException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTimeout();
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        post(listener, -1, -1, null);
                    }
                } finally {
                    calls.remove(url);
                }
            }
        }, "upgrade-download").start();
    }

    public void cancel(String url, DownloadListener listener) {
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void post(final DownloadListener listener, final long done, final long total, final String path) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    listener.onSuccess(path);
                } else if (done < 0) {
                    listener.onFailed();
                } else {
                    listener.onProgress(done, total);
                }
            }
        });
    }

    private static String lastSegment(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? "download.apk" : segment;
    }
}
