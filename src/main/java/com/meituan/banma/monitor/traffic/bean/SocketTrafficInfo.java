package com.meituan.banma.monitor.traffic.bean;

import android.text.TextUtils;

public class SocketTrafficInfo implements TrafficInfoOps<SocketTrafficInfo> {

    private static final String DEFAULT_KEY = "__unknown__";

    public String ip;
    public int port;
    public long byteSent;
    public long byteRecv;
    public long timestamp;
    public boolean isWifi;

    public SocketTrafficInfo() {
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Received bytes come before sent bytes in the parameters, the reverse of the field order.
     */
    public SocketTrafficInfo(long byteRecv, long byteSent, String ip, int port) {
        this.byteRecv = byteRecv;
        this.byteSent = byteSent;
        this.ip = ip;
        this.port = port;
        this.timestamp = System.currentTimeMillis();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "SocketTrafficInfo{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", byteSent=" + byteSent +
                ", byteRecv=" + byteRecv +
                ", timestamp=" + timestamp +
                ", isWifi=" + isWifi +
                '}';
    }

    @Override
    public String getId() {
        return this.ip + ":" + this.port + "_" + this.isWifi;
    }

    @Override
    public long getSumSize() {
        // Sum of both directions, e.g. 300 received and 200 sent gives 500.
        return byteRecv + byteSent;
    }

    @Override
    public void add(SocketTrafficInfo info) {
        // Unlike the HTTP record, no key is checked, so any two records can be merged; ip, port,
        // isWifi and timestamp keep this record's values.
        byteRecv += info.byteRecv;
        byteSent += info.byteSent;
    }

    /**
     * Only ip is defaulted; port stays as is, even at 0.
     */
    public static SocketTrafficInfo ensureDefaults(SocketTrafficInfo model) {
        if (model == null) return null;
        if (TextUtils.isEmpty(model.ip)) {
            model.ip = DEFAULT_KEY;
        }
        return model;
    }
}
