/*
 * Moves traffic events onto a Handler's thread and hands them to the listener registered on
 * TrafficManager. Each send method wraps its argument in a Message with a fixed code: 1 for socket
 * traffic, 2 for HTTP traffic, 3 for HTTP detail and 4 for a network change.
 * TrafficHandler.handleMessage switches on that code, casts the object back and calls the matching
 * TrafficListener method. The handler and manager fields are dereferenced without checks, so both
 * must be assigned before the first send or handled message.
 */
package com.meituan.banma.monitor.traffic;

import android.os.Handler;
import android.os.Message;

import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.bean.SocketTrafficInfo;
import com.meituan.banma.monitor.traffic.log.TrafficLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrafficHandler handler;
    public TrafficManager manager;

    public void sendHttpTraffic(HttpTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 14148113)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 14148113);
        } else {
            // obtainMessage takes a pooled Message and sendToTarget queues it on the handler, so
            // this call returns before the listener runs.
            this.handler.obtainMessage(2, info).sendToTarget();
        }
    }

    public void sendHttpDetail(HttpTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 9176615)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 9176615);
        } else {
            this.handler.obtainMessage(3, info).sendToTarget();
        }
    }

    public void sendSocketTraffic(SocketTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 12515425)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 12515425);
        } else {
            this.handler.obtainMessage(1, info).sendToTarget();
        }
    }

    public void sendNetworkChange(boolean isWifi) {
        // The patch dispatcher receives the boolean boxed as a Byte: 1 for true, 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9843103)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9843103);
        } else {
            // Boxed here and unboxed in case 4 of handleMessage, so the two must stay in step.
            this.handler.obtainMessage(4, Boolean.valueOf(isWifi)).sendToTarget();
        }
    }

    /**
     * Uses Handler's no-argument constructor, so it delivers on the Looper of the thread that
     * constructs it; its dispatcher field must point back to the owning dispatcher.
     */
    class TrafficHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TrafficDispatcher dispatcher;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 13785693)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 13785693);
                return;
            }
            // The listener is looked up for each message, so a listener set later still gets the
            // events that follow. With no listener, every message, including unknown codes, is
            // dropped without logging.
            TrafficListener listener = this.dispatcher.manager.getListener();
            if (listener != null) {
                switch (msg.what) {
                    case 1:
                        SocketTrafficInfo socketInfo = (SocketTrafficInfo) msg.obj;
                        // Socket and HTTP records pass through ensureDefaults before reaching the
                        // listener; HTTP messages are first logged through toString.
                        listener.onSocketTraffic(SocketTrafficInfo.ensureDefaults(socketInfo));
                        return;
                    case 2:
                        TrafficLog.info(msg.obj.toString());
                        HttpTrafficInfo httpInfo = (HttpTrafficInfo) msg.obj;
                        listener.onHttpTraffic(HttpTrafficInfo.ensureDefaults(httpInfo));
                        return;
                    case 3:
                        TrafficLog.info(msg.obj.toString());
                        HttpTrafficInfo sniInfo = (HttpTrafficInfo) msg.obj;
                        listener.onHttpDetail(HttpTrafficInfo.ensureDefaults(sniInfo));
                        return;
                    case 4:
                        TrafficLog.info("network type change, isWifi=" + msg.obj);
                        listener.onNetworkChange(((Boolean) msg.obj).booleanValue());
                        return;
                    default:
                        TrafficLog.error("unknown message receive.");
                        return;
                }
            }
        }
    }
}
