/*
 * Small stream helpers: one closes a resource while dropping any IOException, and the other reads
 * an input stream to its end into a byte array.
 */
package com.meituan.banma.matrix.model.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing for null. Close errors are swallowed, so it fits only places where a failed
     * close needs no report.
     */
    public static void closeQuietly(Closeable closeable) {
        Object[] args = {closeable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 7191797)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 7191797);
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Null input gives null. The caller's stream is wrapped and then closed by the
     * try-with-resources, so the caller must not use it afterwards.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        Object[] args = {inputStream};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 9869051)) {
            return (byte[]) PatchProxy.accessDispatch(args, (Object) null, redirect, 9869051);
        }
        if (inputStream == null) {
            return null;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            // Reads in 4096-byte chunks until read returns -1. An empty stream yields an empty
            // array, not null.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
    }
}
