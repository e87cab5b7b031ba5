/*
 * Describes a request as plain values a handler can read: URL, one value per header name, query
 * parameters and an optional body that writes itself to a stream. RequestBodies.create wraps raw
 * bytes as such a body.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public interface RequestData {

  public static interface Body {
    public String getContentType();

    public long getContentLength();

    public void writeTo(OutputStream stream) throws IOException;
  }

  public String getUrl();

  public Map<String, String> getHeaders();

  public Map<String, String> getQueryParams();

  public Body getBody();

  public static class RequestBodies {
    public static Body create(String type, byte[] seq) {
      return new RequestSnapshot.ByteBody(type, seq);
    }
  }
}
