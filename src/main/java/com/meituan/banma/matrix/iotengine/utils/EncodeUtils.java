/*
 * Computes an MD5 digest, UTF-8 bytes of a text, and a lowercase hex string of a byte array.
 */
package com.meituan.banma.matrix.iotengine.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest and text encoding helpers of the bridges.
 */
public class EncodeUtils {

    public static byte[] md5(byte[] data) {
        try {
            // A new MessageDigest is fetched on each call, so calls share no state.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble is written before the low one, and & 0xf removes sign extension, so
            // the byte -1 (0xff) gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
