/*
 * Plain mutable holder for a request's URL, method and headers, plus a body flag that starts
 * false.
 */
package com.sankuai.titans.protocol.utils.proxy;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class ProxyRequest {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String url;
  public String method;
  public Map<String, String> headers;
  public boolean hasBody = false;
}
