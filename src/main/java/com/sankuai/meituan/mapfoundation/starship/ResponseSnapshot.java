/*
 * Holds a response as ResponseData, read either from a retrofit RawResponse or from another
 * ResponseData. RedirectChain builds one from the network reply, and ResponseBuilder copies one to
 * replace its body.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：响应快照，存储网络请求的返回数据
 */
public class ResponseSnapshot implements ResponseData {

    public String url;
    public int code;
    public String reason;
    public Map<String, String> headers;
    public ResponseData.Content body;

    /**
     * Copies by reference: the header map and body are the objects the source returns, so changing
     * this snapshot's headers changes the source's map too.
     */
    public ResponseSnapshot(final ResponseData response) {
        this.code = response.getCode();
        this.url = response.getUrl();
        this.reason = response.getReason();
        this.headers = response.getHeaders();
        this.body = response.getBody();
    }

    public ResponseSnapshot(final RawResponse raw) {
        url = raw.url();
        code = raw.code();
        reason = raw.reason();
        // One value per header name; a repeated name keeps the last value, e.g. two Set-Cookie
        // headers leave only the second.
        headers = new HashMap<>();
        if (raw.headers() != null) {
            for (Header header : raw.headers()) {
                headers.put(header.getName(), header.getValue());
            }
        }
        if (raw.body() != null) {
            // Every method calls raw.body() again, so getSource and close act on the raw reply's
            // own body.
            body = new Content() {
                @Override
                public String getContentType() {
                    return raw.body().contentType();
                }

                @Override
                public long getContentLength() {
                    return raw.body().contentLength();
                }

                @Override
                public InputStream getSource() {
                    return raw.body().source();
                }

                @Override
                public void close() {
                    raw.body().close();
                }
            };
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public ResponseData.Content getBody() {
        return this.body;
    }
}
