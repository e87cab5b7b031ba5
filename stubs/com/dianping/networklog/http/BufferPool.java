// Stand-in for the Logan SDK's buffer pool (com.dianping.networklog.http.BufferPool): keeps released byte
// buffers, at most maxCount of them, and hands one back that is large enough before making a new one.
package com.dianping.networklog.http;

import java.util.ArrayList;
import java.util.List;

public class BufferPool {
    private final int maxCount;
    private final List<byte[]> buffers = new ArrayList<>();

    public BufferPool(int maxCount) {
        this.maxCount = maxCount;
    }

    public synchronized byte[] acquire(int size) {
        for (int i = 0; i < buffers.size(); i++) {
            if (buffers.get(i).length >= size) {
                return buffers.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer != null && buffers.size() < maxCount) {
            buffers.add(buffer);
        }
    }
}
