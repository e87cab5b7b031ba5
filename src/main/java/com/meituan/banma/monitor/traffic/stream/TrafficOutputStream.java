/*
 * Wraps an OutputStream to measure HTTP request traffic as it is written. Each write goes to the
 * wrapped stream first, then is counted into pendingBytes and fed to a request parser. When the
 * parser completes a message, onTrafficInfo tags it with a per-stream request id, passes it to the
 * listener's report and sends it through TrafficManager. Without a parser, countBytes calls
 * onThresholdExceeded once pendingBytes passes the threshold. Every write path funnels into
 * write(byte[], int, int), so each byte is counted once.
 */
package com.meituan.banma.monitor.traffic.stream;

import android.support.annotation.NonNull;

import com.meituan.banma.monitor.traffic.TrafficConfig;
import com.meituan.banma.monitor.traffic.TrafficManager;
import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.bean.SocketTrafficInfo;
import com.meituan.banma.monitor.traffic.di.ComponentHolder;
import com.meituan.banma.monitor.traffic.http.HttpParserLoader;
import com.meituan.banma.monitor.traffic.http.HttpTrafficListener;
import com.meituan.banma.monitor.traffic.http.HttpTrafficParser;
import com.meituan.banma.monitor.traffic.parser.HttpParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class TrafficOutputStream extends OutputStream implements HttpTrafficListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sequence for request ids on this stream, starting at 0.
     */
    public AtomicInteger requestCounter;
    @Inject
    public TrafficConfig config;
    public long pendingBytes;
    @Inject
    public TrafficManager reporter;
    @Inject
    public HttpParserLoader streamFactory;
    public long threshold;
    public StreamListener listener;
    public HttpTrafficParser nativeStream;
    public OutputStream wrapped;

    public TrafficOutputStream(StreamListener streamListener, OutputStream out) {
        if (PatchProxy.isSupport(new Object[]{streamListener, out}, this, changeQuickRedirect, 15657421)) {
            PatchProxy.accessDispatch(new Object[]{streamListener, out}, this, changeQuickRedirect, 15657421);
            return;
        }
        this.threshold = 16384L;
        this.pendingBytes = 0;
        this.requestCounter = new AtomicInteger(0);
        if (ComponentHolder.getComponent() != null) {
            ComponentHolder.getComponent().inject(this);
        }
        this.listener = streamListener;
        this.wrapped = out;
        if (this.config != null && this.config.isVerbose()) {
            // -1 makes every counted chunk exceed the threshold
            this.threshold = -1;
        }
        // A missing loader leaves no parser, so the threshold path handles counting.
        this.nativeStream = this.streamFactory != null ? this.streamFactory.createParser(HttpParser.MODE_REQUEST, this) : null;
    }

    @Override
    public synchronized void write(int oneByte) throws IOException {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(oneByte)}, this, changeQuickRedirect, 651080)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(oneByte)}, this, changeQuickRedirect, 651080);
        } else {
            // The cast keeps only the low 8 bits of oneByte, and the byte is routed through the
            // three-argument write.
            write(new byte[]{(byte) oneByte}, 0, 1);
        }
    }

    @Override
    public synchronized void write(@NonNull byte[] b) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, 732093)) {
            PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, 732093);
        } else {
            write(b, 0, b.length);
        }
    }

    @Override
    public synchronized void write(@NonNull byte[] b, int off, int len) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 12849838)) {
            PatchProxy.accessDispatch(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 12849838);
            return;
        }
        // Writing through first means a failed write throws before anything is counted or parsed.
        this.wrapped.write(b, off, len);
        countBytes(len);
        offerData(b, off, len);
    }

    @Override
    public synchronized void flush() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8772087)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8772087);
            return;
        }
        this.wrapped.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1262208)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1262208);
            return;
        }
        this.wrapped.close();
    }

    /**
     * Same rule as the input side: only when there is no parser does the count trigger
     * onThresholdExceeded, so under the default 16384 bytes do not fire and 16385 do.
     */
    public void countBytes(int bytes) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(bytes)}, this, changeQuickRedirect, 10529516)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(bytes)}, this, changeQuickRedirect, 10529516);
            return;
        }
        this.pendingBytes += (long) bytes;
        if (this.nativeStream == null && this.pendingBytes > this.threshold) {
            this.listener.onThresholdExceeded();
        }
    }

    /**
     * A parser failure drops the parser instead of failing the write, which switches this stream
     * to threshold counting.
     */
    public void offerData(byte[] b, int off, int len) {
        if (PatchProxy.isSupport(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 3094857)) {
            PatchProxy.accessDispatch(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 3094857);
            return;
        }
        HttpTrafficParser parser = this.nativeStream;
        if (parser != null) {
            try {
                parser.nativeOfferData(b, off, len);
            } catch (IOException e) {
                this.nativeStream = null;
            }
        }
    }

    /**
     * Returns the bytes written since the last drain or parsed request and zeroes the count in one
     * synchronized step.
     */
    public synchronized long drainPendingBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10232945)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10232945)).longValue();
        }
        long count = this.pendingBytes;
        this.pendingBytes = 0;
        return count;
    }

    @Override
    public void onTrafficInfo(HttpTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 11492352)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 11492352);
            return;
        }
        // These bytes are now covered by the parsed request, so the count starts over.
        this.pendingBytes = 0;
        // getAndIncrement returns the old value, so a stream with hash code 12345 tags its first
        // request 12345_0 and its second 12345_1.
        info.requestId = hashCode() + "_" + this.requestCounter.getAndIncrement();
        // The listener receives the request record here, while TrafficInputStream reads request
        // fields back through getTrafficInfo.
        this.listener.report(info);
        this.reporter.sendHttpTraffic(info);
        // Here the summed size goes in the second size slot, with zero in the first.
        this.reporter.sendSocketTraffic(new SocketTrafficInfo(0, info.getSumSize(), info.domain, 80));
    }
}
