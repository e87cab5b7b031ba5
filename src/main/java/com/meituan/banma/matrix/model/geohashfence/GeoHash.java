/*
 * Converts a latitude and longitude into an eight-character geohash. encode bisects each axis 20
 * times in encodeBits, interleaves the bits with longitude first, and toBase32 maps each 5-bit
 * group to a character through BASE32.
 */
package com.meituan.banma.matrix.model.geohashfence;

import java.util.ArrayList;
import java.util.List;

/**
 * Geohash 编码
 */
public class GeoHash {
    public static final String[] BASE32 = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "b", "c", "d", "e", "f", "g", "h", "j",
            "k", "m", "n", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
    };

    public static String encode(double lat, double lng) {
        List<Character> latBits = new ArrayList<>();
        List<Character> lngBits = new ArrayList<>();
        encodeBits(-90, 90, lat, latBits);
        encodeBits(-180, 180, lng, lngBits);

        StringBuilder bits = new StringBuilder();
        // Both lists always hold 20 bits, so the interleaved string has 40 bits.
        for (int i = 0; i < latBits.size(); i++) {
            bits.append(lngBits.get(i));
            bits.append(latBits.get(i));
        }

        return toBase32(bits.toString());
    }

    private static void encodeBits(double min, double max, double value, List<Character> bits) {
        // 每个坐标最多编码 20 位
        if (bits.size() > 19) {
            return;
        }
        double mid = (min + max) / 2.0;
        // A value exactly on the midpoint goes to the upper half, so latitude 0 starts with bit
        // '1'.
        if (value < mid) {
            bits.add('0');
            encodeBits(min, mid, value, bits);
        } else {
            bits.add('1');
            encodeBits(mid, max, value, bits);
        }
    }

    private static String toBase32(String bits) {
        StringBuilder base32 = new StringBuilder();
        // 40 bits split evenly into 8 groups of 5, so substring never runs past the end.
        for (int i = 0; i < bits.length(); i += 5) {
            String buffer = bits.substring(i, i + 5);
            base32.append(BASE32[bitsToIndex(buffer)]);
        }

        return base32.toString();
    }

    private static int bitsToIndex(String bits) {
        int value = 0;
        int length = bits.length();
        for (int i = 0; i < length; i++) {
            // Reads the group most-significant bit first. For example, "01101" is 8 + 4 + 1 = 13,
            // which maps to "e".
            value += (bits.charAt(i) == '0') ? 0 : (1 << (length - 1 - i));
        }
        return value;
    }
}
