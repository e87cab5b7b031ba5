/*
 * Converts a string to a compact text form and back: compressToBase64 encodes it with the platform
 * default charset, gzips the bytes and Base64-encodes them with the URL-safe alphabet and no line
 * breaks, and decompressFromBase64 reverses each step. The two methods must keep matching Base64
 * flags and charset, or a round trip fails or garbles text. Both return null for null or empty
 * input and for any IOException, printing the stack trace instead of throwing.
 */
package com.meituan.banma.matrix.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * gzip压缩 + byte array转base64存储为String
     *
     * @param src 原string
     * @return 压缩后的base64串
     */
    public static String compressToBase64(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, 4487960)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, 4487960);
        }
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        GZIPOutputStream gos = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(bos);
            // getBytes() uses the default charset, which decompressFromBase64 mirrors through
            // bos.toString().
            gos.write(src.getBytes());
            // Closing before toByteArray writes the gzip trailer into bos; reading bos earlier
            // would give an incomplete stream, and the repeated close in finally then has no
            // further effect.
            gos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (gos != null) {
                    gos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                // no-op
            }
        }
        // Reached only after an IOException, since empty input already returned null above.
        return null;
    }

    /**
     * base64转byte array + gzip解压为String
     *
     * @param src base64编码字符串
     * @return 解压后字符串
     */
    public static String decompressFromBase64(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, 9894654)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, 9894654);
        }
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;
        GZIPInputStream gunzip = null;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catches
            // below do not handle, so it propagates to the caller.
            byte[] bytes = Base64.decode(src, Base64.URL_SAFE | Base64.NO_WRAP);
            // Output is copied 256 bytes at a time; read returns -1 at the end of the gzip data,
            // which ends the loop.
            byte[] buffer = new byte[256];
            int n = 0;
            bos = new ByteArrayOutputStream();
            bis = new ByteArrayInputStream(bytes);
            gunzip = new GZIPInputStream(bis);
            while ((n = gunzip.read(buffer)) >= 0) {
                bos.write(buffer, 0, n);
            }
            // Decodes the bytes with the default charset, matching getBytes() in compressToBase64.
            return bos.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (gunzip != null) {
                    gunzip.close();
                }
            } catch (Exception e) {
                // no-op
            }
        }
        // Returned when reading fails, for example on bytes that are not valid gzip, which
        // GZIPInputStream reports as an IOException.
        return null;
    }


    public static ChangeQuickRedirect changeQuickRedirect;

}
