// Stand-in for the mtnetwork request SDK (com.sankuai.meituan.mtnetwork), written from the app's calls.
package com.sankuai.meituan.mtnetwork.request.builder;

import com.sankuai.meituan.mtnetwork.request.Request;

/** Builds one request. */
public abstract class RequestBuilder {
    public abstract Request build();

    /** Same as build(). */
    public Request newCall() {
        return build();
    }
}
