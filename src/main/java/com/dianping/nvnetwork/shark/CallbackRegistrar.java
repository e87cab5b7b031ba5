/*
 * Declares one method for handing a TunnelCallback to an implementer; QuicTunnel implements it by
 * wrapping the callback.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.TunnelCallback;

public interface CallbackRegistrar {
    void setCallback(TunnelCallback callback);
}
