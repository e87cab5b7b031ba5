/*
 * Copies a ResponseData into a new ResponseSnapshot so a handler can swap only the body. The
 * header map is the one the source returns, not a copy.
 */
package com.sankuai.meituan.mapfoundation.starship;

/**
 * 类描述：基于已有响应构造新的响应，可替换其响应体
 */
public class ResponseBuilder {

    public ResponseSnapshot response;

    public ResponseBuilder(ResponseData source) {
        this.response = new ResponseSnapshot(source);
    }

    public ResponseBuilder body(final ResponseData.Content body) {
        this.response.body = body;
        return this;
    }

    public ResponseData build() {
        return this.response;
    }
}
