// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

/** Receives the results of requests sent over a tunnel. */
public interface TunnelCallback {
}
