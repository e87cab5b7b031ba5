/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal.
 */
package com.meituan.banma.terminator.locate.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Utils {
    /**
     * Null input is hashed as an empty string; any exception is printed and "" is returned instead
     * of a digest.
     */
    public static String sha256(String data) {
        String result = "";
        if (data == null) {
            data = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            // 把摘要转换成十六进制的字符串形式
            result = toHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // & 0xFF turns signed bytes into 0–255 before formatting; a single-digit result gets a
            // leading zero, e.g. 0x0A becomes "0a", so 32 bytes give 64 characters.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                buffer.append("0");
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }
}
