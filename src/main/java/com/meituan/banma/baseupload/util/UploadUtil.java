/*
 * Prepares files for upload: an MD5 digest read in 1 KB chunks feeds a one-line Base64 string, an
 * image is recompressed at falling quality until it fits a byte limit, and a status code counts as
 * success only when it equals 1.
 */
package com.meituan.banma.baseupload.util;

import android.util.Base64;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class UploadUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] computeFileMd5(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7967027)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7967027);
        }
        File file = new File(filePath);
        // A missing path or a directory returns null before any stream opens.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        // Try-with-resources closes the stream on every path; any exception, such as a read error
        // or MD5 being unavailable, is logged and gives null.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            digest = MessageDigest.getInstance("MD5");
            while (true) {
                // Only the count actually read is hashed, so a short last chunk adds no stale
                // buffer bytes.
                int count = fileInputStream.read(buffer, 0, 1024);
                if (count == -1) {
                    break;
                }
                digest.update(buffer, 0, count);
            }
        } catch (Exception e) {
            Logger2.debug("UploadUtil", e);
            return null;
        }
        return digest.digest();
    }

    public static String getFileMd5Base64(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 17780)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 17780);
        }
        byte[] md5 = computeFileMd5(filePath);
        // Base64.DEFAULT adds line breaks, so they are stripped. A 16-byte MD5 gives 24
        // characters. Returns "" rather than null when hashing fails.
        return md5 != null ? Base64.encodeToString(md5, Base64.DEFAULT).replaceAll("\n", "") : "";
    }

    /**
     * maxFileSize is the size limit in bytes and maxDimension is passed through to compressImage. Returns the original
     * path when the file already fits.
     */
    public static String createUploadSuitPic(String rawFilePath, int maxFileSize, int maxDimension) {
        Object[] objArr = {rawFilePath, Integer.valueOf(maxFileSize), Integer.valueOf(maxDimension)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16674536)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16674536);
        }
        File file = new File(rawFilePath);
        File result = file;
        // Starts at 105 so the first pass, after the decrement, uses 95.
        int quality = 105;
        // File.length is 0 for a missing file, so a missing path passes here and comes back
        // unchanged.
        if (file.length() <= ((long) maxFileSize)) {
            return file.getAbsolutePath();
        }
        // Lower the quality step by step until the file fits the size limit
        while (result != null && result.length() > ((long) maxFileSize)) {
            // Tries 95, 85, ..., 5; the next step reaches -5 and stops, so at most ten
            // compressions run and the last one may still exceed the limit.
            quality -= 10;
            if (quality <= 0) {
                break;
            }
            // Each pass recompresses the original file, not the last output, passing whether its
            // path ends in ".png".
            result = ImageUtils.compressImage(rawFilePath, quality, rawFilePath.endsWith(".png"), true, maxDimension);
        }
        if (result != null) {
            Logger2.debug("UploadUtil", "length" + (result.length() / 1024));
        } else {
            Logger2.error("UploadUtil", "createUploadSuitPic is null, rawFilePath :" + rawFilePath + ", size:" + file.length());
            // compressImage returning null ends the loop early, and the original uncompressed path
            // is returned.
            result = file;
        }
        return result.getAbsolutePath();
    }

    public static boolean isSuccess(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only status 1 is success; 0, negative and other values give false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12537735) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12537735)).booleanValue() : i == 1;
    }
}
