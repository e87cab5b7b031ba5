/*
 * Service-side end of the Messenger link. A main-looper ServerHandler receives messages from the
 * main process, remembers the latest replyTo Messenger, tracks their sequence numbers and routes
 * them by message code. Codes of 40000 and above carry JSON waybill lists that update
 * ArriveDetectManager and then re-enter the handler as a list-changed event. Lower codes carry a
 * MatrixAlgEvent that is handed to a dispatcher chosen by code range. sendEvent sends events the
 * other way through the remembered replyTo, numbered with the outer counter, and getBinder exposes
 * the handler's Messenger for binding.
 */
package com.meituan.banma.matrix.waybill;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.dispatcher.AlgEventRouter;
import com.meituan.banma.matrix.waybill.dispatcher.MatrixAlgEventListener;
import com.meituan.banma.matrix.waybill.dispatcher.WaybillEventDispatcher;
import com.meituan.banma.matrix.waybill.dispatcher.WaybillListDispatcher;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WaybillIpcServer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wraps handler; its binder is what getBinder returns.
     */
    public Messenger messenger;
    public ServerHandler handler;
    /**
     * Sequence number for events sent to the main process; it is incremented before use, so the
     * first event carries 1.
     */
    public AtomicInteger counter;

    private static class ServerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Static, so every ServerHandler shares it. It holds the last sequence number seen from
         * the main process, with 0 meaning none yet, and it is separate from the outer counter
         * that numbers outgoing events.
         */
        public static final AtomicInteger counter = new AtomicInteger(0);
        /**
         * Null until the first incoming message with a replyTo; while it is null, sendReply drops
         * messages.
         */
        public Messenger replyMessenger;

        public ServerHandler(Looper looper) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{looper}, this, changeQuickRedirect, 16656894)) {
                PatchProxy.accessDispatch(new Object[]{looper}, this, changeQuickRedirect, 16656894);
            }
        }

        /**
         * A RemoteException is only logged, and the message is then lost without a retry.
         */
        public void sendReply(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 15591247)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 15591247);
                return;
            }

            if (replyMessenger != null) {
                try {
                    replyMessenger.send(msg);
                } catch (RemoteException e) {
                    Logger2.error("Waybill_IPC_server", e);
                }
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 11918558)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 11918558);
                return;
            }

            // The latest replyTo seen is kept. Every later outgoing event goes to that
            // Messenger.
            if (msg.replyTo != null) {
                replyMessenger = msg.replyTo;
            }

            // Runs for every message, including the -1 messages this handler posts to itself,
            // which syncCounter ignores.
            syncCounter(msg.arg1);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            // Only 40001 and 40002 come from sendWaybillList; any other code of 40000 or more
            // matches no case in handleWaybillData and is dropped there.
            if (msg.what >= 40000) {
                handleWaybillData(bundle, msg);
            } else {
                // The class loader is needed before getParcelable so MatrixAlgEvent can be rebuilt
                // from cross-process data.
                bundle.setClassLoader(MatrixAlgEvent.class.getClassLoader());
                MatrixAlgEvent event = bundle.getParcelable("event");
                if (event == null) {
                    return;
                }
                Logger2.info("Waybill_IPC", "[server]收到事件：" + event.eventKey);

                // A fresh dispatcher object is created for each event; codes with no matching
                // range get none.
                MatrixAlgEventListener dispatcher = selectDispatcher(event);
                if (dispatcher != null) {
                    dispatcher.onEvent(event);
                }

                // unpost runs whether or not a dispatcher was found.
                MatrixEventBus.getInstance().unpost(event);
            }
        }

        /**
         * Same rules as the client's check, in the other direction: 1 resets the count, a count of
         * 0 adopts the incoming value, and otherwise the local count steps by one. Example:
         * counter 3 and incoming 10 give counter 4, and |4 - 10| = 6 > 5, so mainSendEventError is
         * reported and the counter is set to 10.
         */
        private void syncCounter(int counterVal) {
            if (PatchProxy.isSupport(new Object[]{new Integer(counterVal)}, this, changeQuickRedirect, 15145972)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(counterVal)}, this, changeQuickRedirect, 15145972);
                return;
            }

            if (counterVal == -1) {
                return;
            }

            // main process was restarted
            if (counterVal == 1) {
                counter.set(1);
            } else {
                if (counter.get() == 0) {
                    counter.set(counterVal);
                } else {
                    counter.incrementAndGet();
                }
            }

            if (Math.abs(counter.get() - counterVal) > 5) {
                // 当前计数和main进程记录的计数相差超过5
                Map<String, Object> map = new HashMap<>();
                // Here mainCounter holds the incoming value and daemonCounter the local one, the
                // reverse of the client's report.
                map.put("mainCounter", counterVal);
                map.put("daemonCounter", counter.get());
                Monitor.report("mainSendEventError", map, 1);
                counter.set(counterVal);
            }
        }

        private void handleWaybillData(Bundle bundle, Message msg) {
            if (PatchProxy.isSupport(new Object[]{bundle, msg}, this, changeQuickRedirect, 1688586)) {
                PatchProxy.accessDispatch(new Object[]{bundle, msg}, this, changeQuickRedirect, 1688586);
                return;
            }

            String waybillList = bundle.getString("waybillList");
            Logger2.info("Waybill_IPC", "[server]收到数据：" + waybillList);
            // The TypeToken keeps the element type, so the JSON becomes a List of WaybillData
            // rather than untyped maps.
            List<WaybillData> data = JsonUtils.fromJsonType(waybillList, new TypeToken<List<WaybillData>>() {
            }.getType());

            MatrixAlgEvent event = null;
            // 40001 is the fetch list and 40002 the delivery list, matching the client's mapping
            // of event code 20 to 40002.
            if (msg.what == 40001) {
                ArriveDetectManager.getInstance().onFetchListChanged(data);
                event = new MatrixAlgEvent("fetchWaybillListChanged", null);
            } else if (msg.what == 40002) {
                ArriveDetectManager.getInstance().onDeliveryListChanged(data);
                event = new MatrixAlgEvent("deliveryWaybillListChanged", null);
            }

            if (event == null) {
                return;
            }
            // The follow-up event is posted to this same handler, not sent across processes, so it
            // goes through the normal event branch and its dispatcher on a later loop pass.
            Message newMsg = Message.obtain(this, event.getEventCode());
            newMsg.arg1 = -1; // we don't record the counter with waybillList event
            Bundle b = new Bundle();
            b.putParcelable("event", event);
            newMsg.setData(b);
            sendMessage(newMsg);
        }

        /**
         * Ranges are half-open: 10000–19999, 20000–29999 and 30000–39999; anything else returns
         * null.
         */
        private MatrixAlgEventListener selectDispatcher(MatrixAlgEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 7227437)) {
                return (MatrixAlgEventListener) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 7227437);
            }

            int eventCode = event.getEventCode();

            if (eventCode >= 10000 && eventCode < 20000) {
                return new AlgEventRouter();
            }
            if (eventCode >= 20000 && eventCode < 30000) {
                return new WaybillEventDispatcher();
            }
            if (eventCode >= 30000 && eventCode < 40000) {
                return new WaybillListDispatcher();
            }
            return null;
        }
    }

    /**
     * The instance is created when getInstance first reads this holder, and class initialization
     * makes that happen once.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final WaybillIpcServer instance = new WaybillIpcServer();

        public static WaybillIpcServer getInstance() {
            return instance;
        }
    }

    private WaybillIpcServer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2381926)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2381926);
            return;
        }
        counter = new AtomicInteger(0);
        // Handler and Messenger are built together, so the binder from getBinder always reaches
        // this handler.
        handler = new ServerHandler(Looper.getMainLooper());
        messenger = new Messenger(handler);
    }

    public static WaybillIpcServer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 555106)) {
            return (WaybillIpcServer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 555106);
        }
        return SingletonHolder.getInstance();
    }

    public IBinder getBinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4546488)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4546488);
        }

        return messenger != null ? messenger.getBinder() : null;
    }

    public void sendEvent(MatrixAlgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 14661614)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 14661614);
            return;
        }

        // Nothing is sent while handler is null.
        if (handler == null) {
            return;
        }
        // The first event after construction carries 1, which the client reads as a restart and
        // uses to reset its own count.
        counter.incrementAndGet();
        Message msg = Message.obtain(null, event.getEventCode());
        msg.arg1 = counter.get();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        msg.setData(bundle);

        Logger2.info("Waybill_IPC", "[server]发送事件：" + event.eventKey);

        // With no reply Messenger known yet, sendReply drops the message without queuing it.
        handler.sendReply(msg);
    }


}
