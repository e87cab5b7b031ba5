/*
 * Main-process end of a Messenger link to WaybillDaemonService. It binds to the service, sends
 * MatrixAlgEvent objects and JSON-encoded waybill lists to it, and receives events back on the
 * main looper. Each outgoing message carries an increasing sequence number in arg1 and a replyTo
 * Messenger, so the service can answer. While no service Messenger exists, messages are queued in
 * pendingMessages and a bind is started, and onServiceConnected flushes that queue. Incoming
 * events are checked against a local counter and then handed to this client's onAlgEvent, which
 * forwards them to each registered listener.
 */
package com.meituan.banma.matrix.waybill;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WaybillIpcClient implements AlgEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WaybillIpcClient instance;
    /**
     * Sequence number for outgoing messages. It is incremented before being read, so the first
     * message after construction carries 1, which the receiving side treats as a fresh start and
     * uses to reset its own count.
     */
    public AtomicInteger messageCounter;
    /**
     * Messages built while serviceMessenger is null, drained in insertion order by
     * sendPendingMessages once the service connects.
     */
    public List<Message> pendingMessages;
    public Context context;
    /**
     * Set by connect and cleared in onServiceDisconnected; while it is non-null, connect returns
     * at once, so repeated sends don't start extra bindings.
     */
    public ServiceConnection serviceConnection;
    /**
     * Set in onServiceConnected and cleared on disconnect; null means the send methods queue
     * messages instead of delivering them.
     */
    public Messenger serviceMessenger;
    /**
     * Attached as replyTo on every outgoing message so the service knows where to send events
     * back; its handler runs on the main looper.
     */
    public Messenger replyMessenger;
    // 来自守护进程的AlgEvent的监听器
    public List<AlgEventListener> listeners;

    public WaybillIpcClient() {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // normal body is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13736932)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13736932);
            return;
        }
        messageCounter = new AtomicInteger(0);
        replyMessenger = new Messenger(new ClientHandler(Looper.getMainLooper(), this));
        pendingMessages = new ArrayList<>();
    }

    private void sendPendingMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9833946)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9833946);
            return;
        }
        if (CollectionUtils.isNullOrEmpty(pendingMessages)) {
            return;
        }

        // Removing through the iterator takes a message out of the queue only after its send
        // succeeded; a message whose send throws stays queued for the next connection while the
        // loop continues with the rest.
        Iterator<Message> it = pendingMessages.iterator();
        while (it.hasNext()) {
            try {
                serviceMessenger.send(it.next());
                it.remove();
                Logger2.info("Waybill_IPC", "[client]发送缓存消息");
            } catch (Exception e) {
                Logger2.error("Waybill_IPC_client", e);
            }
        }
    }

    public static WaybillIpcClient getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1832729)) {
            return (WaybillIpcClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1832729);
        }

        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (WaybillIpcClient.class) {
                if (instance == null) {
                    instance = new WaybillIpcClient();
                }
            }
        }
        return instance;
    }

    public void connect(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14785972)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14785972);
            return;
        }
        if (serviceConnection != null) {
            return;
        }

        // The context is kept so the send methods can start a new bind after a disconnect.
        this.context = context;
        this.serviceConnection = new DaemonServiceConnection();
        Intent intent = new Intent();
        intent.setClass(context, WaybillDaemonService.class);

        try {
            // BIND_AUTO_CREATE starts the service if it isn't running; the connection arrives
            // later in DaemonServiceConnection, so sends made before then are queued.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger2.error("Waybill_IPC_client", e);
        }
    }

    @Override
    public void onAlgEvent(MatrixAlgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 14686960)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 14686960);
            return;
        }
        // Called by ClientHandler for each event received from the service; does nothing when no
        // listener is registered.
        if (CollectionUtils.isNullOrEmpty(listeners)) {
            return;
        }
        for (AlgEventListener listener : listeners) {
            listener.onAlgEvent(event);
        }
    }

    public void sendEvent(MatrixAlgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 4293985)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 4293985);
            return;
        }

        messageCounter.incrementAndGet();
        Message msg = Message.obtain(null, event.getEventCode());
        msg.arg1 = messageCounter.get();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        msg.setData(bundle);

        if (replyMessenger != null) {
            msg.replyTo = replyMessenger;
        }

        // When connected, the message goes out at once; a RemoteException is only logged, and the
        // message is not queued for a retry.
        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(msg);
                Logger2.info("Waybill_IPC", "[client]发送事件：" + event.eventKey);
            } catch (RemoteException e) {
                Logger2.error("Waybill_IPC_client", e);
            }

        } else {
            Logger2.info("Waybill_IPC", new String[]{"messenger is null, restart daemon process"});
            // Without a service Messenger the message is kept and a bind is started; because
            // onServiceDisconnected also cleared serviceConnection, connect really binds again
            // instead of returning early.
            if (pendingMessages != null) {
                pendingMessages.add(msg);
            }
            if (context != null) {
                connect(context);
            }
        }
    }

    public void sendWaybillList(int eventCode, List<WaybillData> waybills) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eventCode), waybills}, this, changeQuickRedirect, 11530483)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(eventCode), waybills}, this, changeQuickRedirect, 11530483);
            return;
        }

        messageCounter.incrementAndGet();
        // Event code 20 selects 40002, which the service treats as the delivery list; any other
        // code selects 40001, the fetch list. Both are 40000 or more, so the service routes them
        // to its waybill-data path instead of unparcelling an event.
        Message msg = Message.obtain(null, eventCode == 20 ? 40002 : 40001);
        msg.arg1 = messageCounter.get();
        Bundle bundle = new Bundle();
        // The list travels as a JSON string under "waybillList", and the service parses it back
        // into a List of WaybillData.
        bundle.putString("waybillList", JsonUtils.toJson2(waybills));
        msg.setData(bundle);

        if (replyMessenger != null) {
            msg.replyTo = replyMessenger;
        }

        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(msg);
                Logger2.info("Waybill_IPC", "[client]发送数据：" + JsonUtils.toJson2(waybills));
            } catch (RemoteException e) {
                Logger2.error("Waybill_IPC_client", e);
            }

        } else {
            // Same queue-and-rebind fallback as sendEvent.
            Logger2.info("Waybill_IPC", new String[]{"messenger is null, restart daemon process"});
            if (pendingMessages != null) {
                pendingMessages.add(msg);
            }
            if (context != null) {
                connect(context);
            }
        }
    }

    /**
     * Callbacks for the bind started in connect; Android delivers them on the main thread.
     */
    private class DaemonServiceConnection implements ServiceConnection {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DaemonServiceConnection() {
            if (PatchProxy.isSupport(new Object[]{WaybillIpcClient.this}, this, changeQuickRedirect, 2112863)) {
                PatchProxy.accessDispatch(new Object[]{WaybillIpcClient.this}, this, changeQuickRedirect, 2112863);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (PatchProxy.isSupport(new Object[]{name, service}, this, changeQuickRedirect, 3401705)) {
                PatchProxy.accessDispatch(new Object[]{name, service}, this, changeQuickRedirect, 3401705);
                return;
            }

            serviceMessenger = new Messenger(service);
            Logger2.info("Waybill_IPC", new String[]{"[client]connect waybillServer"});
            // Flushes messages queued while disconnected, now that serviceMessenger is set.
            sendPendingMessages();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 15708106)) {
                PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 15708106);
                return;
            }

            try {
                // Unbinding and clearing serviceConnection lets the next send start connect from
                // scratch; a failing unbind is only logged, so the fields are still reset.
                context.unbindService(this);
            } catch (Exception e) {
                Logger2.error("Waybill_IPC_client", e);
            }
            serviceMessenger = null;
            serviceConnection = null;
            Logger2.info("Waybill_IPC", new String[]{"[client]disconnect waybillServer"});
        }
    }

    /**
     * Receives events from the service on the main looper, checks their sequence numbers and
     * passes each event to the listener, which is the outer client.
     */
    private static class ClientHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Static, so every ClientHandler shares it; it holds the last sequence number seen from
         * the service, with 0 meaning none yet.
         */
        public static final AtomicInteger counter = new AtomicInteger(0);
        public AlgEventListener listener;

        public ClientHandler(Looper looper, AlgEventListener listener) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{looper, listener}, this, changeQuickRedirect, 3408258)) {
                PatchProxy.accessDispatch(new Object[]{looper, listener}, this, changeQuickRedirect, 3408258);
                return;
            }
            this.listener = listener;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 16715235)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 16715235);
                return;
            }

            Bundle bundle = msg.getData();
            // The class loader must be set before getParcelable so MatrixAlgEvent can be
            // unparcelled from data written by another process.
            bundle.setClassLoader(MatrixAlgEvent.class.getClassLoader());
            MatrixAlgEvent event = bundle.getParcelable("event");
            if (event == null) {
                return;
            }
            Logger2.info("Waybill_IPC", "[client]收到事件：" + event.eventKey);

            // The count is checked before delivery; a mismatch is reported, but the event is still
            // passed on.
            syncCounter(msg.arg1);

            if (listener != null) {
                listener.onAlgEvent(event);
            }
        }

        /**
         * Example: with counter at 0, arg1 7 sets it to 7; then arg1 8 steps it to 8, so there is
         * no gap. If arg1 then jumps to 15, the counter steps to 9, and |9 - 15| = 6 > 5, so
         * daemonSendEventError is reported and the counter is set to 15.
         */
        private void syncCounter(int counterVal) {
            if (PatchProxy.isSupport(new Object[]{new Integer(counterVal)}, this, changeQuickRedirect, 6844711)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(counterVal)}, this, changeQuickRedirect, 6844711);
                return;
            }

            // -1 marks messages kept outside the sequence and leaves the counter untouched.
            if (counterVal == -1) {
                return;
            }

            // daemon process was restarted
            if (counterVal == 1) {
                counter.set(1);
            } else {
                if (counter.get() == 0) {
                    counter.set(counterVal);
                } else {
                    counter.incrementAndGet();
                }
            }

            // A gap of up to 5 is tolerated. A larger gap is reported once, and the counter is
            // resynchronized to the sender's value so later messages compare against it.
            if (Math.abs(counter.get() - counterVal) > 5) {
                // 当前计数和daemon进程发送的计数相差超过5
                Map<String, Object> map = new HashMap<>();
                map.put("mainCounter", counter.get());
                map.put("daemonCounter", counterVal);
                Monitor.report("daemonSendEventError", map, 1);
                counter.set(counterVal);
            }
        }
    }
}
