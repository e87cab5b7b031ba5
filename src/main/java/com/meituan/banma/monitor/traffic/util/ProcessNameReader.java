/*
 * Finds the current process name by reading /proc/self/cmdline once and caching it, then tests
 * whether that name ends with ":traffic". getProcessName is synchronized and guarded by
 * nameChecked, so the file is read at most once per instance, even when the read fails.
 * readCmdline reads up to 64 bytes, cuts them at the first zero byte found by indexOfByte, and
 * closes the stream through closeQuietly.
 */
package com.meituan.banma.monitor.traffic.util;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public class ProcessNameReader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached result; it stays null until a read succeeds, and for good if the read fails.
     */
    public String processName;
    /**
     * Set before the read, so a failed read is never retried and a null name stays cached.
     */
    public boolean nameChecked;

    public synchronized String getProcessName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6864213)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6864213);
        }
        if (!this.nameChecked) {
            this.nameChecked = true;
            try {
                // An IOException is swallowed here; processName then remains null and
                // isTrafficProcess reports false.
                this.processName = readCmdline();
            } catch (IOException e) {
            }
        }
        return this.processName;
    }

    private static String readCmdline() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11865808)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11865808);
        }
        // cmdline holds the arguments separated by zero bytes, and only the first 64 bytes are
        // read, so a longer name is cut short.
        byte[] buffer = new byte[64];
        // Stays true until the read succeeds, so a close error cannot hide an exception from the
        // read; after a good read, a close failure is thrown.
        boolean ignoreCloseErrors = true;
        FileInputStream is = new FileInputStream("/proc/self/cmdline");
        try {
            int bytesRead = is.read(buffer);
            ignoreCloseErrors = false;
            // Bytes "com.app:traffic\0..." give nameLength 15, so the name is those 15 bytes; a
            // result of 0 or -1 falls back to the full read length.
            int nameLength = indexOfByte(buffer, 0, bytesRead, (byte) 0);
            return new String(buffer, 0, nameLength > 0 ? nameLength : bytesRead);
        } finally {
            closeQuietly(is, ignoreCloseErrors);
        }
    }

    /**
     * Scans from index 0 across the whole buffer and returns the first index holding value, or -1
     * when no byte matches.
     */
    private static int indexOfByte(byte[] buffer, int start, int end, byte value) {
        Object[] objArr = {buffer, new Integer(start), new Integer(end), new Byte(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 369106)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 369106)).intValue();
        }
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static void closeQuietly(Closeable closeable, boolean ignoreErrors) throws IOException {
        Object[] objArr = {closeable, new Byte(ignoreErrors ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 436687)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 436687);
        } else if (closeable != null) {
            if (ignoreErrors) {
                try {
                    closeable.close();
                } catch (IOException e) {
                }
            } else {
                closeable.close();
            }
        }
    }

    public boolean isTrafficProcess(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4486239)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4486239)).booleanValue();
        }
        String name = getProcessName();
        // Only a name ending in ":traffic" counts: "com.app:traffic" gives true, while "com.app"
        // or a name that could not be read gives false.
        if (name == null || !name.endsWith(":traffic")) {
            return false;
        }
        return true;
    }

    /**
     * Reports the running platform's API level.
     */
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
