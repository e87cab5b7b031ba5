// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

/** A blocking interceptor of the NV service (the SDK's shrunk name {@code e}). */
public interface e {
    Response a(a chain);

    /** The chain: {@code a()} is the request, {@code a(Request)} hands it on. */
    interface a {
        Request a();

        Response a(Request request);
    }
}
