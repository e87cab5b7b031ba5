/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore): reads an archived array. The archive
 * (written by JSExecutor) is a 6-byte header whose last byte is the element tag ('B' bool,
 * 'D' double, 'S' string), then the element count and the elements as java.io.DataOutput writes
 * them, each string as its UTF-8 byte count and bytes.
 */
package com.dianping.jscore.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Unarchived {
    private final byte[] data;
    private DataInputStream in;

    public Unarchived(byte[] data) {
        this.data = data;
        rewind();
    }

    public byte[] rawData() {
        return data;
    }

    public void rewind() {
        in = new DataInputStream(new ByteArrayInputStream(data, 6, Math.max(0, data.length - 6)));
    }

    public boolean[] readBoolArray() throws IOException {
        boolean[] out = new boolean[in.readInt()];
        for (int i = 0; i < out.length; i++) {
            out[i] = in.readBoolean();
        }
        return out;
    }

    public double[] readDoubleArray() throws IOException {
        double[] out = new double[in.readInt()];
        for (int i = 0; i < out.length; i++) {
            out[i] = in.readDouble();
        }
        return out;
    }

    public String[] readStringArray() throws IOException {
        String[] out = new String[in.readInt()];
        for (int i = 0; i < out.length; i++) {
            byte[] text = new byte[in.readInt()];
            in.readFully(text);
            out[i] = new String(text, StandardCharsets.UTF_8);
        }
        return out;
    }
}
