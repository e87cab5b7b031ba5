/*
 * Sends one HTTP request through the call factory registered as "defaultokhttp" and turns the raw
 * response into a ProxyResponse. executeRequest builds and runs the request, isSuccessful tests
 * for a 2xx status, and parseResponse copies the headers and picks out the base content type.
 * parseResponse reads its argument without a null check, so a caller can test isSuccessful first,
 * which returns false for the null that executeRequest gives back.
 */
package com.sankuai.titans.protocol.utils.proxy;

import android.text.TextUtils;

import com.meituan.android.singleton.CallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProxyRequestExecutor {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static RawResponse executeRequest(
      Map<String, String> headers, String url, String method, RequestBody body) throws Exception {
    Object[] objArr = {headers, url, method, body};
    ChangeQuickRedirect changeQuickRedirect = ProxyRequestExecutor.changeQuickRedirect;
    // Every method here follows this pattern: if PatchProxy.isSupport accepts the argument array,
    // the value from accessDispatch is cast and returned, and nothing below runs.
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 861775)) {
      return (RawResponse)
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 861775);
    }
    // A null or empty url or method returns null without building or sending anything.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
      return null;
    }
    Request.Builder builder = new Request.Builder().url(url).method(method);
    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }
    // Only POST, in any letter case, carries the body; for other methods such as GET or PUT the
    // body argument is dropped.
    if ("POST".equalsIgnoreCase(method)) {
      builder.body(body);
    }
    // execute() is called directly, so the calling thread waits for the response and any failure
    // leaves this method as an exception.
    return CallFactorySingleton.getCallFactory("defaultokhttp").get(builder.build()).execute();
  }

  public static boolean isSuccessful(RawResponse rawResponse) {
    Object[] objArr = {rawResponse};
    ChangeQuickRedirect changeQuickRedirect = ProxyRequestExecutor.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2176227)) {
      return (Boolean)
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2176227);
    }
    if (rawResponse == null) {
      return false;
    }
    // The status range is half-open: 200 through 299 count, so 204 gives true while 300 or 304
    // give false.
    return rawResponse.code() >= 200 && rawResponse.code() < 300;
  }

  public static ProxyResponse parseResponse(RawResponse rawResponse) {
    Object[] objArr = {rawResponse};
    ChangeQuickRedirect changeQuickRedirect = ProxyRequestExecutor.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2375488)) {
      return (ProxyResponse)
          PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2375488);
    }
    String contentType = "text/plain";
    Map<String, String> headers = new HashMap<>();
    List<Header> headerList =
        rawResponse.headers();
    if (headerList != null && headerList.size() > 0) {
      for (Header header : headerList) {
        if (header != null) {
          String name = header.getName();
          String value = header.getValue();
          // Lower-cased CORS header names are stored under their canonical spelling.
          if ("Access-Control-Allow-Origin".toLowerCase().equals(name)) {
            headers.put("Access-Control-Allow-Origin", value);
          } else if ("Access-Control-Allow-Methods"
              .toLowerCase()
              .equals(name)) {
            headers.put("Access-Control-Allow-Methods", value);
          } else if ("Access-Control-Allow-Headers"
              .toLowerCase()
              .equals(name)) {
            headers.put("Access-Control-Allow-Headers", value);
          } else if ("Access-Control-Allow-Credentials"
              .toLowerCase()
              .equals(name)) {
            headers.put("Access-Control-Allow-Credentials", value);
          } else {
            headers.put(name, value);
          }
          // The name is matched ignoring case, so "application/json; charset=utf-8" becomes
          // "application/json"; a value starting with ";" is kept whole, and a later Content-Type
          // header replaces an earlier one.
          if ("Content-Type".equalsIgnoreCase(name) && !TextUtils.isEmpty(value)) {
            int separatorIndex = value.indexOf(";");
            contentType = separatorIndex > 0 ? value.substring(0, separatorIndex) : value;
          }
        }
      }
    }
    ProxyResponse proxyResponse = new ProxyResponse();
    proxyResponse.setContentType(contentType);
    proxyResponse.setHeaders(headers);
    return proxyResponse;
  }
}
