/*
 * Intercepts socket operations by wrapping another SocketImpl. Each overridden operation is
 * forwarded to the wrapped instance through Method handles that the static block resolves once.
 * After each call, refreshFields copies the wrapped instance's fd, address and ports into this
 * object's inherited fields, so callers see matching state. Streams given to callers are counting
 * wrappers that call back into this class as a StreamListener, and onThresholdExceeded drains
 * their byte counts into one SocketTrafficInfo per nonzero batch. HTTP records passed to report
 * wait in a queue, and any still queued at close or finalization are sent with status code -1.
 */
package com.meituan.banma.monitor.traffic.socket;

import com.meituan.banma.monitor.traffic.TrafficManager;
import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.bean.SocketTrafficInfo;
import com.meituan.banma.monitor.traffic.log.TrafficLog;
import com.meituan.banma.monitor.traffic.stream.StreamListener;
import com.meituan.banma.monitor.traffic.stream.TrafficInputStream;
import com.meituan.banma.monitor.traffic.stream.TrafficOutputStream;
import com.meituan.banma.monitor.traffic.util.AddressUtils;
import com.meituan.banma.monitor.traffic.util.MethodInvoker;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Delegates every call to a wrapped SocketImpl through reflection and counts the bytes
 * passing through its streams.
 */
public class TrafficSocketImpl extends SocketImpl implements StreamListener {
    /**
     * Wrapped implementation that does the real work. Every forwarded call targets it, and
     * refreshFields reads its inherited fields back afterwards.
     */
    public SocketImpl delegate;
    public TrafficManager reporter;

    /**
     * Remote targets recorded by the connect overloads. onThresholdExceeded and resolveHost use
     * them as fallbacks when the delegate's own address or port is not set.
     */
    public String host;
    public int remotePort;
    public InetAddress remoteAddress;
    public SocketAddress remoteSocketAddress;
    /**
     * Volatile so the double-checked creation in getInputStream and getOutputStream publishes a
     * fully built wrapper to other threads.
     */
    public volatile TrafficInputStream inputStreamWrapper;
    public volatile TrafficOutputStream outputStreamWrapper;
    /**
     * LinkedBlockingDeque is thread-safe, so report, getTrafficInfo and flushPendingInfos can run
     * on different threads without locking this instance.
     */
    public Queue<HttpTrafficInfo> trafficQueue = new LinkedBlockingDeque<>();

    public TrafficSocketImpl(SocketImpl delegate, TrafficManager reporter) {
        this.delegate = delegate;
        this.reporter = reporter;
        // Syncs fd, address and ports right away, in case the delegate was already created or
        // connected before being wrapped.
        refreshFields();
    }

    /**
     * Any IOException passes through unchanged. Any other throwable from MethodInvoker is counted
     * as a monitor failure and rethrown as an IOException. The fields are re-synced in every case,
     * including on failure.
     */
    public Object invokeReflect(Method method, Object receiver, Object... args) throws IOException {
        try {
            return MethodInvoker.invokeMethod(method, receiver, args);
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            recordFailure();
            throw toIOException(e);
        } finally {
            refreshFields();
        }
    }

    @Override
    public void create(boolean stream) throws IOException {
        invokeReflect(createMethod, delegate, stream);
    }

    @Override
    public void connect(String host, int port) throws IOException {
        // The target is stored before the call, so onThresholdExceeded still knows the hostname
        // and port even if connect throws.
        this.host = host;
        this.remotePort = port;
        invokeReflect(connectHostMethod, delegate, host, port);
    }

    @Override
    public void connect(InetAddress address, int port) throws IOException {
        this.remoteAddress = address;
        this.remotePort = port;
        invokeReflect(connectAddressMethod, delegate, address, port);
    }

    @Override
    public void connect(SocketAddress address, int timeout) throws IOException {
        // Only the address is kept here. remotePort stays at whatever an earlier connect set, 0 by
        // default.
        this.remoteSocketAddress = address;
        invokeReflect(connectSocketAddressMethod, delegate, address, timeout);
    }

    @Override
    public void bind(InetAddress address, int port) throws IOException {
        invokeReflect(bindMethod, delegate, address, port);
    }

    @Override
    public void listen(int backlog) throws IOException {
        invokeReflect(listenMethod, delegate, backlog);
    }

