/*
 * Carries one network failure as a type, a code, a message and a trace id; every field is public
 * and can be changed. The static factories build the common cases, each with a localized message
 * read from the application context. getExceptionCode turns a caught exception into one of the
 * negative codes through a map keyed by class name. The static predicates and isNetworkProblem
 * classify an error by its type or code.
 */
package com.meituan.banma.base.net.engine;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.R;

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

/**
 * 网络错误对象：
 * {code: 错误码,
 * msg: 错误描述,
 * type: 错误类型（包括通用错误、网络问题、接口请求错误）
 * }
 */
public class BanmaNetError implements NoProguard {

  /**
   * Type values are not contiguous: 5 through 7 are unused, and TYPE_FREQUENCY is 8.
   */
  public static final int TYPE_GENERIC = 0;
  public static final int TYPE_API = 1;
  public static final int TYPE_HTTP = 2;
  public static final int TYPE_NETWORK = 3;
  public static final int TYPE_PARSE = 4;
  public static final int TYPE_FREQUENCY = 8;

  public static final int CODE_SUCCESS = 200;

  //网络请求成功，但返回数据为空 code = -5
  public static final int CODE_RESPONSE_BODY_NULL = -5;
  //JSON解析失败 code = -7
  public static final int CODE_JSON_PARSE_FAIL = -7;
  //手机没有有效网络可用，请检查网络设置 code = -9
  public static final int CODE_NO_NETWORK = -9;
  //非法数据返回（客户端自定义类型） code = 406
  public static final int CODE_ANTI_REPTILE = 406;
  //请求次数过于频繁，请稍候再试（服务器返回类型） code = 608
  public static final int CODE_FREQUENCY = 608;
  //通用异常 code = -599
  public static final int CODE_EXCEPTION = -599;
  //IO异常 code = -500
  public static final int CODE_IO_EXCEPTION = -500;
  //Socket异常 code = -501
  public static final int CODE_SOCKET_EXCEPTION = -501;
  //BindException异常 code = -502
  public static final int CODE_BIND_EXCEPTION = -502;
  //ConnectException异常 code = -503
  public static final int CODE_CONNECT_EXCEPTION = -503;
  //HttpRetryException异常 code = -504
  public static final int CODE_HTTP_RETRY_EXCEPTION = -504;
  //MalformedURLException异常 code = -505
  public static final int CODE_MALFORMED_URL_EXCEPTION = -505;
  //NoRouteToHostException异常 code = -506
  public static final int CODE_NO_ROUTE_TO_HOST_EXCEPTION = -506;
  //PortUnreachableException异常 code = -507
  public static final int CODE_PORT_UNREACHABLE_EXCEPTION = -507;
  //ProtocolException异常 code = -508
  public static final int CODE_PROTOCOL_EXCEPTION = -508;
  //SocketTimeoutException异常 code = -509
  public static final int CODE_SOCKET_TIMEOUT_EXCEPTION = -509;
  //UnknownHostException异常 code = -510
  public static final int CODE_UNKNOWN_HOST_EXCEPTION = -510;
  //UnknownServiceException异常 code = -511
  public static final int CODE_UNKNOWN_SERVICE_EXCEPTION = -511;
  //URISyntaxException异常 code = -512
  public static final int CODE_URI_SYNTAX_EXCEPTION = -512;
  //SSLException异常 code = -551
  public static final int CODE_SSL_EXCEPTION = -551;
  //SSLHandshakeException异常 code = -552
  public static final int CODE_SSL_HANDSHAKE_EXCEPTION = -552;
  //SSLKeyException异常 code = -553
  public static final int CODE_SSL_KEY_EXCEPTION = -553;
  //SSLPeerUnverifiedException异常 code = -554
  public static final int CODE_SSL_PEER_UNVERIFIED_EXCEPTION = -554;
  //SSLProtocolException异常 code = -555
  public static final int CODE_SSL_PROTOCOL_EXCEPTION = -555;

  /**
   * The anonymous HashMap subclass, created with double-brace initialization, declares no
   * serialVersionUID, which is why the serial warning is suppressed. The map is public and
   * mutable.
   */
  @SuppressWarnings("serial")
  public static final Map<String, Integer> sExceptionCodeMap = new HashMap<String, Integer>() {
    {
      // Keys are fully qualified class names, so a lookup matches only the exact class. For
      // example, an unlisted subclass of SocketException does not get -501; it falls through to
      // CODE_EXCEPTION.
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

  public int type;
  public int code;
  public String msg;
  public String traceId;

  /**
   * Copies all four fields, including traceId. A null argument throws NullPointerException.
   */
  public BanmaNetError(BanmaNetError error) {
    this.type = error.type;
    this.code = error.code;
    this.msg = error.msg;
    this.traceId = error.traceId;
  }

  /**
   * The type defaults to TYPE_API and traceId is left null. This is the form used for error codes
   * that the server returns.
   */
  public BanmaNetError(int code, String msg) {
    this.type = TYPE_API;
    this.code = code;
    this.msg = msg;
  }

  public BanmaNetError(int type, int code, String msg) {
    this.type = type;
    this.code = code;
    this.msg = msg;
  }

  /**
   * Gives the same result as the static isNetworkError, but as an instance method.
   */
  public boolean isNetworkProblem() {
    return TYPE_NETWORK == this.type;
  }

  /**
   * Each factory returns a new instance, so setting traceId on one does not affect the others.
   * Each factory also needs BanmaNetManager to have an application context.
   */
  public static BanmaNetError getGenericError() {
    return new BanmaNetError(TYPE_GENERIC, CODE_EXCEPTION,
        BanmaNetManager.getAppContext().getString(R.string.BASENET_GENERIC_ERROR));
  }

  public static BanmaNetError getResponseDataIsNullNetError() {
    // An empty body is classed as TYPE_NETWORK, not TYPE_PARSE.
    return new BanmaNetError(TYPE_NETWORK, CODE_RESPONSE_BODY_NULL,
        BanmaNetManager.getAppContext().getString(R.string.BASENET_RESPONSE_DATA_IS_NULL));
  }

  public static BanmaNetError getNoConnectionError() {
    return new BanmaNetError(TYPE_NETWORK, CODE_NO_NETWORK,
        BanmaNetManager.getAppContext().getString(R.string.BASENET_NO_INTERNET_CONNECTION));
  }

  public static BanmaNetError getParseError() {
    return new BanmaNetError(TYPE_PARSE, CODE_JSON_PARSE_FAIL,
        BanmaNetManager.getAppContext().getString(R.string.BASENET_PARSE_ERROR));
  }

  /**
   * A null exception, or one whose exact class is not a key, yields -599. For example, a
   * java.net.SocketTimeoutException yields -509, while an IOException subclass that is not listed
   * yields -599.
   */
  public static int getExceptionCode(Exception e) {
    if (null != e && sExceptionCodeMap.containsKey(e.getClass().getName())) {
      return sExceptionCodeMap.get(e.getClass().getName());
    } else {
      return CODE_EXCEPTION;
    }
  }

  public static boolean isNetworkError(@NonNull BanmaNetError error) {
    return TYPE_NETWORK == error.type;
  }

  public static boolean isParseError(@NonNull BanmaNetError error) {
    // Either test is enough. For example, an error of TYPE_API carrying code -7 still counts as a
    // parse error.
    return TYPE_PARSE == error.type || CODE_JSON_PARSE_FAIL == error.code;
  }

  @Override
  public String toString() {
    // A null msg or traceId is printed as the text "null".
    return String.format("{ type: %d, code: %d, msg : %s, traceId : %s }", type, code, msg, traceId);
  }

}
