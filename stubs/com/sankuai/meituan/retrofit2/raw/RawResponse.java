// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The transport's answer: status line, headers and the unread body. */
public interface RawResponse {
    String url();

    int code();

    String reason();

    List<Header> headers();

    ResponseBody body();

    final class Builder extends Headers.ListBuilder<Builder> {
        private String url;
        private int code;
        private String reason;
        private ResponseBody body;

        public Builder() {
        }

        public Builder(RawResponse response) {
            this.url = response.url();
            this.code = response.code();
            this.reason = response.reason();
            if (response.headers() != null) {
                this.headers.addAll(response.headers());
            }
            this.body = response.body();
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public RawResponse build() {
            final String url = this.url;
            final int code = this.code;
            final String reason = this.reason;
            final List<Header> headers = Collections.unmodifiableList(new ArrayList<>(this.headers));
            final ResponseBody body = this.body;
            return new RawResponse() {
                @Override
                public String url() {
                    return url;
                }

                @Override
                public int code() {
                    return code;
                }

                @Override
                public String reason() {
                    return reason;
                }

                @Override
                public List<Header> headers() {
                    return headers;
                }

                @Override
                public ResponseBody body() {
                    return body;
                }
            };
        }
    }
}
