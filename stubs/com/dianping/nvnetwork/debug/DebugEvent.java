// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork.debug;

/** One kind of NV debug event, as posted with DebugMessage. */
public class DebugEvent {
}
