/*
 * Checks at runtime whether HTTP parsing and socket monitoring work in this process and stores the
 * verdict through TrafficSwitch. Each test first requires the traffic process, then switches its
 * mechanism on by loading the native HTTP parser or starting the socket monitor. While that
 * mechanism is active it sends a GET to a fixed HTTP and a fixed HTTPS address. The feature is
 * recorded as enabled only when both requests finish without an exception; a false result or any
 * exception records it as disabled.
 */
package com.meituan.banma.monitor.traffic.compatibility;

import android.content.Context;

import com.meituan.banma.monitor.traffic.http.HttpParserLoader;
import com.meituan.banma.monitor.traffic.log.TrafficLog;
import com.meituan.banma.monitor.traffic.socket.SocketMonitor;
import com.meituan.banma.monitor.traffic.sp.TrafficSwitch;
import com.meituan.banma.monitor.traffic.util.ProcessNameReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Singleton;

@Singleton
public class TrafficTester {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    public HttpParserLoader httpTester;

    public ProcessNameReader networkUtil;

    public TrafficSwitch preferences;

    public SocketMonitor socketClient;

    /**
     * A false from start records the socket feature off without sending any request; an exception
     * from start or from either request also stops the socket monitor before recording it off.
     */
    public void startSocketTest() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8052266)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8052266);
        } else if (!this.networkUtil.isTrafficProcess(this.context)) {
            throw new IllegalStateException("Call startSocketTest in wrong process!!!");
        } else {
            try {
                if (this.socketClient.start()) {
                    requestUrl("http://www.baidu.com");
                    requestUrl("https://www.baidu.com");
                    this.preferences.setSocketEnabled(true);
                    return;
                }
                this.preferences.setSocketEnabled(false);
            } catch (Exception e) {
                TrafficLog.logException(e);
                this.socketClient.stop();
                this.preferences.setSocketEnabled(false);
            }
        }
    }

    /**
     * Unlike the socket test, a failure here leaves whatever the loader did in place and only
     * records the HTTP feature off.
     */
    public void startHttpTest() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6562528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6562528);
        } else if (!this.networkUtil.isTrafficProcess(this.context)) {
            throw new IllegalStateException("Call startHttpTest in wrong process!!!");
        } else {
            try {
                if (this.httpTester.loadNativeParser()) {
                    requestUrl("http://www.baidu.com");
                    requestUrl("https://www.baidu.com");
                    this.preferences.setHttpEnabled(true);
                    return;
                }
                this.preferences.setHttpEnabled(false);
            } catch (Exception e) {
                TrafficLog.logException(e);
                this.preferences.setHttpEnabled(false);
            }
        }
    }

    /**
     * HTTP runs before socket, and if the HTTP test throws the wrong-process exception, the socket
     * test never starts.
     */
    public void startAllTests() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3187734)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3187734);
            return;
        }
        startHttpTest();
        startSocketTest();
    }

    /**
     * Sends a GET and reads the body to its end in 4096-byte chunks. Any exception from opening or
     * reading goes up to the calling test, which records the feature off. In every case the stream
     * is closed if it was opened and the connection is disconnected.
     */
    private void requestUrl(String url) throws Exception {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1013038)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1013038);
            return;
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setDoOutput(false);
        httpURLConnection.setDoInput(true);
        InputStream inputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    TrafficLog.logException(e);
                }
            }
            httpURLConnection.disconnect();
        }
    }
}