    @Override
    public void accept(SocketImpl socket) throws IOException {
        try {
            // The delegate's accept must fill a plain implementation. If the caller passes another
            // TrafficSocketImpl, that wrapper's own delegate is handed over instead.
            MethodInvoker.invokeMethod(acceptMethod, delegate, socket instanceof TrafficSocketImpl ? ((TrafficSocketImpl) socket).delegate : socket);
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            recordFailure();
            throw toIOException(e);
        } finally {
            refreshFields();
            // The accepted wrapper's fields are still those of its unconnected delegate, so it
            // must be re-synced too. Otherwise its fd and port would stay stale.
            if (socket instanceof TrafficSocketImpl) {
                ((TrafficSocketImpl) socket).refreshFields();
            }
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        try {
            // The delegate's stream is fetched on every call, but only the first one is wrapped.
            // Later calls return that same wrapper, so all bytes are counted in one place.
            InputStream streamIns = (InputStream) MethodInvoker.invokeMethod(getInputStreamMethod, delegate);
            if (inputStreamWrapper == null) {
                synchronized (this) {
                    if (inputStreamWrapper == null) {
                        inputStreamWrapper = new TrafficInputStream(this, streamIns);
                    }
                }
            }
            return inputStreamWrapper;
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            recordFailure();
            throw toIOException(e);
        } finally {
            refreshFields();
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        try {
            OutputStream streamOuts = (OutputStream) MethodInvoker.invokeMethod(getOutputStreamMethod, delegate);
            if (outputStreamWrapper == null) {
                synchronized (this) {
                    if (outputStreamWrapper == null) {
                        outputStreamWrapper = new TrafficOutputStream(this, streamOuts);
                    }
                }
            }
            return outputStreamWrapper;
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            recordFailure();
            throw toIOException(e);
        } finally {
            refreshFields();
        }
    }

    @Override
    public int available() throws IOException {
        try {
            // The reflective result is an Integer and is unboxed here.
            return (Integer) MethodInvoker.invokeMethod(availableMethod, delegate);
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            recordFailure();
            throw toIOException(e);
        } finally {
            refreshFields();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            MethodInvoker.invokeMethod(closeMethod, delegate);
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            recordFailure();
            throw toIOException(e);
        } finally {
            // Runs in finally, so remaining byte counts and queued HTTP records are reported even
            // when the delegate's close throws. Byte counts are sent first, then the queue is
            // flushed, then fields are re-synced.
            onThresholdExceeded();
            flushPendingInfos();
            refreshFields();
        }
    }

    @Override
    public void sendUrgentData(int data) throws IOException {
        invokeReflect(sendUrgentDataMethod, delegate, data);
    }

    @Override
    public void setOption(int optID, Object value) throws SocketException {
        try {
            // setOption and getOption are public through SocketOptions, so they are called
            // directly without reflection. A SocketException still propagates, but the fields are
            // re-synced first.
            delegate.setOption(optID, value);
        } finally {
            refreshFields();
        }
    }

    @Override
    public Object getOption(int optID) throws SocketException {
        try {
            return delegate.getOption(optID);
        } finally {
            refreshFields();
        }
    }

    @Override
    public void shutdownInput() throws IOException {
        invokeReflect(shutdownInputMethod, delegate);
    }

    @Override
    public void shutdownOutput() throws IOException {
        invokeReflect(shutdownOutputMethod, delegate);
    }

    /**
     * Unlike invokeReflect, this swallows every throwable, including IOException. It records a
     * failure and returns def, because the overridden getters declare no checked exceptions. The
     * cast to T is unchecked.
     */
    public <T> T invokeReflectOrDefault(Method method, Object receiver, T def, Object... args) {
        try {
            return (T) MethodInvoker.invokeMethod(method, receiver, args);
        } catch (Throwable e) {
            recordFailure();
            return def;
        } finally {
            refreshFields();
        }
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        return invokeReflectOrDefault(getFileDescriptorMethod, delegate, null);
    }

    @Override
    public InetAddress getInetAddress() {
        return invokeReflectOrDefault(getInetAddressMethod, delegate, null);
    }

    @Override
    public int getPort() {
        // -1 is returned when the reflective call fails, not the inherited port field.
        return invokeReflectOrDefault(getPortMethod, delegate, -1);
    }

    @Override
    public boolean supportsUrgentData() {
        return invokeReflectOrDefault(supportsUrgentDataMethod, delegate, false);
    }

    @Override
    public int getLocalPort() {
        return invokeReflectOrDefault(getLocalPortMethod, delegate, -1);
    }

    // Copies the delegate's fd, address and ports into this instance.
    private void refreshFields() {
        try {
            // Java only allows protected inherited fields to be read through references of this
            // subclass's type, not through a SocketImpl reference like delegate, so the Field
            // handles are needed.
            this.fd = (FileDescriptor) fdField.get(delegate);
            this.address = (InetAddress) addressField.get(delegate);
            Integer localPort = (Integer) localportField.get(delegate);
            // A missing value becomes -1, the same marker the getter fallbacks use.
            this.localport = (localPort == null) ? -1 : localPort;
            Integer port = (Integer) portField.get(delegate);
            this.port = port != null ? port : -1;
        } catch (Throwable t) {
            // Failures are logged and counted but not thrown. This keeps a sync failure in a
            // finally block from replacing the result or exception of the forwarded call.
            TrafficLog.logException(t);
            recordFailure();
        }
    }

    private IOException toIOException(Throwable throwable) {
        if (throwable instanceof IOException) {
            return (IOException) throwable;
        }
        return new IOException(throwable);
    }

    private void recordFailure() {
        reporter.getSocketMonitor().markFailure();
    }

    public long getInputBytes() {
        // Returns 0 when no input stream was ever requested, so a socket that only wrote data
        // still reports its output.
        return inputStreamWrapper != null ? inputStreamWrapper.drainPendingBytes() : 0;
    }

    public long getOutputBytes() {
        return outputStreamWrapper != null ? outputStreamWrapper.drainPendingBytes() : 0;
    }

    @Override
    public void onThresholdExceeded() {
        long input = getInputBytes();
        long output = getOutputBytes();
        // Nothing is sent when neither direction has pending bytes.
        if (input == 0 && output == 0) {
            return;
        }
        // The hostname passed to connect(String,int) is preferred. Otherwise an IP literal from
        // resolveHost is used, and the fixed marker string only when no address is known.
        String host = this.host != null ? this.host : resolveHost();
        if (host == null) {
            host = "__fail_get_address__";
        }
        // A port of 0 means the delegate has not set one. Then the port from connect is used: for
        // example, port 0 after connect("h", 8080) reports 8080.
        int port = this.port == 0 ? this.remotePort : this.port;
        reporter.sendSocketTraffic(new SocketTrafficInfo(input, output, host, port));
    }

    /**
     * Tries three sources in order: the address copied from the delegate, the InetAddress given to
     * connect, and the address inside an InetSocketAddress given to connect. An unresolved
     * InetSocketAddress has a null address and is skipped. Returns null if all three fail.
     */
    public String resolveHost() {
        String host;
        if (this.address != null && (host = AddressUtils.getIpAddress(this.address)) != null) {
            return host;
        }

        if (remoteAddress != null && (host = AddressUtils.getIpAddress(remoteAddress)) != null) {
            return host;
        }

        if (remoteSocketAddress instanceof InetSocketAddress) {
            InetAddress address = ((InetSocketAddress) remoteSocketAddress).getAddress();
            if (address != null && (host = AddressUtils.getIpAddress(address)) != null) {
                return host;
            }
        }

        return null;
    }

    @Override
    public void report(HttpTrafficInfo info) {
        trafficQueue.add(info);
    }

    @Override
    public HttpTrafficInfo getTrafficInfo() {
        // Returns null when the queue is empty.
        return trafficQueue.poll();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Covers sockets that are collected without close ever being called. Both steps also
            // run from close, so a closed socket can pass through them twice.
            onThresholdExceeded();
            flushPendingInfos();
        } finally {
            super.finalize();
        }
    }

    // Reports every still-queued HTTP record with status code -1, then empties the queue.
    private void flushPendingInfos() {
        HttpTrafficInfo info;
        while ((info = trafficQueue.poll()) != null) {
            // The new record carries only identifying fields from the queued one, with zeroed
            // numeric constructor arguments. Status code -1 marks a request that never completed
            // on this socket.
            HttpTrafficInfo copy = new HttpTrafficInfo(info.domain, info.path, 0L, 0L, 0, 0L, 0L, 0);
            copy.requestId = info.requestId;
            copy.method = info.method;
            copy.url = info.url;
            copy.urlWithQuery = info.urlWithQuery;
            copy.statusCode = -1;
            reporter.sendHttpDetail(copy);
        }
        // Each record is taken off the queue as it is sent, so a second flush, for example from
        // finalize after close, sends nothing again.
    }

    /**
     * Static handles shared by all instances and resolved once when the class loads. Forwarding
     * calls depend on them being set.
     */
    public static Method createMethod;
    public static Method connectHostMethod;
    public static Method connectAddressMethod;
    public static Method connectSocketAddressMethod;
    public static Method bindMethod;
    public static Method listenMethod;
    public static Method acceptMethod;
    public static Method getInputStreamMethod;
    public static Method getOutputStreamMethod;
    public static Method availableMethod;
    public static Method closeMethod;
    public static Method sendUrgentDataMethod;
    public static Method shutdownInputMethod;
    public static Method shutdownOutputMethod;
    public static Method getFileDescriptorMethod;
    public static Method getInetAddressMethod;
    public static Method getPortMethod;
    public static Method getLocalPortMethod;
    public static Method supportsUrgentDataMethod;
    public static Field fdField;
    public static Field addressField;
    public static Field portField;
    public static Field localportField;

    static {
        try {
            // getDeclaredMethod returns SocketImpl's abstract declarations. Invoking them on the
            // delegate dispatches to the delegate's own overrides. setAccessible is needed because
            // these members are protected.
            createMethod = SocketImpl.class.getDeclaredMethod("create", boolean.class);
            createMethod.setAccessible(true);
            connectHostMethod = SocketImpl.class.getDeclaredMethod("connect", String.class, int.class);
            connectHostMethod.setAccessible(true);
            connectAddressMethod = SocketImpl.class.getDeclaredMethod("connect", InetAddress.class, int.class);
            connectAddressMethod.setAccessible(true);
            connectSocketAddressMethod = SocketImpl.class.getDeclaredMethod("connect", SocketAddress.class, int.class);
            connectSocketAddressMethod.setAccessible(true);
            bindMethod = SocketImpl.class.getDeclaredMethod("bind", InetAddress.class, int.class);
            bindMethod.setAccessible(true);
            listenMethod = SocketImpl.class.getDeclaredMethod("listen", int.class);
            listenMethod.setAccessible(true);
            acceptMethod = SocketImpl.class.getDeclaredMethod("accept", SocketImpl.class);
            acceptMethod.setAccessible(true);
            getInputStreamMethod = SocketImpl.class.getDeclaredMethod("getInputStream");
            getInputStreamMethod.setAccessible(true);
            getOutputStreamMethod = SocketImpl.class.getDeclaredMethod("getOutputStream");
            getOutputStreamMethod.setAccessible(true);
            availableMethod = SocketImpl.class.getDeclaredMethod("available");
            availableMethod.setAccessible(true);
            closeMethod = SocketImpl.class.getDeclaredMethod("close");
            closeMethod.setAccessible(true);
            sendUrgentDataMethod = SocketImpl.class.getDeclaredMethod("sendUrgentData", int.class);
            sendUrgentDataMethod.setAccessible(true);
            shutdownInputMethod = SocketImpl.class.getDeclaredMethod("shutdownInput");
            shutdownInputMethod.setAccessible(true);
            shutdownOutputMethod = SocketImpl.class.getDeclaredMethod("shutdownOutput");
            shutdownOutputMethod.setAccessible(true);
            getFileDescriptorMethod = SocketImpl.class.getDeclaredMethod("getFileDescriptor");
            getFileDescriptorMethod.setAccessible(true);
            getInetAddressMethod = SocketImpl.class.getDeclaredMethod("getInetAddress");
            getInetAddressMethod.setAccessible(true);
            getPortMethod = SocketImpl.class.getDeclaredMethod("getPort");
            getPortMethod.setAccessible(true);
            getLocalPortMethod = SocketImpl.class.getDeclaredMethod("getLocalPort");
            getLocalPortMethod.setAccessible(true);
            supportsUrgentDataMethod = SocketImpl.class.getDeclaredMethod("supportsUrgentData");
            supportsUrgentDataMethod.setAccessible(true);
            // The same inherited fields that refreshFields reads from the delegate and writes into
            // this instance.
            fdField = SocketImpl.class.getDeclaredField("fd");
            fdField.setAccessible(true);
            addressField = SocketImpl.class.getDeclaredField("address");
            addressField.setAccessible(true);
            portField = SocketImpl.class.getDeclaredField("port");
            portField.setAccessible(true);
            localportField = SocketImpl.class.getDeclaredField("localport");
            localportField.setAccessible(true);
        } catch (Exception e) {
            // Any failed lookup aborts class initialization, so the class cannot be loaded rather
            // than running with null handles.
            throw new RuntimeException(e);
        }
    }
}
