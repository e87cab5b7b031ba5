/*
 * Extends the tunnel socket connection so that each scoring and lifecycle hook also keeps a
 * ConnectionStatHelper in step. The constructor creates the helper with this connection as its
 * owner. computeScore and onRequestStart refresh the helper after the base behaviour has run.
 * onRequestEnd and onRelease forward to the helper's matching methods, again after the base class.
 * Every method first offers the call to PatchProxy; when a replacement is supported, that
 * replacement runs instead of the body.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.tnold.TunnelSocketConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;

public class QuicConnection extends TunnelSocketConnection implements ConnectionStatHelper.Owner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor with this connection as owner; all four overrides below call into
     * it.
     */
    public ConnectionStatHelper statHelper;

    public QuicConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        super(connectionConfig, socketAddress);
        Object[] objArr = {connectionConfig, socketAddress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports a replacement, it runs instead, and the rest of the constructor
        // is skipped, including creating statHelper.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7733170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7733170);
            return;
        }
        this.statHelper = new ConnectionStatHelper(this);
    }

    @Override
    public double computeScore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13844960)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13844960)).doubleValue();
        }
        // The base score is computed first and returned unchanged; refreshing the helper is only a
        // side effect of scoring.
        double score = super.computeScore();
        this.statHelper.refresh();
        return score;
    }

    @Override
    public void onRequestStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8457349)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8457349);
            return;
        }
        super.onRequestStart();
        this.statHelper.refresh();
    }

    @Override
    public void onRequestEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2538234)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2538234);
            return;
        }
        // Base bookkeeping runs before the helper is told the request ended, the same order used
        // in the other overrides.
        super.onRequestEnd();
        this.statHelper.onRequestEnd();
    }

    @Override
    public void onRelease() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14147615)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14147615);
            return;
        }
        super.onRelease();
        this.statHelper.onRelease();
    }
}
