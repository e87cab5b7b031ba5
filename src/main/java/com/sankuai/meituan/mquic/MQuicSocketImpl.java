/*
 * Adapts an asynchronous QUIC client to the TunnelSocket interface. connect creates an
 * MQuicAsyncClient with this object as its event listener, and write opens a new stream for each
 * buffer. Events arrive through onReceiveQuicEvent, and received chunks are queued per stream in
 * readQueues. A message is then posted to a shared handler thread, whose handleMessage calls the
 * listener's onReadable so the caller can pull bytes with read. Bytes a stream cannot take at once
 * are kept in pendingWrites and flushed on writable events. quicClient is set only by connect, so
 * writes and data getters depend on connect having run first.
 */
package com.sankuai.meituan.mquic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.utils.AddressUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class MQuicSocketImpl implements Handler.Callback, TunnelSocket, MQuicAsyncClient.QuicEventListener {
    /**
     * Most methods here start by asking PatchProxy.isSupport whether a replacement is registered
     * for their numeric id; if so, they hand their arguments to PatchProxy.accessDispatch and
     * return its result instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Received data chunks per stream, waiting to be read.
    public ConcurrentHashMap<Integer, ConcurrentLinkedDeque<byte[]>> readQueues;
    /**
     * Created by connect and used by every read, write and data getter; methods that check it
     * treat null as not connected, and write fails through reportWriteError.
     */
    public volatile MQuicAsyncClient quicClient;

    /**
     * Receives connection, error, early-data and readable notifications; enqueueRead drops
     * incoming data while this is null.
     */
    public volatile TunnelSocket.Callback listener;
    /**
     * Handler on readThread with this object as its callback, so each message it is sent ends up
     * in handleMessage on that thread.
     */
    public com.dianping.nvtunnelkit.core.SharedHandlerThread.CallbackHandler readHandler;
    public com.dianping.nvtunnelkit.core.SharedHandlerThread readThread;
    // Unwritten remainders per stream, flushed once the stream becomes writable again.
    public ConcurrentHashMap<Long, byte[]> pendingWrites;
    /**
     * Filled from the event data of a successful connect; logged on close and passed to
     * onConnected.
     */
    public String connectionId = null;
    /**
     * Wall-clock times recorded at steps of connect and on connect success, merged into the
     * handshake trace the first time it is built.
     */
    public ConcurrentHashMap<String, Long> timestamps;
    /**
     * Cache for getHandshakeTrace; once set it is returned as is, so later timestamps are not
     * added to it.
     */
    public volatile JSONObject handshakeTrace;
    /**
     * Single-thread executor used for writable-event flushes when MQuicConfig.switchSocketCb is
     * on, which keeps those flushes in order.
     */
    public ExecutorService writeExecutor;

    public MQuicSocketImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 161521)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 161521);
            return;
        }
        readQueues = new ConcurrentHashMap();
        pendingWrites = new ConcurrentHashMap<>();
        timestamps = new ConcurrentHashMap<>();
        // The read thread is obtained from a shared factory, so close removes only this object's
        // handler rather than stopping the thread.
        writeExecutor = Jarvis.newSingleThreadExecutor("mquic_write_v2", "tunnel_kit_mquic_socket_write", 60L);
        readThread = com.dianping.nvtunnelkit.core.SharedHandlerThread.Factory.obtain("mquic_read_v2");
        readHandler = readThread.createHandler(this);
    }

    @Override
    public void setCallback(TunnelSocket.Callback callback) {
        listener = callback;
    }

    /**
     * timeout is not used on this path; it delegates with no early data.
     */
    @Override
    public void connect(long timeout, SocketAddress socketAddress) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(timeout), socketAddress}, this, changeQuickRedirect, 14891018)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeout), socketAddress}, this, changeQuickRedirect, 14891018);
        } else {
            connect(timeout, socketAddress, null);
        }
    }

    /**
     * Only an InetSocketAddress starts a connection; any other address returns without creating a
     * client, so isConnected stays false. The outcome is reported asynchronously through
     * onReceiveQuicEvent.
     */
    @Override
    public void connect(long timeout, SocketAddress socketAddress, ByteBuffer byteBuffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(timeout), socketAddress, byteBuffer}, this, changeQuickRedirect, 2894024)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeout), socketAddress, byteBuffer}, this, changeQuickRedirect, 2894024);
            return;
        }
        if (MQuicLog.debugEnabled) {
            Log.d("MQuicSocketImpl", "quic connect");
        }
        timestamps.put("a01", System.currentTimeMillis());
        if (socketAddress instanceof InetSocketAddress) {
            final String host = AddressUtils.getHostAddress(socketAddress);
            final int port = ((InetSocketAddress) socketAddress).getPort();
            timestamps.put("a02", System.currentTimeMillis());
            quicClient = new MQuicAsyncClient(this);
            // The whole backing array of the buffer is passed as early data, regardless of its
            // position or limit.
            quicClient.startConnecion(host, port, byteBuffer == null ? null : byteBuffer.array());
        }
    }

    /**
     * Writes the whole backing array of the buffer to a newly created stream and returns the
     * stream id, not a byte count, so the caller matches later read calls by that id. For example,
     * with 10 bytes, a first write of 6 and a stream that is no longer writable, the last 4 bytes
     * are stored in pendingWrites to be sent by onStreamWritable.
     */
    @Override
    public int write(ByteBuffer byteBuffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{byteBuffer}, this, changeQuickRedirect, 6677048)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{byteBuffer}, this, changeQuickRedirect, 6677048)).intValue();
        }
        // reportWriteError throws, so execution continues past these checks only when PatchProxy
        // takes over that method.
        if (quicClient == null) {
            reportWriteError("quic write error with null quic client");
        }
        long createStream = quicClient.createStream();
        if (createStream < 0) {
            reportWriteError("quic write error with invalid streamId");
        }
        byte[] array = byteBuffer.array();
        int length = array.length;
        int written = 0;
        int remaining;
        byte[] rest;
        while (true) {
            // Each pass offers the whole current array; the return value is how many leading bytes
            // the client accepted.
            int write = quicClient.write(createStream, array, array.length, true);
            if (write < 0) {
                reportWriteError("quic write error with except len");
            }
            written += write;
            remaining = length - written;
            rest = new byte[remaining];
            // The offset is write, not written, because array already holds only the unsent tail
            // after the first pass; the remaining count is still measured against the original
            // length.
            System.arraycopy(array, write, rest, 0, remaining);
            // The loop stops when all bytes are accepted or the client reports the stream as not
            // writable, leaving rest as the unsent tail.
            if (!quicClient.canWrite(createStream) || remaining <= 0) {
                break;
            }
            array = rest;
        }
        if (length - written > 0) {
            if (MQuicLog.debugEnabled) {
                MQuicLog.debug("MQuicSocketImpl", "store buff with streamId " + createStream);
            }
            pendingWrites.put(Long.valueOf(createStream), rest);
            // If the stream became writable between the last write and storing the tail, no
            // writable event may follow, so the flush runs here at once.
            if (quicClient.canWrite(createStream)) {
                onStreamWritable(createStream);
            }
        }
        return (int) createStream;
    }

    /**
     * Records one MQUIC_WRITE_ERROR metric tagged with the reason and then throws, which ends the
     * calling write.
     */
    private void reportWriteError(String reason) throws IOException {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 15819910)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 15819910);
            return;
        }
        MetricMonitor monitor = new MetricMonitor(390, dianping.com.nvlinker.NVLinker.getContext(), dianping.com.nvlinker.NVLinker.getUnionId());
        monitor.addTag("reason", reason);
        monitor.addValues("MQUIC_WRITE_ERROR", new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f)))).send();
        throw new IOException(reason);
    }

    /**
     * Called on writable events (105), and by write() when the stream is writable right after its
     * tail is stored. This does nothing unless write() or an earlier flush left a tail for this
     * stream.
     */
    private synchronized void onStreamWritable(final long streamId) {
        // The method is synchronized, so a flush from the write executor and one started inline by
        // write cannot interleave on the same pending tail.
        if (PatchProxy.isSupport(new Object[]{new Long(streamId)}, this, changeQuickRedirect, 1187120)) {
            PatchProxy.accessDispatch(new Object[]{new Long(streamId)}, this, changeQuickRedirect, 1187120);
            return;
        }
        if (pendingWrites == null || !pendingWrites.containsKey(Long.valueOf(streamId))) {
            return;
        }
        if (MQuicLog.debugEnabled) {
            MQuicLog.debug("MQuicSocketImpl", "do stream writable " + streamId);
        }
        byte[] data = pendingWrites.get(Long.valueOf(streamId));
        int length = data.length;
        int written = 0;
        while (true) {
            // Same loop as in write: offer the whole tail, then keep what was not accepted. For
            // example, a 10-byte tail with writes of 6 and then 4 ends with remaining at 0, and
            // the entry is removed.
            int write = quicClient.write(streamId, data, data.length, true);
            // On a negative result the loop stops with data unchanged, so the full current tail
            // stays stored for the next writable event.
            if (write < 0) {
                break;
            }
            written += write;
            int remaining = length - written;
            byte[] rest = new byte[remaining];
            System.arraycopy(data, write, rest, 0, remaining);
            if (!quicClient.canWrite(streamId) || remaining <= 0) {
                data = rest;
                break;
            }
            data = rest;
        }
        // A leftover tail replaces the stored one; a fully sent tail removes the entry, so later
        // writable events for this stream do nothing.
        if (length - written > 0) {
            pendingWrites.replace(Long.valueOf(streamId), data);
        } else {
            pendingWrites.remove(Long.valueOf(streamId));
        }
    }

    /**
     * Copies queued chunks into the buffer in arrival order until the buffer is full or the queue
     * is empty, and returns the buffer's position afterwards. That position counts bytes already
     * in the buffer before the call. It returns -1 when the buffer has zero capacity or no room.
     * For example, with 5 bytes free and chunks of 3 and 4 bytes, the 3-byte chunk goes in whole
     * and 2 bytes of the next one follow. A 2-byte remainder is left at the head, and the result
     * is 5 for a buffer that started at position 0.
     */
    @RequiresApi(api = 21)
    private int drainReadQueue(ByteBuffer byteBuffer, ConcurrentLinkedDeque<byte[]> concurrentLinkedDeque) {
        if (PatchProxy.isSupport(new Object[]{byteBuffer, concurrentLinkedDeque}, this, changeQuickRedirect, 2516061)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{byteBuffer, concurrentLinkedDeque}, this, changeQuickRedirect, 2516061)).intValue();
        }
        int capacity = byteBuffer.capacity();
        int remaining = byteBuffer.remaining();
        if (capacity > 0 && remaining > 0) {
            while (remaining > 0 && concurrentLinkedDeque.size() > 0) {
                // Reading from the head and putting any remainder back at the head keeps stream
                // bytes in order across several read calls.
                byte[] first = concurrentLinkedDeque.getFirst();
                if (remaining >= first.length) {
                    byteBuffer.put(first);
                    concurrentLinkedDeque.removeFirst();
                    if (MQuicLog.debugEnabled) {
                        MQuicLog.debug("MQuicSocketImpl", String.format("QUIC_EVENT_READ_DATA consume all  %d", Integer.valueOf(first.length)));
                    }
                } else {
                    // Take what fits and put the rest back at the head of the queue.
                    byteBuffer.put(first, 0, remaining);
                    byte[] rest = new byte[first.length - remaining];
                    System.arraycopy(first, remaining, rest, 0, first.length - remaining);
                    concurrentLinkedDeque.removeFirst();
                    concurrentLinkedDeque.addFirst(rest);
                    if (MQuicLog.debugEnabled) {
                        MQuicLog.debug("MQuicSocketImpl", String.format("QUIC_EVENT_READ_DATA consume splice %d, retain %d ", Integer.valueOf(remaining), Integer.valueOf(first.length - remaining)));
                    }
                }
                remaining = byteBuffer.remaining();
            }
            return byteBuffer.position();
        }
        return -1;
    }

    /**
     * Pull side of the read path: after onReadable names a stream, the caller reads its queued
     * bytes here. -1 means no client, no queue for the stream, an empty queue or a full buffer.
     */
    @Override
    @RequiresApi(api = 21)
    public int read(ByteBuffer byteBuffer, int streamId) throws IOException {
        if (PatchProxy.isSupport(new Object[]{byteBuffer, new Integer(streamId)}, this, changeQuickRedirect, 11349757)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{byteBuffer, new Integer(streamId)}, this, changeQuickRedirect, 11349757)).intValue();
        }
        if (quicClient == null) {
            return -1;
        }
        int result = -1;
        try {
            ConcurrentLinkedDeque<byte[]> concurrentLinkedDeque = readQueues.get(Integer.valueOf(streamId));
            if (concurrentLinkedDeque == null || concurrentLinkedDeque.size() <= 0) {
                return -1;
            }
            result = drainReadQueue(byteBuffer, concurrentLinkedDeque);
            // The same deque object is put back under its key, so any chunks added meanwhile by
            // enqueueRead stay in it.
            readQueues.replace(Integer.valueOf(streamId), concurrentLinkedDeque);
            return result;
        } catch (Exception e) {
            MQuicLog.log("MQuicSocketImpl", "quic read exception");
            // result is still -1 unless the exception came after draining, in which case the bytes
            // already copied are reported.
            return result;
        }
    }

    @Override
    public boolean isConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3112632)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3112632)).booleanValue();
        }
        return quicClient != null && quicClient.isConnected();
    }

    /**
     * Lets the caller ask for another onReadable when data is still queued for a stream. Removing
     * pending messages with the same id first means at most one readable message per stream waits
     * on the handler.
     */
    @Override
    public void notifyReadable(int streamId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, 4988991)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, 4988991);
            return;
        }
        ConcurrentLinkedDeque<byte[]> concurrentLinkedDeque = readQueues.get(Integer.valueOf(streamId));
        if (concurrentLinkedDeque == null || concurrentLinkedDeque.size() <= 0) {
            return;
        }
        readHandler.removeMessages(streamId);
        readHandler.sendMessage(readHandler.obtainMessage(streamId));
    }

    /**
     * Returns the client's monitor data for a stream as a string, or null when there is no client
     * or no data.
     */
    @Override
    public String getMonitorData(int streamId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, 1265735)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(streamId)}, this, changeQuickRedirect, 1265735);
        }
        if (quicClient == null) {
            return null;
        }
        byte[] mquicMonitorData = quicClient.getMquicMonitorData(streamId);
        if (mquicMonitorData == null) {
            return null;
        }
        // A single byte is an error code rather than monitor data.
        if (mquicMonitorData.length == 1) {
            // The single byte is reported to TunnelMonitor as the status code of an
            // mquic_waterfull_error entry.
            com.dianping.nvtunnelkit.ext.TunnelMonitor.getInstance().pv4(0L, "mquic_waterfull_error", 0, 5, mquicMonitorData[0], 10, 10, 0, "", "", 100);
            return null;
        }
        return new String(mquicMonitorData);
    }

    /**
     * Same convention as getMonitorData: a one-byte result is reported as mquic_handshake_error
     * and yields null, anything longer is returned as a string.
     */
    @Override
    public String getHandshakeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5014146)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5014146);
        }
        if (quicClient == null) {
            return null;
        }
        byte[] mquicHandshakeData = quicClient.getMquicHandshakeData();
        if (mquicHandshakeData == null) {
            return null;
        }
        if (mquicHandshakeData.length == 1) {
            com.dianping.nvtunnelkit.ext.TunnelMonitor.getInstance().pv4(0L, "mquic_handshake_error", 0, 5, mquicHandshakeData[0], 10, 10, 0, "", "", 100);
            return null;
        }
        return new String(mquicHandshakeData);
    }

    /**
     * Builds the trace once by parsing the client's handshake trace bytes as JSON and adding every
     * recorded timestamp as a field, then caches it. Empty bytes or a parse failure return null
     * and leave the cache unset, so a later call tries again.
     */
    @Override
    public JSONObject getHandshakeTrace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8811218)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8811218);
        }
        if (quicClient == null) {
            return null;
        }
        try {
            if (handshakeTrace == null) {
                byte[] mquicHandshakeTrace = quicClient.getMquicHandshakeTrace();
                if (mquicHandshakeTrace == null || mquicHandshakeTrace.length == 0) {
                    return null;
                }
                handshakeTrace = new JSONObject(new String(mquicHandshakeTrace));
                Iterator<Map.Entry<String, Long>> it = timestamps.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> next = it.next();
                    handshakeTrace.put(next.getKey(), next.getValue());
                }
            }
            return handshakeTrace;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Appends an incoming chunk to its stream's queue, creating the queue on first data. The whole
     * array is queued; length is used only in the log line.
     */
    @RequiresApi(api = 21)
    private void enqueueRead(final int streamId, final byte[] data, int length) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamId), data, new Integer(length)}, this, changeQuickRedirect, 11605604)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamId), data, new Integer(length)}, this, changeQuickRedirect, 11605604);
            return;
        }
        // Data arriving before a listener is set, or with no client, is dropped rather than
        // queued.
        if (listener == null || quicClient == null || readQueues == null) {
            return;
        }
        if (MQuicLog.debugEnabled) {
            MQuicLog.debug("MQuicSocketImpl", "QUIC_EVENT_READ_DATA processRead " + length);
        }
        ConcurrentLinkedDeque<byte[]> concurrentLinkedDeque = readQueues.get(Integer.valueOf(streamId));
        if (concurrentLinkedDeque == null) {
            concurrentLinkedDeque = new ConcurrentLinkedDeque<>();
        }
        concurrentLinkedDeque.add(data);
        readQueues.put(Integer.valueOf(streamId), concurrentLinkedDeque);
    }

    /**
     * Removing the handler first stops handleMessage from running for this socket on the shared
     * thread before the connection is closed. Queued read data and pending write tails are not
     * cleared here.
     */
    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1544920)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1544920);
            return;
        }
        MQuicLog.log("MQuicSocketImpl", "java -> close, cid: " + connectionId);
        readThread.removeHandler(readHandler);
        if (quicClient != null) {
            quicClient.closeConn();
        }
    }

    /**
     * Handles events not tied to one socket by posting them to TaskDispatcher, so the caller's
     * thread only queues a task. Event 200 logs data as text. Event 201 sends a metric named by
     * the data string with value 1, tagged with every entry of extras plus device maker, SDK level
     * and network status. Any other event type is only logged.
     */
    public static void onReceiveQuicGlobalEvent(final int eventType, final int param, final byte[] data, final int dataLength, final HashMap<String, String> extras) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eventType), new Integer(param), data, new Integer(dataLength), extras}, null, changeQuickRedirect, 4813301)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(eventType), new Integer(param), data, new Integer(dataLength), extras}, null, changeQuickRedirect, 4813301);
        } else {
            com.dianping.nvtunnelkit.core.TaskDispatcher.getInstance().post(new Runnable() {

                public void run() {
                    switch (eventType) {
                        case 200:
                            MQuicLog.log("MQuicSocketImpl", new String(data));
                            return;
                        case 201:
                            try {
                                MetricMonitor monitor = new MetricMonitor(390, dianping.com.nvlinker.NVLinker.getContext(), dianping.com.nvlinker.NVLinker.getUnionId());
                                for (Map.Entry entry : extras.entrySet()) {
                                    monitor.addTag((String) entry.getKey(), (String) entry.getValue());
                                }
                                String manufacturer = Build.MANUFACTURER;
                                String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                                monitor.addTag("manufacturer", manufacturer);
                                monitor.addTag("os", sdkVersion);
                                monitor.addTag("network_status", String.valueOf(com.dianping.nvtunnelkit.utils.NetworkUtils.getNetworkStatus()));
                                monitor.addValues(new String(data), new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f)))).send();
                                return;
                            } catch (Throwable throwable) {
                                return;
                            }
                        default:
                            MQuicLog.debug("MQuicSocketImpl", "QUIC_EVENT_OTHER>>>" + eventType);
                            return;
                    }
                }
            });
        }
    }

    /**
     * Per-connection event entry point called by MQuicAsyncClient. param carries a stream id for
     * data, stream-close and writable events, and a status or flag for the others. data is read as
     * text for connection events.
     */
    @Override
    @RequiresApi(api = 21)
    public void onReceiveQuicEvent(final int eventType, final int param, final byte[] data, final int dataLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eventType), new Integer(param), data, new Integer(dataLength)}, this, changeQuickRedirect, 10188517)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(eventType), new Integer(param), data, new Integer(dataLength)}, this, changeQuickRedirect, 10188517);
            return;
        }
        boolean z = false;
        switch (eventType) {
            case 100:
                MQuicLog.debug("MQuicSocketImpl", "QUIC_EVENT_CONN_ERROR " + eventType);
                if (listener != null) {
                    listener.onError(new ConnectException("quic connect err."));
                }
                // These two status values, and only these, mark the QUIC version as not usable
                // through MQuicManager.
                if (param == -229 || param == -999) {
                    MQuicManager.setQuicVersionOk(false);
                }
                try {
                    // The event data is parsed as an integer for the report; if it is not numeric,
                    // the exception is swallowed and no report is sent.
                    com.dianping.nvtunnelkit.ext.TunnelMonitor.getInstance().pv4(0L, "mquic_connect", 0, 5, param, 10, 10, Integer.parseInt(new String(data)), "", "", 100);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 101:
                try {
                    // Marks the connect-success time alongside the ones recorded in connect, for
                    // getHandshakeTrace.
                    timestamps.put("a03", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    connectionId = new String(data);
                } catch (Exception e) {
                }
                if (listener != null) {
                    listener.onConnected(connectionId);
                }
                // The success report and log run on TaskDispatcher so onReceiveQuicEvent returns
                // without waiting on monitoring.
                com.dianping.nvtunnelkit.core.TaskDispatcher.getInstance().post(new Runnable() {

                    public void run() {
                        try {
                            MQuicLog.log("MQuicSocketImpl", "quic connect success dcid " + MQuicSocketImpl.this.connectionId);
                            com.dianping.nvtunnelkit.ext.TunnelMonitor.getInstance().pv4(0L, "mquic_connect", 0, 5, 200, 10, 10, param, "", "", 100);
                        } catch (Exception e) {
                        }
                    }
                });
                return;
            // A close is reported to the listener as an error, the same way a connect failure is,
            // so the caller sees both through onError.
            case 102:
                if (listener != null) {
                    listener.onError(new ConnectException("quic connect closed."));
                }
                try {
                    MQuicLog.log("MQuicSocketImpl", "quic connect closed dcid " + new String(data));
                    com.dianping.nvtunnelkit.ext.TunnelMonitor.getInstance().pv4(0L, "mquic_closed", 0, 5, param, 10, 10, 10, "", "", 100);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 103:
                // The chunk is queued before the message is posted, so handleMessage finds data
                // when it checks. Removing earlier messages for the stream merges bursts of data
                // events into one onReadable.
                enqueueRead(param, data, dataLength);
                readHandler.removeMessages(param);
                readHandler.sendMessage(readHandler.obtainMessage(param));
                return;
            case 104:
                // Stream closed: -10 asks the read handler to free the stream's queue.
                Message obtainMessage = readHandler.obtainMessage(-10);
                // Sent after any pending readable message for the stream on the same handler, so
                // the caller is told about queued data before the free request is handled.
                obtainMessage.arg1 = param;
                readHandler.sendMessage(obtainMessage);
                return;
            case 105:
                Runnable task = new Runnable() {

                    public void run() {
                        MQuicSocketImpl.this.onStreamWritable((long) param);
                        if (MQuicLog.debugEnabled) {
                            MQuicLog.debug("MQuicSocketImpl", "QUIC_EVENT_STREAM_WRITABLE " + eventType + " stream_id " + param);
                        }
                    }
                };
                // With the switch on and an executor present, the flush runs on the single write
                // thread; otherwise it runs inline on the thread that delivered the event.
                if (MQuicConfig.switchSocketCb) {
                    if (writeExecutor != null) {
                        writeExecutor.execute(task);
                        return;
                    }
                }
                task.run();
                return;
            case 107:
                if (MQuicLog.debugEnabled) {
                    MQuicLog.debug("MQuicSocketImpl", "Early data QUIC_EVENT_EARLY_DATA_ACCEPTED " + eventType + " accepted " + param);
                }
                TunnelSocket.Callback callback = listener;
                // Only the value 1 counts as accepted; any other value reports false.
                if (param == 1) {
                    z = true;
                }
                if (callback != null) {
                    callback.onEarlyDataAccepted(z);
                }
                return;
            default:
                MQuicLog.debug("MQuicSocketImpl", "QUIC_EVENT_OTHER>>>" + eventType);
                return;
        }
    }

    /**
     * Runs on readThread. A -10 message removes a closed stream's queue only when it is empty; a
     * non-empty or missing queue is logged and kept, so unread data can still be pulled with read.
     * Any other message id is a stream id, and the listener is told it is readable only if that
     * stream still has queued chunks. Every message is reported as handled.
     */
    public boolean handleMessage(@NonNull Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13541393)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13541393)).booleanValue();
        }
        if (message.what == -10) {
            if (MQuicLog.debugEnabled) {
                MQuicLog.debug("MQuicSocketImpl", "QUIC_EVENT_STREAM_CLOSED  stream_id " + message.arg1);
            }
            ConcurrentLinkedDeque<byte[]> concurrentLinkedDeque = readQueues.get(Integer.valueOf(message.arg1));
            if (concurrentLinkedDeque == null || concurrentLinkedDeque.size() != 0) {
                if (MQuicLog.debugEnabled) {
                    MQuicLog.debug("MQuicSocketImpl", String.format("QUIC_EVENT_READ_DATA free key err %d dataList size %d", Integer.valueOf(message.arg1), Integer.valueOf(concurrentLinkedDeque == null ? 0 : concurrentLinkedDeque.size())));
                }
            } else {
                readQueues.remove(Integer.valueOf(message.arg1));
                if (MQuicLog.debugEnabled) {
                    MQuicLog.debug("MQuicSocketImpl", String.format("QUIC_EVENT_READ_DATA free key  %d", Integer.valueOf(message.arg1)));
                }
            }
            if (MQuicLog.debugEnabled) {
                MQuicLog.debug("MQuicSocketImpl", String.format("QUIC_EVENT_READ_DATA active key  %d", Integer.valueOf(readQueues.size())));
            }
        } else {
            ConcurrentLinkedDeque<byte[]> concurrentLinkedDeque2 = readQueues.get(Integer.valueOf(message.what));
            if (concurrentLinkedDeque2 != null && concurrentLinkedDeque2.size() > 0) {
                // listener is not checked for null here, unlike in onReceiveQuicEvent; enqueueRead
                // only queues data while a listener is set.
                listener.onReadable(message.what);
            }
        }
        return true;
    }
}
