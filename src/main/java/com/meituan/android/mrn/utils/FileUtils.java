/*
 * Copies an input stream into a file and closes streams while ignoring close errors.
 * copyStreamToFile creates the target directory if needed, replaces any existing file, streams the
 * data in 4096-byte chunks, and reports the outcome as a boolean instead of throwing. closeQuietly
 * runs in its finally block, so both streams are released whether the copy succeeds or fails.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean copyStreamToFile(InputStream inputFile, File outputFile) {
        // When PatchProxy reports a redirect for this method, the redirected result is returned
        // and the body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{inputFile, outputFile}, null, changeQuickRedirect, 777996)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{inputFile, outputFile}, null, changeQuickRedirect, 777996);
        }
        if (inputFile == null || outputFile == null) {
            return false;
        }
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        // The old file is deleted before writing, so if the copy fails, none of the earlier
        // content remains.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputFile);
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            byte[] buf = new byte[4096];
            int l;
            // read returns -1 only at end of stream, and l can be less than 4096, so only the
            // first l bytes of buf are written.
            while ((l = bufferedInputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, l);
                outputStream.flush();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closing the buffered wrappers also closes the caller's inputFile and the underlying
            // FileOutputStream.
            closeQuietly(bufferedInputStream);
            closeQuietly(outputStream);
        }
    }

    public static void closeQuietly(Closeable stream) {
        if (PatchProxy.isSupport(new Object[]{stream}, null, changeQuickRedirect, 10533880)) {
            PatchProxy.accessDispatch(new Object[]{stream}, null, changeQuickRedirect, 10533880);
            return;
        }
        // A null stream returns early, so the finally block above can pass streams that were never
        // opened.
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
        }
    }
}
