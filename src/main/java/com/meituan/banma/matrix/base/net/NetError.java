/*
 * Describes a failed request as a type, code, message and optional traceId, and maps exceptions to
 * negative numeric codes. codeOf looks up the exception's exact runtime class name in
 * exceptionCodes. The two factories build fixed errors for network and parse failures.
 */
package com.meituan.banma.matrix.base.net;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class NetError {
    /**
     * Keyed by fully qualified class name rather than by type, so inheritance is ignored: an
     * unlisted subclass, even of IOException, gets -599 from codeOf, not -500.
     */
    public static final Map<String, Integer> exceptionCodes = new HashMap<String, Integer>() {
        {
            put(Exception.class.getName(), -599);
            put(IOException.class.getName(), -500);
            put(SocketException.class.getName(), -501);
            put(BindException.class.getName(), -502);
            put(ConnectException.class.getName(), -503);
            put(HttpRetryException.class.getName(), -504);
            put(MalformedURLException.class.getName(), -505);
            put(NoRouteToHostException.class.getName(), -506);
            put(PortUnreachableException.class.getName(), -507);
            put(ProtocolException.class.getName(), -508);
            put(SocketTimeoutException.class.getName(), -509);
            put(UnknownHostException.class.getName(), -510);
            put(UnknownServiceException.class.getName(), -511);
            put(URISyntaxException.class.getName(), -512);
            put(SSLException.class.getName(), -551);
            put(SSLHandshakeException.class.getName(), -552);
            put(SSLKeyException.class.getName(), -553);
            put(SSLPeerUnverifiedException.class.getName(), -554);
            put(SSLProtocolException.class.getName(), -555);
        }
    };
    /**
     * Stays 1 when the two-argument constructor is used; the factories set 0 and 4.
     */
    public int type = 1;
    public int code;
    public String msg;
    /**
     * No constructor sets this, so it stays null unless assigned afterwards.
     */
    public String traceId;

    public NetError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public NetError(int type, int code, String msg) {
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    public static NetError networkError() {
        // Its code matches the -599 that codeOf returns for null or unlisted exceptions.
        return new NetError(0, -599, "发生错误，请检查网络设置");
    }

    public static NetError parseError() {
        return new NetError(4, -7, "内容解析错误");
    }

    public static int codeOf(Exception e) {
        // Example: an SSLHandshakeException yields -552 from its own entry, not SSLException's
        // -551, while a null exception yields -599 with no lookup.
        return e == null || !exceptionCodes.containsKey(e.getClass().getName()) ? -599 : exceptionCodes.get(e.getClass().getName());
    }

    @Override
    public String toString() {
        return String.format("{ type: %d, code: %d, msg : %s, traceId : %s }", type, code, msg, traceId);
    }
}
