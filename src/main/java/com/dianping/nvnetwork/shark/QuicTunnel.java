/*
 * A QUIC tunnel that adds 0-RTT early data and extra request statistics to SharkTunnel.
 * preloadMquic reads stored session data before the first request. While the pool is still empty,
 * selectConnection may create a single earlyDataConnection to the last recorded best IP and hand
 * it to requests that allow 0-RTT. When that connection connects, it joins the pool if there is
 * room and is closed otherwise. onConnectionOpened records the IP that later early connections
 * use. A connectivity receiver reconnects the pool when the network comes back, and disconnect
 * unregisters it and resets the early-data state.
 */
package com.dianping.nvnetwork.shark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.RequestSession;
import com.dianping.nvnetwork.RequestStatistics;
import com.dianping.nvnetwork.SessionResult;
import com.dianping.nvnetwork.TunnelCallback;
import com.dianping.nvnetwork.TunnelConfig;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.tnold.RequestTunnel;
import com.dianping.nvtunnelkit.conn.Connection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.ConnectionListener;
import com.dianping.nvtunnelkit.core.ConnectionPool;
import com.dianping.nvtunnelkit.exception.TunnelException;
import com.dianping.nvtunnelkit.ext.MonitorService;
import com.dianping.nvtunnelkit.kit.KitConfig;
import com.dianping.nvtunnelkit.kit.KitOptions;
import com.dianping.nvtunnelkit.logger.LogTags;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mquic.MQuicAsyncClient;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class QuicTunnel extends SharkTunnel implements CallbackRegistrar {
    public static final String TAG = LogTags.tag("QuicTunnel");
    public static ChangeQuickRedirect changeQuickRedirect;
    public KitConfig kitConfig;
    /**
     * True from construction until the first early connection is created with monitoring on; adds
     * 100 to the monitor codes it affects.
     */
    public boolean isFirstInit;
    /**
     * Set by registerConnectivityReceiver and cleared by the receiver callback; volatile so the
     * callback sees the latest write.
     */
    public volatile boolean ignoreConnectivityChange;
    /**
     * Stays true until an opened connection's IP is stored as last_best_ip; disconnect sets it
     * again so the next session records afresh.
     */
    public boolean needSaveBestIp;
    /**
     * At most one at a time; cleared when that same connection closes or on disconnect, and only
     * used while the pool is empty.
     */
    public QuicConnection earlyDataConnection;
    /**
     * Static and written only by preloadMquic; when true it adds 1000 to the monitor codes that
     * include it.
     */
    public static boolean earlyDataEnabled = false;
    /**
     * Kept after unregistering so connect can register the receiver again on the same context.
     */
    private Context receiverContext;
    private BroadcastReceiver connectivityReceiver;

    public QuicTunnel(Context context, TunnelConfig tunnelConfig, KitConfig kitConfig, KitOptions kitOptions) {
        super(context, tunnelConfig, kitConfig, kitOptions);
        Object[] objArr = {context, tunnelConfig, kitConfig, kitOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1654978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1654978);
            return;
        }
        this.needSaveBestIp = true;
        this.isFirstInit = true;
        registerConnectivityReceiver(context);
        this.kitConfig = kitConfig;
    }

    private void registerConnectivityReceiver(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11597241)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11597241);
            return;
        }
        // Returns early if already registered. The first connect after construction therefore does
        // not register a second receiver.
        if (this.connectivityReceiver != null) {
            return;
        }
        // Armed before registerReceiver so that the first broadcast delivered after registering is
        // dropped instead of forcing a reconnect.
        this.ignoreConnectivityChange = true;
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // the first broadcast after registering is skipped
                if (ignoreConnectivityChange) {
                    ignoreConnectivityChange = false;
                    return;
                }
                boolean connected = NetworkUtils.isConnected();
                Logger.log(TAG, "connectivity state changed! isConnected: " + connected);
                // Losing connectivity does nothing here; only a broadcast that finds the network
                // connected triggers a reconnect.
                if (!connected) {
                    return;
                }
                ConnectionPool<QuicConnection> pool = QuicTunnel.this.getConnectionPool();
                if (pool != null) {
                    pool.reconnect();
                }
            }
        };
        // Context and receiver are stored only after registration, so disconnect unregisters
        // exactly what was registered.
        context.registerReceiver(receiver, intentFilter);
        this.receiverContext = context;
        this.connectivityReceiver = receiver;
    }

    @Override
    public void connect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16383368)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16383368);
            return;
        }
        // The constructor sets receiverContext, so this is normally non-null. On the first connect
        // the registration call returns early; after a disconnect it registers again.
        if (this.receiverContext != null) {
            registerConnectivityReceiver(this.receiverContext);
        }
        super.connect();
        Logger.log("mquic", "Early data 0rtt connect start, switch: " + NetworkConfig.getInstance().isZeroRttEnabled());
    }

    @Override
    public void disconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16226356)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16226356);
            return;
        }
        super.disconnect();
        // Guarded and then nulled, so a repeated disconnect does not unregister twice; Android
        // throws IllegalArgumentException for an unregistered receiver.
        if (this.connectivityReceiver != null) {
            this.receiverContext.unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
        this.needSaveBestIp = true;
        // Only the reference is dropped; the connection object is not closed here.
        this.earlyDataConnection = null;
    }

    public static void preloadMquic() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13622910)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13622910);
            return;
        }
        // Early data counts as enabled only when both the preload switch and the 0-RTT switch are
        // on.
        earlyDataEnabled = NetworkConfig.getInstance().isPreloadEnabled() && NetworkConfig.getInstance().isZeroRttEnabled();
        if (earlyDataEnabled) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Mode 1 reads the stored psk_combination data. Any other mode validates the session
            // ticket, which also deletes expired ticket entries. The read results are discarded
            // here.
            if (NetworkConfig.getInstance().getZeroRttMode() == 1) {
                MQuicAsyncClient.storageReadData("psk_combination");
            } else {
                isSessionTicketValid();
            }
            MQuicAsyncClient.storageReadString("last_best_ip");
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt preloadMQUICIO, cost: " + (SystemClock.elapsedRealtime() - elapsedRealtime));
            }
        }
    }

    // Opens a 0-RTT connection to the last best IP while the pool is still empty.
    private void createEarlyConnection() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9110149)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9110149);
            return;
        }
        // All four conditions must hold. is0RttCompliant comes last, so its check and its monitor
        // report run only when the others pass.
        if (NetworkConfig.getInstance().isZeroRttEnabled() && this.earlyDataConnection == null && getConnectionPool().getConnections().isEmpty() && is0RttCompliant()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Written by onConnectionOpened. It is empty until some connection has opened with
            // 0-RTT on, and then no early connection is made.
            String lastBestIp = MQuicAsyncClient.storageReadString("last_best_ip");
            if (StringUtils.isNotEmpty(lastBestIp)) {
                // The port is fixed at 443; only the host comes from storage.
                this.earlyDataConnection = QuicConnectionFactory.create(new InetSocketAddress(lastBestIp, 443), new ConnectionListener() {
                    @Override
                    public void onClosed(Connection connection) {
                        handleClosed((QuicConnection) connection);
                    }

                    @Override
                    public void onConnected(Connection connection) {
                        handleConnected((QuicConnection) connection);
                    }

                    public void handleError(QuicConnection quicConnection, Throwable throwable) {
                    }

                    public void handleConnected(QuicConnection quicConnection) {
                        // Status 1 reports code 200 and tags the pending requests on this
                        // connection as succeeded with 0-RTT.
                        reportRequestStatus(quicConnection, 1);
                        quicConnection.setZeroRtt(false);
                        // Joins the pool only below its maximum size. For example, with max 2 and
                        // 2 pooled connections, it is closed instead. earlyDataConnection is not
                        // cleared on success; once the pool is non-empty, selectConnection stops
                        // returning it.
                        if (QuicTunnel.this.getConnectionPool().getMaxSize() > QuicTunnel.this.getConnectionPool().getConnections().size()) {
                            QuicTunnel.this.getConnectionPool().add(quicConnection);
                            if (NVGlobal.debug()) {
                                Logger.log("mquic", "Early data 0rtt connection enter poll ip: " + quicConnection.getIp());
                                return;
                            }
                            return;
                        }
                        if (NVGlobal.debug()) {
                            Logger.log("mquic", "Early data 0rtt connection not enter poll ip: " + quicConnection.getIp());
                        }
                        quicConnection.close();
                    }

                    public void handleClosed(QuicConnection quicConnection) {
                        reportRequestStatus(quicConnection, 2);
                        // Cleared only if it is still the current early connection, so a close
                        // from an older one cannot drop a newer one.
                        if (QuicTunnel.this.earlyDataConnection == quicConnection) {
                            QuicTunnel.this.earlyDataConnection = null;
                        }
                        if (NVGlobal.debug()) {
                            Logger.log("mquic", "Early data 0rtt connection closed. ip: " + quicConnection.getIp());
                        }
                    }

                    @Override
                    public void onError(Connection connection, Throwable throwable) {
                        handleError((QuicConnection) connection, throwable);
                    }
                });
                // Marked zero-RTT before any request can use it; handleConnected clears the mark
                // once connected.
                this.earlyDataConnection.setZeroRtt(true);
                int cost = (int) (SystemClock.elapsedRealtime() - elapsedRealtime);
                if (NetworkConfig.getInstance().isMonitorEnabled()) {
                    // The code is 100 if this is the first init plus 1000 if preload enabled early
                    // data, so a first creation after preload reports 1100. The value is the
                    // milliseconds spent reading the IP and creating the connection.
                    MonitorService.getInstance().pv4(0L, "tunnel_0rtt_init", 0, 5, (this.isFirstInit ? 100 : 0) + (earlyDataEnabled ? 1000 : 0), 10, 10, cost, "", "", 100);
                    // Cleared only inside the monitor branch, so with monitoring off later reports
                    // still count as first init.
                    this.isFirstInit = false;
                }
                if (NVGlobal.debug()) {
                    Logger.log("mquic", "Early data 0rtt connect create, cost: " + cost);
                }
            }
        }
    }

    private void reportRequestStatus(QuicConnection quicConnection, int status) {
        Object[] objArr = {quicConnection, Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13562121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13562121);
            return;
        }
        if (NetworkConfig.getInstance().isMonitorEnabled()) {
            // Status 1 maps to 200 and any other status to 400. The reported value is how many
            // requests this connection carried.
            MonitorService.getInstance().pv4(0L, "0rtt_request_count", 0, 5, status == 1 ? 200 : 400, 10, 10, quicConnection.getRequestCount(), "", "", 100);
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt 0rtt_request_count " + quicConnection.getRequestCount() + " status " + status);
            }
        }
        // Overrides the status 0 that selectConnection set for each pending request whose session
        // used this connection.
        for (RequestTunnel.PendingRequest pendingRequest : this.pendingRequests.values()) {
            RequestSession session = pendingRequest.session;
            if (session.connection == quicConnection) {
                if (NVGlobal.debug()) {
                    Logger.log("mquic", "Early data 0rtt handle 0rtt status " + session.request.url);
                }
                RequestStatistics.of(session.request.id).setZeroRttStatus(status);
            }
        }
    }

    private static boolean isSessionTicketValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5422166)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5422166)).booleanValue();
        }
        // Both stored entries must exist before the timeout is examined at all.
        if (!MQuicAsyncClient.storageIsExist("transport_params") || !MQuicAsyncClient.storageIsExist("session_ticket")) {
            return false;
        }
        String timeout = MQuicAsyncClient.storageReadString("session_ticket_timeout");
        // A missing timeout fails the check but leaves the other entries stored.
        if (StringUtils.isEmpty(timeout)) {
            return false;
        }
        try {
            // The timeout is compared in epoch seconds. For example, a stored 1000 against a
            // current 1001 counts as expired, and all three entries are removed.
            if (Integer.parseInt(timeout) < System.currentTimeMillis() / 1000) {
                MQuicAsyncClient.storageRemove("transport_params");
                MQuicAsyncClient.storageRemove("session_ticket");
                MQuicAsyncClient.storageRemove("session_ticket_timeout");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean is0RttCompliant() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4325135)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4325135)).booleanValue();
        }
        boolean compliant = false;
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Uses either the local ticket check or MQuicManager's own check, depending on the
            // config switch.
            if (NetworkConfig.getInstance().isSessionTicketCheckEnabled()) {
                compliant = isSessionTicketValid();
            } else {
                compliant = MQuicManager.is0rttCompliant();
            }
            int cost = (int) (SystemClock.elapsedRealtime() - elapsedRealtime);
            if (NetworkConfig.getInstance().isMonitorEnabled()) {
                // Code is 200 or 400 for compliant, plus 100 on first init, plus 1000 when preload
                // enabled early data. For example, compliant, not first, preload on gives 1200.
                MonitorService.getInstance().pv4(0L, "tunnel_0rtt_compliant", 0, 5, (compliant ? 200 : 400) + (this.isFirstInit ? 100 : 0) + (earlyDataEnabled ? 1000 : 0), 10, 10, cost, "", "", 100);
            }
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt is0rttCompliant: " + compliant + "  " + cost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compliant;
    }

    public QuicConnection selectConnection(TunnelRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13025787)) {
            return (QuicConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13025787);
        }
        RequestStatistics.Entry entry = RequestStatistics.of(request.id);
        // Recorded before createEarlyConnection runs: 1 when the pool is empty and the request
        // allows 0-RTT, otherwise 0.
        if (getConnectionPool().getConnections().isEmpty() && request.enableZeroRtt) {
            entry.setZeroRttCandidate(1);
        } else {
            entry.setZeroRttCandidate(0);
        }
        // Creating the early connection does not add it to the pool, so the emptiness checks below
        // still see the same pool.
        createEarlyConnection();
        // Status codes: -1 when the 0-RTT switch is off, -2 when the pool has connections, -3 when
        // the request disallows 0-RTT, and 0 when eligible. reportRequestStatus later sets 1 or 2
        // for requests on the early connection.
        if (NetworkConfig.getInstance().isZeroRttEnabled()) {
            if (!getConnectionPool().getConnections().isEmpty()) {
                RequestStatistics.of(request.id).setZeroRttStatus(-2);
            } else if (!request.enableZeroRtt) {
                RequestStatistics.of(request.id).setZeroRttStatus(-3);
            } else {
                RequestStatistics.of(request.id).setZeroRttStatus(0);
            }
        } else {
            RequestStatistics.of(request.id).setZeroRttStatus(-1);
        }
        // The early connection is returned only if it exists, the pool is still empty and the
        // request allows 0-RTT; otherwise the base class chooses.
        if (this.earlyDataConnection == null || !getConnectionPool().getConnections().isEmpty() || !request.enableZeroRtt) {
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt connection has been not choose. isEnable0Rtt: " + request.enableZeroRtt + " ConnectionsNum: " + getConnectionPool().getConnections().size() + " quicConnection0Rtt: " + this.earlyDataConnection + " is0rttCompliant: " + null + " url: " + request.url);
            }
        } else {
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt connection has been choose. url: " + request.url + " id:" + request.id);
            }
            return this.earlyDataConnection;
        }
        return (QuicConnection) super.selectConnection(request);
    }

    public void onConnectionOpened(QuicConnection quicConnection) {
        Object[] objArr = {quicConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3951939)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3951939);
            return;
        }
        super.onConnectionOpened(quicConnection);
        // Only the first opened connection after construction or disconnect is stored. If the
        // 0-RTT switch is off, the flag stays true and a later opening tries again.
        if (this.needSaveBestIp && NetworkConfig.getInstance().isZeroRttEnabled()) {
            MQuicAsyncClient.storageWriteString("last_best_ip", quicConnection.getIp());
            this.needSaveBestIp = false;
        }
    }

    @Override
    public void sendRequest(TunnelRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14500517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14500517);
            return;
        }
        super.sendRequest(request);
    }

    @Override
    public void cancelRequest(TunnelRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4779751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4779751);
            return;
        }
        super.cancelRequest(request);
    }

    public void onRequestBound(TunnelRequest request, QuicConnection quicConnection) {
        Object[] objArr = {request, quicConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4102829)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4102829);
            return;
        }
        super.onRequestBound(request, quicConnection);
        String id = request.id;
        // The base class has already run; an empty id only skips the statistics.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        // Bound and send start are marked together, and the IP ties the request to the connection
        // that carries it.
        RequestStatistics.of(id).markBound();
        RequestStatistics.of(id).markSendStart();
        RequestStatistics.of(id).setIp(quicConnection.getIp());
    }

    /**
     * Every pooled connection built here is a QuicConnection, so each carries its own
     * ConnectionStatHelper.
     */
    public QuicConnection newConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        Object[] objArr = {connectionConfig, socketAddress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11784064)) {
            return (QuicConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11784064);
        }
        return new QuicConnection(connectionConfig, socketAddress);
    }

    @Override
    public void setCallback(final TunnelCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12048313)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12048313);
            return;
        }
        // The given callback is wrapped, not stored directly. Statistics are recorded even when
        // the caller passes null, and each event is forwarded only if a callback exists.
        super.setCallback(new TunnelCallback() {
            @Override
            public void onSuccess(RequestSession session) {
                SessionResult result = session.result;
                RequestStatistics.Entry entry = RequestStatistics.of(result.requestId);
                // A locally handled result counts as successful only with a positive local status
                // code, so 0 or -1 is recorded as failure. Otherwise cost, 0-RTT status, sizes and
                // status code come from the network result.
                if (result.handledLocally) {
                    entry.setStatusCode(result.localStatusCode).setSuccess(result.localStatusCode > 0);
                } else {
                    entry.setCost(session.cost);
                    entry.setZeroRttStatus(session.zeroRttStatus);
                    entry.setRequestSize(result.requestSize);
                    entry.setResponseSize(result.responseSize);
                    entry.setStatusCode(result.statusCode);
                }
                // Statistics are written before the caller's onSuccess runs, so the caller sees
                // them already filled.
                if (callback != null) {
                    callback.onSuccess(session);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            @Override
            public void onError(RequestSession session, TunnelException exception) {
                if (callback != null) {
                    callback.onError(session, exception);
                }
            }

            @Override
            public void onMessage(RequestSession session, String message) {
                if (callback != null) {
                    callback.onMessage(session, message);
                }
            }
        });
    }

    public void onRequestFinished(TunnelRequest request, QuicConnection quicConnection, byte type) {
        Object[] objArr = {request, quicConnection, Byte.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4572982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4572982);
            return;
        }
        // Base handling runs first, then TunnelReporter records the finish with the same
        // arguments.
        super.onRequestFinished(request, quicConnection, type);
        TunnelReporter.reportFinished(request, quicConnection, type);
    }

    @Override
    public void setConnected(boolean connected) {
        // The boolean is passed to PatchProxy as a byte of 1 or 0.
        Object[] objArr = {Byte.valueOf(connected ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4890162)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4890162);
            return;
        }
        super.setConnected(connected);
        if (connected) {
            // Connected time is a nanoTime stamp, and -1 marks the tunnel as not connected.
            RequestStatistics.setConnectedTime(System.nanoTime());
        } else {
            RequestStatistics.setConnectedTime(-1L);
        }
    }

    public void onRequestProgress(TunnelRequest request, QuicConnection quicConnection, long value, int code, byte type) {
        Object[] objArr = {request, quicConnection, Long.valueOf(value), Integer.valueOf(code), Byte.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9560972)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9560972);
            return;
        }
        // Base handling first, then TunnelReporter gets the same progress value, code and type.
        super.onRequestProgress(request, quicConnection, value, code, type);
        TunnelReporter.reportProgress(request, quicConnection, value, code, type);
    }
}
