/*
 * Mutable holder that parseResponse fills with the response's base content type and its header
 * map; the setter stores the given map reference as is.
 */
package com.sankuai.titans.protocol.utils.proxy;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class ProxyResponse {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String contentType;
  public Map<String, String> headers;

  public String getContentType() {
    return this.contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public Map<String, String> getHeaders() {
    return this.headers;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }
}
