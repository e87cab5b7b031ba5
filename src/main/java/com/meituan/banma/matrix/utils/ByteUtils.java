/*
 * Helpers for byte arrays: hex encoding with and without spaces, hex decoding, cutting a
 * length-prefixed buffer at its terminator, and bounds-checked copies. Empty or out-of-range input
 * usually yields the shared EMPTY array or an empty string rather than an exception, but fromHex
 * and copyFrom need a non-null argument. Every method first offers its call to PatchProxy and runs
 * its own body only when isSupport returns false.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class ByteUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared zero-length result; returning it avoids an allocation, and an empty array cannot be
     * altered by a caller.
     */
    public static final byte[] EMPTY = new byte[0];

    public static String toSpacedHex(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6905300)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 6905300);
        }
        // Null and empty arrays both give an empty string.
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02X applied to a Byte formats negative values as unsigned, so (byte) -1 gives
                // FF. Each byte is followed by a space, so {0x0A, 0xFF} becomes "0A FF " with a
                // trailing space.
                sb.append(String.format("%02X ", Byte.valueOf(b)));
            }
            return sb.toString();
        }
        return "";
    }

    public static String toHex(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 883782)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 883782);
        }
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Same encoding without separators, two characters per byte: {0x0A, 0xFF} becomes
                // "0AFF".
                sb.append(String.format("%02X", Byte.valueOf(b)));
            }
            return sb.toString();
        }
        return "";
    }

    public static byte[] fromHex(String hex) {
        Object[] args = {hex};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14959878)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, 14959878);
        }
        int length = hex.length();
        // Rounding up makes room for the last digit of an odd-length string.
        byte[] bytes = new byte[(length + 1) / 2];
        for (int i = 0; i < length; i += 2) {
            // Each pass parses two characters, or one at the end of an odd-length string, so "ABC"
            // gives {0xAB, 0x0C}. parseInt throws NumberFormatException on a non-hex character,
            // and the byte cast turns 0x80 to 0xFF into negative values.
            bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, Math.min(2, length - i) + i), 16);
        }
        return bytes;
    }

    public static byte[] trimAtNull(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12820918)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, 12820918);
        }
        if (bytes == null || bytes.length == 0) {
            return EMPTY;
        }
        // Walks length-prefixed records and cuts the data at the first zero or negative length
        int length = bytes.length;
        int i = 0;
        while (i < length) {
            byte b = bytes[i];
            if (b == 0) {
                return Arrays.copyOfRange(bytes, 0, i);
            }
            if (b < 0) {
                return Arrays.copyOfRange(bytes, 0, i);
            }
            // Skips the length byte plus b data bytes. For {2, x, y, 0, z}, i goes 0 then 3, stops
            // at the zero and returns the first three bytes.
            i += b + 1;
        }
        // No terminator was found before the walk passed the end, which includes a length that
        // runs beyond it, so the input array itself is returned rather than a copy.
        return bytes;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13504625)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 13504625)).booleanValue();
        }
        return bytes == null || bytes.length == 0;
    }

    public static byte[] copyFrom(byte[] bytes, int offset) {
        Object[] args = {bytes, Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // bytes must be non-null because its length is read here, before copyRange checks
        // anything. An offset at or past the end makes the length zero or negative, which yields
        // EMPTY.
        return PatchProxy.isSupport(args, null, redirect, 3845951) ? (byte[]) PatchProxy.accessDispatch(args, null, redirect, 3845951) : copyRange(bytes, offset, bytes.length - offset);
    }

    public static byte[] copyRange(byte[] bytes, int offset, int length) {
        Object[] args = {bytes, Integer.valueOf(offset), Integer.valueOf(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9869261)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, 9869261);
        }
        // A null array, negative offset, non-positive length or range past the end all return
        // EMPTY. For a 4-byte array, offset 2 with length 3 fails because 3 > 4 - 2.
        if (bytes != null && offset >= 0 && length > 0 && length <= bytes.length - offset) {
            byte[] copy = new byte[length];
            System.arraycopy(bytes, offset, copy, 0, length);
            // The copy is a new array, so changes to it never reach the source.
            return copy;
        }
        return EMPTY;
    }
}
