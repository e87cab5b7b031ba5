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

    /**
     * Returns null when the path is not a regular file or when reading or hashing fails. The file
     * is read in 1024-byte chunks, so memory use stays fixed whatever the file size, and the
     * stream is closed even on error.
     */
    public static byte[] computeFileMd5(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7967027)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7967027);
        }
        File file = new File(str);
        if (!file.isFile()) {
            return null;
        }
        MessageDigest instance;
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] bArr = new byte[1024];
            instance = MessageDigest.getInstance("MD5");
            while (true) {
                int read = fileInputStream.read(bArr, 0, 1024);
                if (read == -1) {
                    break;
                }
                instance.update(bArr, 0, read);
            }
        } catch (Exception e) {
            Logger2.debug("UploadUtil", e);
            return null;
        }
        return instance.digest();
    }

    public static String getFileMd5Base64(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 17780)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 17780);
        }
        byte[] computeFileMd5 = computeFileMd5(str);
        // Flag 0 is Base64.DEFAULT, which adds line breaks, so they are stripped. A 16-byte MD5
        // gives 24 characters. Returns "" rather than null when hashing fails.
        return computeFileMd5 != null ? Base64.encodeToString(computeFileMd5, 0).replaceAll("\n", "") : "";
    }

    /**
     * i is the size limit in bytes and i2 is passed through to compressImage. Returns the original
     * path when the file already fits.
     */
    public static String createUploadSuitPic(String str, int i, int i2) {
        Object[] objArr = {str, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16674536)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16674536);
        }
        File file = new File(str);
        File file2 = file;
        // Starts at 105 so the first pass uses quality 95. The loop tries 95, 85, ... 5 and stops
        // when the quality would reach -5, so there are at most 10 attempts. The last result is
        // returned even if it is still over the limit.
        int i3 = 105;
        if (file.length() <= ((long) i)) {
            return file.getAbsolutePath();
        }
        // Lower the quality step by step until the file fits the size limit
        while (file2 != null && file2.length() > ((long) i)) {
            i3 -= 10;
            if (i3 <= 0) {
                break;
            }
            // Each attempt recompresses the original file, not the previous output. PNG is
            // detected by a case-sensitive ".png" suffix.
            file2 = ImageUtils.compressImage(str, i3, str.endsWith(".png"), true, i2);
        }
        if (file2 != null) {
            Logger2.debug("UploadUtil", "length" + (file2.length() / 1024));
        } else {
            Logger2.error("UploadUtil", "createUploadSuitPic is null, rawFilePath :" + str + ", size:" + file.length());
            // A null result from compression falls back to the original file.
            file2 = file;
        }
        return file2.getAbsolutePath();
    }

    public static boolean isSuccess(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only code 1 counts as success.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12537735) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12537735)).booleanValue() : i == 1;
    }
}
