package com.meituan.banma.matrix.iotengine.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a recorded (AES/CBC/PKCS5, key and iv given as text) video file into a playable copy
 * for the frame ops (videoFrameShrink, videoFrameGetImageBase64).
 */
public class VideoFileHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The frame-to-image op's name for decryptFile.
     */
    public static boolean convert(String inputPath, String outputPath, String iv, String key) {
        return decryptFile(inputPath, outputPath, iv, key);
    }

    /**
     * Returns false on any failure (missing file, bad key/iv, corrupt data); the output may then
     * be partly written.
     */
    public static boolean decryptFile(String inputPath, String outputPath, String iv, String key) {
        if (PatchProxy.isSupport(new Object[]{inputPath, outputPath, iv, key}, null, changeQuickRedirect, 9113402)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{inputPath, outputPath, iv, key}, null, changeQuickRedirect, 9113402);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            try (InputStream in = new CipherInputStream(new FileInputStream(inputPath), cipher);
                 OutputStream out = new FileOutputStream(outputPath)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
