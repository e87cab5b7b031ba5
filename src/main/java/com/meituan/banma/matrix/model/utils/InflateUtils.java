/*
 * Fully decompresses a zlib-format byte array in memory with java.util.zip.Inflater, and returns
 * null instead of throwing when the data is malformed or truncated.
 */
package com.meituan.banma.matrix.model.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;

public class InflateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] inflate(byte[] data) throws IOException {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 3829597)) {
            return (byte[]) PatchProxy.accessDispatch(args, (Object) null, redirect, 3829597);
        }
        // The compressed length is only a starting capacity, and the stream grows as output
        // arrives. A null array throws here, before the try block.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Getting no output while the inflater wants more input or a preset dictionary
                // means the data ended early; without this check the loop would spin forever. The
                // exception is caught below and turned into null.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("Incomplete compressed data");
                }
                byteArrayOutputStream.write(buffer, 0, count);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // end frees the inflater's native memory on every path, including failure.
            inflater.end();
            byteArrayOutputStream.close();
        }
    }
}
