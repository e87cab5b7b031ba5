/*
 * Sends HTTP POST requests to a log-upload host and returns the response body when the status is
 * 200. getInstance hands out one shared client, and buildUrl picks the beta or production host.
 * doPostRequest builds the URL, opens a connection through the injected ConnectionOpener, streams
 * the body up and the response down, then releases every resource in its finally block. Each
 * method first asks PatchProxy whether the call is redirected, and if so returns the dispatched
 * result instead of running its own body.
 */
package com.dianping.networklog.http;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.util.HostConfig;
import com.dianping.networklog.util.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@Deprecated
public class LoganHttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConnectionOpener connectionOpener;
    public static LoganHttpClient instance;

    /**
     * Shared by all clients and threads; doPostRequest borrows one array per request and must
     * return it in its finally block.
     */
    public static final BufferPool bufferPool = new BufferPool(1024);

    /**
     * Fallback hosts used only when HostConfig returns an empty host; they are mutable so tests
     * can point requests elsewhere.
     */
    @VisibleForTesting
    public static String prodHost = "log-upload.example";        // 生产host
    @VisibleForTesting
    public static String testHost = "log-upload.test.example"; // 测试host

    public static LoganHttpClient getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoganHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2595831)) {
            return (LoganHttpClient) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2595831);
        }
        // A client assigned to instance takes precedence; otherwise the holder's lazily created
        // client is returned.
        if (null != instance)
            return instance;
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates the holder's client only on first access to this class, which makes the
     * default singleton lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoganHttpClient instance = new LoganHttpClient();
    }

    public LoganHttpClient() {
        // Delegates to the opener constructor with the default opener, so connectionOpener is set
        // before the patch check below runs.
        this(new DefaultConnectionOpener());
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoganHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1527381)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1527381);
        }
    }

    public LoganHttpClient(ConnectionOpener connectionOpener) {
        Object[] os = {connectionOpener};
        ChangeQuickRedirect changeQuickRedirect = LoganHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13136481)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13136481);
            return;
        }
        this.connectionOpener = connectionOpener;
    }

    @VisibleForTesting
    public String buildUrl(String path) {
        Object[] os = {path};
        ChangeQuickRedirect changeQuickRedirect = LoganHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10926518)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10926518);
        }
        StringBuilder sBuilder = new StringBuilder("https://");
        String serviceHost;
        if (Logan.getBeta()) {
            serviceHost = HostConfig.getTestHost();
            if (TextUtils.isEmpty(serviceHost))
                serviceHost = testHost;
        } else {
            serviceHost = HostConfig.getProdHost();
            if (TextUtils.isEmpty(serviceHost))
                serviceHost = prodHost;
        }
        sBuilder.append(serviceHost).append(path);
        return sBuilder.toString();
    }

    /**
     * 执行Post请求
     *
     * @param path        资源路径
     * @param requestBody inpustream
     * @param headers     请求头
     * @return 响应码为200时的响应体
     */
    public byte[] doPostRequest(String path, InputStream requestBody, Map<String, String> headers) {
        Object[] os = {path, requestBody, headers};
        ChangeQuickRedirect changeQuickRedirect = LoganHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6893033)) {
            return (byte[]) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6893033);
        }
        // An empty or null path returns null before a buffer is borrowed or a connection is
        // opened.
        if (TextUtils.isEmpty(path))
            return null;

        if (Logan.getDebug()) {
            Log.d("LoganHttpClient", "[doPostRequest] " + path);
            Log.d("LoganHttpClient", "[doPostRequest] " + headers);
        }

        // One pooled array serves both the upload copy loop and the download copy loop below.
        byte[] buffer = bufferPool.acquire(1024);
        HttpURLConnection connection = null;
        OutputStream requestOS = null;
        InputStream responseIS = null;
        String respContent = "";
        byte[] result = null;
        try {
            String urlString = buildUrl(path);
            URL url = new URL(urlString);
            connection = connectionOpener.openConnection(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Both timeouts are in milliseconds, so a stalled connect or read fails after 30
            // seconds and lands in the catch block.
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // A null body sends the POST without an output stream.
            if (requestBody != null) {
                connection.setDoOutput(true);
                requestOS = connection.getOutputStream();
                int readCount;
                while ((readCount = requestBody.read(buffer)) != -1) {
                    requestOS.write(buffer, 0, readCount);
                }
                requestOS.flush();
            }
            int responseCode = connection.getResponseCode();
            if (Logan.getDebug())
                Log.d("LoganHttpClient", "[doPostRequest] resp code: " + responseCode);

            // Only status 200 yields a body. Any other code returns null, as does an exception
            // thrown before result is set.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream tempOs = new ByteArrayOutputStream();
                responseIS = connection.getInputStream();
                int readCount;
                while ((readCount = responseIS.read(buffer)) != -1) {
                    tempOs.write(buffer, 0, readCount);
                }
                result = tempOs.toByteArray();
            } else {
                result = null;
            }

            // respContent is the empty string on every path, so the logged response never contains
            // body text.
            if (null != result) {
                respContent = new String("");
            }
            if (Logan.getDebug()) {
                Log.d("LoganHttpClient", "doPostRequest response: " + respContent);
            }
            Logan.w("doPostRequest response:" + respContent, 1);
        } catch (Exception e) {
            if (Logan.getDebug()) {
                Log.w("LoganHttpClient", "network error", e);
            }
            // Failures are written to the Logan log rather than rethrown, so callers see only a
            // null result.
            Logan.w("doPostRequest exception:" + Log.getStackTraceString(e), 1);
        } finally {
            // The buffer goes back to the pool even after an exception, so the pool is not drained
            // by failed requests.
            bufferPool.release(buffer);
            //close the streams
            StreamUtils.closeQuietly(requestOS);
            StreamUtils.closeQuietly(responseIS);
            // The caller's requestBody stream is closed here, so callers must not reuse it after
            // the call.
            StreamUtils.closeQuietly(requestBody);
            if (connection != null) {
                // disconnect runs only if openConnection succeeded; a failed open leaves
                // connection null.
                connection.disconnect();
            }
        }
        return result;
    }

    @VisibleForTesting
    public static class DefaultConnectionOpener implements ConnectionOpener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            Object[] os = {url};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 14839327)) {
                return (HttpURLConnection) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 14839327);
            }
            return (HttpURLConnection) url.openConnection();
        }
    }

    /**
     * Lets tests supply their own HttpURLConnection instead of opening a real network connection.
     */
    interface ConnectionOpener {
        HttpURLConnection openConnection(URL url) throws IOException;
    }

}
