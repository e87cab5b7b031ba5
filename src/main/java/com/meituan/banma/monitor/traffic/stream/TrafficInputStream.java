/*
 * Wraps an InputStream to measure HTTP response traffic as it is read. Every byte read is counted
 * into pendingBytes and, while a response parser exists, also fed to that parser. When the parser
 * completes a message, onTrafficInfo merges request fields from the listener and sends the record
 * through TrafficManager. Without a parser (none injected, or one that threw), countBytes instead
 * calls the listener's onThresholdExceeded once pendingBytes passes the threshold.
 * drainPendingBytes lets a caller take and clear the running count.
 */
package com.meituan.banma.monitor.traffic.stream;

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
import java.io.InputStream;

import javax.inject.Inject;

public class TrafficInputStream extends InputStream implements HttpTrafficListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    public TrafficConfig config;
    /**
     * Bytes read since the last drain or parsed message; both drainPendingBytes and onTrafficInfo
     * reset it to zero.
     */
    public long pendingBytes;
    @Inject
    public TrafficManager reporter;
    @Inject
    public HttpParserLoader streamFactory;
    /**
     * Count that pendingBytes must exceed before onThresholdExceeded fires; 16384 unless verbose
     * mode lowers it.
     */
    public long threshold;
    public StreamListener listener;
    /**
     * Response parser fed every byte read; it is null when no loader was injected or after it
     * threw, and null switches counting to the threshold path.
     */
    public HttpTrafficParser nativeStream;
    public InputStream wrapped;

    public TrafficInputStream(StreamListener streamListener, InputStream in) {
        if (PatchProxy.isSupport(new Object[]{streamListener, in}, this, changeQuickRedirect, 13965816)) {
            PatchProxy.accessDispatch(new Object[]{streamListener, in}, this, changeQuickRedirect, 13965816);
            return;
        }
        this.threshold = 16384L;
        this.pendingBytes = 0;
        // When no component exists the injected fields stay null, so no parser is created below
        // and only threshold counting runs.
        if (ComponentHolder.getComponent() != null) {
            ComponentHolder.getComponent().inject(this);
        }
        this.listener = streamListener;
        this.wrapped = in;
        if (this.config != null && this.config.isVerbose()) {
            // -1 makes every counted chunk exceed the threshold
            this.threshold = -1;
        }
        // The output stream parses requests, this one parses responses.
        if (this.streamFactory != null) {
            // This object is handed to the loader as the HttpTrafficListener for the new parser.
            this.nativeStream = this.streamFactory.createParser(HttpParser.MODE_RESPONSE, this);
        }
    }

    @Override
    public int read() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4537402)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4537402))
                           .intValue();
        }
        // Only a real byte is offered and counted; the -1 returned at end of stream passes through
        // untouched.
        int r = this.wrapped.read();
        if (r != -1) {
            // The parser takes an array, so the single byte is wrapped in a one-element array.
            byte[] data = {(byte) r};
            offerData(data, 0, 1);
            countBytes(1);
        }
        return r;
    }

    @Override
    public int read(byte[] b) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, 7847398)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, 7847398))
                           .intValue();
        }
        // Delegates so that offering and counting happen once, in the three-argument read.
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 5480888)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 5480888)).intValue();
        }
        int r = this.wrapped.read(b, off, len);
        // A result of 0 or -1 neither offers nor counts anything; only the r bytes actually filled
        // from off onward go to the parser, not the requested len.
        if (r > 0) {
            offerData(b, off, r);
            countBytes((long) r);
        }
        return r;
    }

    @Override
    public long skip(long n) throws IOException {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(n)}, this, changeQuickRedirect, 14261484)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Long.valueOf(n)}, this, changeQuickRedirect, 14261484)).longValue();
        }
        // Skipped bytes count toward the threshold but are never offered to the parser.
        long r = this.wrapped.skip(n);
        if (r > 0) {
            countBytes(r);
        }
        return r;
    }

    /**
     * Adds to the running count and, only when no parser is active, signals the listener once the
     * count passes the threshold. With the default 16384, two 8192-byte reads reach exactly 16384
     * and do not fire; one more byte makes 16385 and fires, and every later read fires again until
     * the count is drained or cleared.
     */
    public void countBytes(long bytes) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(bytes)}, this, changeQuickRedirect, 6729242)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(bytes)}, this, changeQuickRedirect, 6729242);
            return;
        }
        this.pendingBytes += bytes;
        if (this.nativeStream == null && this.pendingBytes > this.threshold) {
            this.listener.onThresholdExceeded();
        }
    }

    @Override
    public int available() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12446668)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12446668))
                           .intValue();
        }
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3964454)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3964454);
            return;
        }
        this.wrapped.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(readlimit)}, this, changeQuickRedirect, 4850357)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(readlimit)}, this, changeQuickRedirect, 4850357);
            return;
        }
        // Bytes read again after a reset on the wrapped stream are offered and counted a second
        // time.
        this.wrapped.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6619948)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6619948);
            return;
        }
        this.wrapped.reset();
    }

    @Override
    public boolean markSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 294277)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 294277))
                           .booleanValue();
        }
        return this.wrapped.markSupported();
    }

    /**
     * Feeds bytes to the parser; if it throws, the parser is dropped for good, so later reads fall
     * back to threshold counting instead of failing the caller's read.
     */
    public void offerData(byte[] b, int off, int len) {
        if (PatchProxy.isSupport(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 15116560)) {
            PatchProxy.accessDispatch(new Object[]{b, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, 15116560);
            return;
        }
        // Reading the field once into a local makes the null check and the call use the same
        // parser even if the field is cleared in between.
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
     * Synchronized so that taking the count and zeroing it happen as one step for callers on other
     * threads.
     */
    public synchronized long drainPendingBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11580820)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11580820)).longValue();
        }
        long count = this.pendingBytes;
        this.pendingBytes = 0;
        return count;
    }

    @Override
    public void onTrafficInfo(HttpTrafficInfo info) {
        HttpTrafficInfo current;
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 1917102)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 1917102);
            return;
        }
        // The bytes are now covered by a parsed message, so the count starts over.
        this.pendingBytes = 0;
        // The response parser has no request-side details, so domain, path, method, requestId and
        // query URL are copied from the listener's current record when it has one; url is rebuilt
        // from them, for example domain a.com and path /x give a.com/x.
        current = this.listener.getTrafficInfo();
        if (current != null) {
            info.domain = current.domain;
            info.path = current.path;
            info.url = info.domain + info.path;
            info.requestId = current.requestId;
            info.urlWithQuery = current.urlWithQuery;
            info.method = current.method;
        }
        this.reporter.sendHttpDetail(info);
        // The summed size goes in the first size slot with zero in the second, the mirror of what
        // TrafficOutputStream sends.
        this.reporter.sendSocketTraffic(new SocketTrafficInfo(info.getSumSize(), 0, info.domain, 80));
    }
}
