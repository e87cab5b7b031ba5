// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

import rx.Observable;

/** The NV network service: runs one request through its interceptors and its channel. */
public interface NVNetworkService {
    Observable<Response> exec(Request request);

    Response execSync(Request request);
}
