/*
 * Defines the numeric codes for network and API failures, a table that maps exception class names
 * to negative codes, and a small error value with a type, code, message and trace id. The CAT
 * interceptors use getExceptionCode to turn a thrown exception into a code and use the -5 and -7
 * constants for response outcomes. The type constants classify an error as generic, API, HTTP,
 * network, parse or frequency. Codes fall into three groups: HTTP-style positives such as 200, 406
 * and 608, small negatives for response handling, and -5xx values for exceptions.
 */
package com.meituan.banma.monitor.net;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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

public class NetError implements NoProguard {
    /**
     * A body code of 406 passed through NetCodeMapper.normalizeCode becomes 1406, so it does not
     * equal this constant.
     */
    public static final int CODE_ANTI_REPTILE = 406;
    public static final int CODE_BIND_EXCEPTION = -502;
    public static final int CODE_CONNECT_EXCEPTION = -503;
    /**
     * Fallback for a null exception and for any exception whose exact class is not in the map,
     * including RuntimeException.
     */
    public static final int CODE_EXCEPTION = -599;
    public static final int CODE_FREQUENCY = 608;
    public static final int CODE_HTTP_RETRY_EXCEPTION = -504;
    public static final int CODE_IO_EXCEPTION = -500;
    /**
     * CatOkInterceptor uses this on a 2xx response whose body is not a JSON object or has no
     * integer "code".
     */
    public static final int CODE_JSON_PARSE_FAIL = -7;
    public static final int CODE_MALFORMED_URL_EXCEPTION = -505;
    public static final int CODE_NO_NETWORK = -9;
    public static final int CODE_NO_ROUTE_TO_HOST_EXCEPTION = -506;
    public static final int CODE_PORT_UNREACHABLE_EXCEPTION = -507;
    public static final int CODE_PROTOCOL_EXCEPTION = -508;
    /**
     * CatOkInterceptor uses this on a 2xx response with no body object, and it takes precedence
     * over CODE_JSON_PARSE_FAIL.
     */
    public static final int CODE_RESPONSE_BODY_NULL = -5;
    public static final int CODE_SOCKET_EXCEPTION = -501;
    public static final int CODE_SOCKET_TIMEOUT_EXCEPTION = -509;
    /**
     * The SSL exceptions use their own -55x range, apart from the -50x and -51x codes for socket
     * and URL exceptions.
     */
    public static final int CODE_SSL_EXCEPTION = -551;
    public static final int CODE_SSL_HANDSHAKE_EXCEPTION = -552;
    public static final int CODE_SSL_KEY_EXCEPTION = -553;
    public static final int CODE_SSL_PEER_UNVERIFIED_EXCEPTION = -554;
    public static final int CODE_SSL_PROTOCOL_EXCEPTION = -555;
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNKNOWN_HOST_EXCEPTION = -510;
    public static final int CODE_UNKNOWN_SERVICE_EXCEPTION = -511;
    public static final int CODE_URI_SYNTAX_EXCEPTION = -512;
    /**
     * Shared by every PatchProxy guard in this class. A guarded method hands its call to a patch
     * when one claims it and otherwise runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Keys are exact class names, so a subclass is not matched through its parent. For example, an
     * unlisted subclass of IOException maps to -599, not -500.
     */
    public static final Map<String, Integer> sExceptionCodeMap = new HashMap<String, Integer>() {
        {
            // Filled once at class load through an anonymous HashMap subclass. The map is public
            // and mutable, so entries added elsewhere change getExceptionCode for every caller.
            put(Exception.class.getName(), CODE_EXCEPTION);
            put(IOException.class.getName(), CODE_IO_EXCEPTION);
            put(SocketException.class.getName(), CODE_SOCKET_EXCEPTION);
            put(BindException.class.getName(), CODE_BIND_EXCEPTION);
            put(ConnectException.class.getName(), CODE_CONNECT_EXCEPTION);
            put(HttpRetryException.class.getName(), CODE_HTTP_RETRY_EXCEPTION);
            put(MalformedURLException.class.getName(), CODE_MALFORMED_URL_EXCEPTION);
            put(NoRouteToHostException.class.getName(), CODE_NO_ROUTE_TO_HOST_EXCEPTION);
            put(PortUnreachableException.class.getName(), CODE_PORT_UNREACHABLE_EXCEPTION);
            put(ProtocolException.class.getName(), CODE_PROTOCOL_EXCEPTION);
            put(SocketTimeoutException.class.getName(), CODE_SOCKET_TIMEOUT_EXCEPTION);
            put(UnknownHostException.class.getName(), CODE_UNKNOWN_HOST_EXCEPTION);
            put(UnknownServiceException.class.getName(), CODE_UNKNOWN_SERVICE_EXCEPTION);
            put(URISyntaxException.class.getName(), CODE_URI_SYNTAX_EXCEPTION);
            put(SSLException.class.getName(), CODE_SSL_EXCEPTION);
            put(SSLHandshakeException.class.getName(), CODE_SSL_HANDSHAKE_EXCEPTION);
            put(SSLKeyException.class.getName(), CODE_SSL_KEY_EXCEPTION);
            put(SSLPeerUnverifiedException.class.getName(), CODE_SSL_PEER_UNVERIFIED_EXCEPTION);
            put(SSLProtocolException.class.getName(), CODE_SSL_PROTOCOL_EXCEPTION);
        }
    };
    /**
     * Type values are 0 to 4 and 8. isNetworkProblem, isNetworkError and isParseError compare
     * against them.
     */
    public static final int TYPE_API = 1;
    public static final int TYPE_FREQUENCY = 8;
    public static final int TYPE_GENERIC = 0;
    public static final int TYPE_HTTP = 2;
    public static final int TYPE_NETWORK = 3;
    public static final int TYPE_PARSE = 4;
    public int code;
    public String msg;
    /**
     * Only the copy constructor sets traceId; the other two leave it null.
     */
    public String traceId;
    public int type;

