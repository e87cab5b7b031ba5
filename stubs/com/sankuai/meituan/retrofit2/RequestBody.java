// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/** A request body: its content type, its length (-1 when unknown) and its bytes. */
public abstract class RequestBody {
    public abstract String contentType();

    public long contentLength() {
        return -1L;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
