/*
 * Wraps an HttpsURLConnection given at construction and answers each overridden call by forwarding
 * it to that delegate, so timeouts, request headers, connection state and response data all live
 * on the delegate rather than on this object. Before forwarding, every method asks PatchProxy,
 * through the static changeQuickRedirect, whether a patch handles it; if so, the patch's result is
 * returned and the delegate is not touched. The constructor injects a TrafficManager when a
 * component is available, and setSSLSocketFactory hands that manager to a WrapSSLSocketFactory
 * built around the caller's factory. Only factories set through this object get that wrapper; a
 * delegate whose factory is never set here keeps its own.
 */
package com.meituan.banma.monitor.traffic.http;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.banma.monitor.traffic.TrafficManager;
import com.meituan.banma.monitor.traffic.di.ComponentHolder;
import com.meituan.banma.monitor.traffic.socket.WrapSSLSocketFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Forwards every call to a wrapped HttpsURLConnection; on API 23 to 27 the SSL socket factory
 * is wrapped so that socket traffic can be monitored.
 */
public class MonitoredHttpsURLConnection extends HttpsURLConnection {
    /**
     * Shared by all instances; each method passes it to PatchProxy.isSupport and, when that
     * returns true, to accessDispatch, whose result then stands in for the delegate's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the inject call in the constructor, so it stays null when ComponentHolder has no
     * component; field injection needs this field to stay non-private. Its only use in this class
     * is as the first argument of a new WrapSSLSocketFactory.
     */
    @Inject
    public TrafficManager trafficContext;
    /**
     * Target of every forwarded call; assigned once in the constructor and not reassigned in this
     * class, so a null delegate makes any forwarding method throw NullPointerException.
     */
    public HttpsURLConnection delegate;

    /**
     * The url goes to the superclass, but getURL is overridden to read the delegate's URL, so
     * callers never read back the value passed here through that method.
     */
    public MonitoredHttpsURLConnection(URL url, HttpsURLConnection delegate) {
        super(url);
        // When a patch takes the constructor, the early return skips both the injection and the
        // delegate assignment below.
        if (PatchProxy.isSupport(new Object[]{url, delegate}, this, changeQuickRedirect, 12999104)) {
            PatchProxy.accessDispatch(new Object[]{url, delegate}, this, changeQuickRedirect, 12999104);
            return;
        }
        // getComponent is called twice, once to test for null and once to inject; with no
        // component the constructor still completes and only trafficContext is left unset.
        if (ComponentHolder.getComponent() != null) {
            ComponentHolder.getComponent().inject(this);
        }
        this.delegate = delegate;
    }