    public NetError(int code, String msg) {
        Object[] objArr = {new Integer(code), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 6751329)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 6751329);
            return;
        }
        // Errors created without a type are marked TYPE_API.
        this.type = TYPE_API;
        this.code = code;
        this.msg = msg;
    }

    public NetError(int type, int code, String msg) {
        Object[] objArr = {new Integer(type), new Integer(code), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 11143756)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 11143756);
            return;
        }
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    public NetError(NetError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 1092580)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 1092580);
            return;
        }
        // Copies field by field, so a null source throws NullPointerException.
        this.type = error.type;
        this.code = error.code;
        this.msg = error.msg;
        this.traceId = error.traceId;
    }

    public boolean isNetworkProblem() {
        // Same test as the static isNetworkError, applied to this instance.
        return TYPE_NETWORK == this.type;
    }

    public static int getExceptionCode(Exception e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5602847)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5602847)).intValue();
        }
        // A null exception gives -599. Lookup uses the runtime class's exact name, so an
        // SSLHandshakeException maps to -552 rather than the -551 of its parent SSLException.
        return (e == null || !sExceptionCodeMap.containsKey(e.getClass().getName())) ? CODE_EXCEPTION : sExceptionCodeMap.get(e.getClass().getName()).intValue();
    }

    public static boolean isNetworkError(@NonNull NetError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 12869112) ? ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 12869112)).booleanValue() : TYPE_NETWORK == error.type;
    }

    public static boolean isParseError(@NonNull NetError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Either test is enough, so an API-typed error with code -7 also counts as a parse error.
        return PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5902366) ? ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5902366)).booleanValue() : TYPE_PARSE == error.type || CODE_JSON_PARSE_FAIL == error.code;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 3287690)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 3287690);
        }
        // An unset msg or traceId prints as null.
        return String.format("{ type: %d, code: %d, msg : %s, traceId : %s }", new Object[]{Integer.valueOf(this.type), Integer.valueOf(this.code), this.msg, this.traceId});
    }
}
