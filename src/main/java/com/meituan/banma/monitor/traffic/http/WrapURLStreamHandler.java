/*
 * A URLStreamHandler that forwards both openConnection overloads to a delegate handler through
 * reflection and wraps each resulting HttpsURLConnection, together with its URL, in a
 * MonitoredHttpsURLConnection. The constructor calls setDelegate, which stores the delegate and
 * resolves the two protected methods; both open calls depend on those three fields being set.
 * Failures from the delegate reach callers as IOException.
 */
package com.meituan.banma.monitor.traffic.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

import com.meituan.banma.monitor.traffic.log.TrafficLog;

public class WrapURLStreamHandler extends URLStreamHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The handler that actually opens connections; setDelegate replaces it together with the two
     * Method fields.
     */
    public URLStreamHandler delegate;
    public Method openConnectionMethod;
    public Method openConnectionWithProxyMethod;

    public void setDelegate(URLStreamHandler handler) throws Exception {
        Object[] objArr = {handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11818696)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11818696);
            return;
        }
        this.delegate = handler;
        // openConnection is protected on URLStreamHandler, and Java lets a subclass in another
        // package call it only through references of its own type, so the delegate's methods are
        // reached by reflection with access checks turned off.
        this.openConnectionMethod = URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class);
        this.openConnectionWithProxyMethod = URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class, Proxy.class);
        this.openConnectionMethod.setAccessible(true);
        this.openConnectionWithProxyMethod.setAccessible(true);
    }

    @Override // java.net.URLStreamHandler
    public int getDefaultPort() {
        return 443;
    }

    public WrapURLStreamHandler(URLStreamHandler defaultStreamHandler) throws Exception {
        Object[] objArr = {defaultStreamHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15749445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15749445);
        } else {
            setDelegate(defaultStreamHandler);
        }
    }

    @Override // java.net.URLStreamHandler
    public URLConnection openConnection(URL url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12207020)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12207020);
        }
        try {
            // The cast expects an HTTPS connection from the delegate; any other type throws
            // ClassCastException, which is logged below and ends in the generic IOException.
            HttpsURLConnection origin = (HttpsURLConnection) this.openConnectionMethod.invoke(this.delegate, url);
            return new MonitoredHttpsURLConnection(url, origin);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // An IOException thrown by the delegate is rethrown as is; any other cause falls
            // through to the generic IOException at the end.
            if (cause instanceof IOException) {
                throw ((IOException) cause);
            }
        } catch (IllegalAccessException e) {
            TrafficLog.logException(e);
        } catch (RuntimeException e) {
            TrafficLog.logException(e);
        }
        throw new IOException("WrapURLStreamHandler open fail");
    }

    @Override // java.net.URLStreamHandler
    public URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        Object[] objArr = {url, proxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10605177)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10605177);
        }
        try {
            // Same flow as the one-argument overload, with the proxy passed to the delegate's
            // two-argument method.
            HttpsURLConnection origin = (HttpsURLConnection) this.openConnectionWithProxyMethod.invoke(this.delegate, url, proxy);
            return new MonitoredHttpsURLConnection(url, origin);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw ((IOException) cause);
            }
        } catch (IllegalAccessException e) {
            TrafficLog.logException(e);
        } catch (RuntimeException e) {
            TrafficLog.logException(e);
        }
        throw new IOException("WrapURLStreamHandler open fail.");
    }
}
