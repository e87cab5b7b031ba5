// Stand-in for the map foundation Starship SDK (com.sankuai.meituan.mapfoundation.starship.ResponseData): a
// response as Starship handlers see it.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.InputStream;
import java.util.Map;

public interface ResponseData {
    interface Content {
        String getContentType();

        long getContentLength();

        InputStream getSource();

        void close();
    }

    String getUrl();

    int getCode();

    String getReason();

    Map<String, String> getHeaders();

    Content getBody();
}