    @Override
    public String getCipherSuite() {
        // Pattern used by every method in this class: arguments are boxed into an Object array
        // (empty when there are none), the same constant goes to both isSupport and
        // accessDispatch, and the dispatched Object is cast to the return type.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 384063)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 384063);
        }
        return delegate.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13498954)) {
            return (Certificate[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13498954);
        }
        return delegate.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4363122)) {
            return (Certificate[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4363122);
        }
        return delegate.getServerCertificates();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14319954)) {
            return (Principal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14319954);
        }
        return delegate.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16549548)) {
            return (Principal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16549548);
        }
        return delegate.getLocalPrincipal();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        // Void setters use if/else rather than an early return; in either form exactly one of the
        // patch or the delegate runs.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 11390898)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 11390898);
        } else {
            // The verifier is stored on the delegate only; getHostnameVerifier below reads it back
            // from there.
            delegate.setHostnameVerifier(v);
        }
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3449543)) {
            return (HostnameVerifier) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3449543);
        }
        return delegate.getHostnameVerifier();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        // A patched call returns before the version check, so nothing is wrapped and nothing is
        // set on the delegate.
        if (PatchProxy.isSupport(new Object[]{sf}, this, changeQuickRedirect, 5225676)) {
            PatchProxy.accessDispatch(new Object[]{sf}, this, changeQuickRedirect, 5225676);
            return;
        }
        // Only on API 23..27 is the factory wrapped for monitoring
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // A factory that is already a WrapSSLSocketFactory is set on the delegate as it is,
            // so wrapping never nests. Outside API 23 to 27 the factory is set unwrapped.
            if (!(sf instanceof WrapSSLSocketFactory)) {
                // Example: on SDK_INT 26 a plain factory F reaches the delegate as new
                // WrapSSLSocketFactory(trafficContext, F). A null sf also lands here, since
                // instanceof is false for null.
                delegate.setSSLSocketFactory(new WrapSSLSocketFactory(trafficContext, sf));
            } else {
                // Example: on SDK_INT 26, passing back what getSSLSocketFactory returned, which is
                // already a wrapper, sets it unchanged, so a get-then-set round trip keeps a
                // single layer.
                delegate.setSSLSocketFactory(sf);
            }
        } else {
            // Example: on SDK_INT 22 or 28 the delegate receives F itself and trafficContext is
            // not used, so sockets from this factory are not wrapped by this class.
            delegate.setSSLSocketFactory(sf);
        }
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12549344)) {
            return (SSLSocketFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12549344);
        }
        // This reads back the delegate's factory, not the argument given to setSSLSocketFactory.
        // On API 23 to 27 that is the WrapSSLSocketFactory around it. On other levels it is
        // the factory as it was given.
        return delegate.getSSLSocketFactory();
    }

    @Override
    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11475364)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11475364);
            return;
        }
        // Only the delegate is disconnected; this wrapper holds no socket or stream of its own to
        // release.
        delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8318938)) {
            // accessDispatch returns an Object and the (boolean) cast unboxes it, so the patch
            // must return a Boolean; a null result would throw NullPointerException here.
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8318938);
        }
        return delegate.usingProxy();
    }

    @Override
    public Permission getPermission() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13313608)) {
            return (Permission) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13313608);
        }
        return delegate.getPermission();
    }

    @Override
    public InputStream getErrorStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12612461)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12612461);
        }
        return delegate.getErrorStream();
    }

    @Override
    public void connect() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6628474)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6628474);
            return;
        }
        // The delegate opens the connection with whatever factory, timeouts and request settings
        // were forwarded to it before this call.
        delegate.connect();
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        // Primitive arguments are boxed only for the patch call; the delegate still receives the
        // plain int, in milliseconds as URLConnection defines it.
        if (PatchProxy.isSupport(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 3134492)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 3134492);
        } else {
            delegate.setConnectTimeout(timeoutMillis);
        }
    }

    @Override
    public int getConnectTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6817974)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6817974);
        }
        return delegate.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 13417052)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 13417052);
        } else {
            delegate.setReadTimeout(timeoutMillis);
        }
    }

    @Override
    public int getReadTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13381575)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13381575);
        }
        return delegate.getReadTimeout();
    }

    @Override
    public URL getURL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2709623)) {
            return (URL) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2709623);
        }
        // Reads the delegate's URL, not the one handed to super in the constructor.
        return delegate.getURL();
    }

    @Override
    public int getContentLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1697275)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1697275);
        }
        // The delegate gives -1 when the length is unknown or does not fit in an int;
        // getContentLengthLong below covers larger values.
        return delegate.getContentLength();
    }

    /**
     * RequiresApi marks this for API 24 and up; the forwarding itself does no version check, so
     * callers on older levels must guard the call.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public long getContentLengthLong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 502142)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 502142);
        }
        return delegate.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12328907)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    12328907);
        }
        return delegate.getContentType();
    }

    @Override
    public String getContentEncoding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8731293)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    8731293);
        }
        return delegate.getContentEncoding();
    }

    @Override
    public long getExpiration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3487690)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3487690);
        }
        return delegate.getExpiration();
    }

    @Override
    public long getDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5290068)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5290068);
        }
        return delegate.getDate();
    }

    @Override
    public long getLastModified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2696)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2696);
        }
        return delegate.getLastModified();
    }

    @Override
    public String getHeaderField(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 13997072)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect,
                    13997072);
        }
        return delegate.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6262945)) {
            // The raw (Map) cast accepts whatever the patch returns; only the delegate path is
            // typed as Map<String, List<String>>.
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    6262945);
        }
        return delegate.getHeaderFields();
    }

    /**
     * The parameter named Default is boxed as an Integer for the patch and passed unchanged to the
     * delegate, which returns it when the header is missing or not a valid integer.
     */
    @Override
    public int getHeaderFieldInt(String name, int Default) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(Default)}, this, changeQuickRedirect,
                16127707)) {
            return (int) PatchProxy.accessDispatch(new Object[]{name, new Integer(Default)}, this,
                    changeQuickRedirect, 16127707);
        }
        return delegate.getHeaderFieldInt(name, Default);
    }

    /**
     * Same API 24 restriction as getContentLengthLong; Default is boxed as a Long here instead of
     * an Integer.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public long getHeaderFieldLong(String name, long Default) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(Default)}, this, changeQuickRedirect,
                3542844)) {
            return (long) PatchProxy.accessDispatch(new Object[]{name, new Long(Default)}, this,
                    changeQuickRedirect, 3542844);
        }
        return delegate.getHeaderFieldLong(name, Default);
    }

    @Override
    public Object getContent() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11528752)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11528752);
        }
        return delegate.getContent();
    }

    /**
     * The types array goes to the patch as a single element of the argument array, not spread out,
     * so the patch sees one argument.
     */
    @Override
    public Object getContent(Class[] types) throws IOException {
        if (PatchProxy.isSupport(new Object[]{types}, this, changeQuickRedirect, 15089219)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{types}, this, changeQuickRedirect,
                    15089219);
        }
        return delegate.getContent(types);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7961411)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    7961411);
        }
        // The delegate's stream is returned as is; this class adds no stream wrapping, so any
        // monitoring it does comes only through the socket factory.
        return delegate.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14440465)) {
            return (OutputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    14440465);
        }
        // Returned unwrapped like getInputStream; whether output is allowed depends on setDoOutput
        // having been forwarded to the delegate.
        return delegate.getOutputStream();
    }

    @Override
    public void setDoInput(boolean newValue) {
        // A boolean is boxed as a Byte of 1 or 0 for the patch call, not as a Boolean; every
        // boolean setter in this class uses this same form.
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4990683)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4990683);
        } else {
            delegate.setDoInput(newValue);
        }
    }

    @Override
    public boolean getDoInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10066803)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    10066803);
        }
        return delegate.getDoInput();
    }

    @Override
    public void setDoOutput(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4901682)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4901682);
        } else {
            delegate.setDoOutput(newValue);
        }
    }

    @Override
    public boolean getDoOutput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3115276)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    3115276);
        }
        return delegate.getDoOutput();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 884419)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 884419);
        } else {
            delegate.setAllowUserInteraction(newValue);
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6909997)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    6909997);
        }
        return delegate.getAllowUserInteraction();
    }

    @Override
    public void setUseCaches(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7210326)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7210326);
        } else {
            delegate.setUseCaches(newValue);
        }
    }

    @Override
    public boolean getUseCaches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2573836)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    2573836);
        }
        return delegate.getUseCaches();
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        // The long is boxed as a Long for the patch; the delegate gets the plain value.
        if (PatchProxy.isSupport(new Object[]{new Long(newValue)}, this, changeQuickRedirect, 14880656)) {
            PatchProxy.accessDispatch(new Object[]{new Long(newValue)}, this, changeQuickRedirect, 14880656);
        } else {
            delegate.setIfModifiedSince(newValue);
        }
    }

    @Override
    public long getIfModifiedSince() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 633130)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    633130);
        }
        return delegate.getIfModifiedSince();
    }

    @Override
    public boolean getDefaultUseCaches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11947527)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11947527);
        }
        return delegate.getDefaultUseCaches();
    }

    /**
     * In URLConnection this default is shared by connections created afterwards, so forwarding it
     * to the delegate changes it beyond this one connection.
     */
    @Override
    public void setDefaultUseCaches(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13524252)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13524252);
        } else {
            delegate.setDefaultUseCaches(newValue);
        }
    }

    /**
     * Replaces any existing values for the field on the delegate; addRequestProperty below appends
     * instead.
     */
    @Override
    public void setRequestProperty(String field, String newValue) {
        if (PatchProxy.isSupport(new Object[]{field, newValue}, this, changeQuickRedirect, 11871494)) {
            PatchProxy.accessDispatch(new Object[]{field, newValue}, this, changeQuickRedirect, 11871494);
        } else {
            delegate.setRequestProperty(field, newValue);
        }
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        if (PatchProxy.isSupport(new Object[]{field, newValue}, this, changeQuickRedirect, 469353)) {
            PatchProxy.accessDispatch(new Object[]{field, newValue}, this, changeQuickRedirect, 469353);
        } else {
            delegate.addRequestProperty(field, newValue);
        }
    }

    @Override
    public String getRequestProperty(String field) {
        if (PatchProxy.isSupport(new Object[]{field}, this, changeQuickRedirect, 7746608)) {
            return (String) PatchProxy.accessDispatch(new Object[]{field}, this, changeQuickRedirect, 7746608);
        }
        return delegate.getRequestProperty(field);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7723386)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7723386);
        }
        return delegate.getRequestProperties();
    }

    /**
     * posn indexes the delegate's response headers; the key comes only from the delegate, never
     * from this object's own state.
     */
    @Override
    public String getHeaderFieldKey(int posn) {
        if (PatchProxy.isSupport(new Object[]{new Integer(posn)}, this, changeQuickRedirect, 8267407)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(posn)}, this, changeQuickRedirect, 8267407);
        }
        return delegate.getHeaderFieldKey(posn);
    }

    /**
     * The int and long overloads are separate patch points, each boxing its argument as its own
     * type with its own constant.
     */
    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(contentLength)}, this, changeQuickRedirect, 9432491)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(contentLength)}, this, changeQuickRedirect, 9432491);
        } else {
            delegate.setFixedLengthStreamingMode(contentLength);
        }
    }

    /**
     * RequiresApi marks this overload for API 19 and up; the int overload above has no such mark.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setFixedLengthStreamingMode(long contentLength) {
        if (PatchProxy.isSupport(new Object[]{new Long(contentLength)}, this, changeQuickRedirect, 1137154)) {
            PatchProxy.accessDispatch(new Object[]{new Long(contentLength)}, this, changeQuickRedirect, 1137154);
        } else {
            delegate.setFixedLengthStreamingMode(contentLength);
        }
    }

    /**
     * Forwarded as given; chunked and fixed-length modes both apply only to the delegate's request
     * body.
     */
    @Override
    public void setChunkedStreamingMode(int chunklen) {
        if (PatchProxy.isSupport(new Object[]{new Integer(chunklen)}, this, changeQuickRedirect, 15051686)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(chunklen)}, this, changeQuickRedirect, 15051686);
        } else {
            delegate.setChunkedStreamingMode(chunklen);
        }
    }

    @Override
    public String getHeaderField(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 16046919)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 16046919);
        }
        return delegate.getHeaderField(pos);
    }

    /**
     * The redirect flag is set on the delegate only; getInstanceFollowRedirects below reads it
     * back from there.
     */
    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        if (PatchProxy.isSupport(new Object[]{new Byte(followRedirects ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14519977)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(followRedirects ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14519977);
        } else {
            delegate.setInstanceFollowRedirects(followRedirects);
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15651889)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15651889);
        }
        return delegate.getInstanceFollowRedirects();
    }

    /**
     * A ProtocolException from the delegate passes straight to the caller; when a patch handles
     * the call, the delegate's check on the method name does not run.
     */
    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, 3752452)) {
            PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, 3752452);
        } else {
            delegate.setRequestMethod(method);
        }
    }

    @Override
    public String getRequestMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10241853)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10241853);
        }
        return delegate.getRequestMethod();
    }

    /**
     * The delegate answers this, so any implicit connect it triggers happens on the delegate and
     * does not pass through this class's connect.
     */
    @Override
    public int getResponseCode() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15978580)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15978580);
        }
        return delegate.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15611709)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15611709);
        }
        return delegate.getResponseMessage();
    }

    /**
     * defaultValue is boxed as a Long for the patch and is what the delegate returns when the
     * header is missing or cannot be parsed as a date.
     */
    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{field, new Long(defaultValue)}, this, changeQuickRedirect, 2353513)) {
            return (long) PatchProxy.accessDispatch(new Object[]{field, new Long(defaultValue)}, this, changeQuickRedirect, 2353513);
        }
        return delegate.getHeaderFieldDate(field, defaultValue);
    }
}
