/*
 * Holds one length/type/data element parsed from a BLE advertising payload and renders it for
 * logging. toString prints the length and type in hex, then the data bytes: as characters for
 * types 0x08 and 0x09, as spaced hex for any other type, and through ByteUtils.toSpacedHex if
 * per-byte formatting throws.
 */
package com.meituan.banma.matrix.beacon.parser.advertising;

import com.meituan.banma.matrix.utils.ByteUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdvertisingField {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Length byte as read, still signed; it counts the type byte plus the data bytes.
     */
    public int length;

    /**
     * Type byte masked by the parser to 0..255, so 0x08 and 0x09 match the switch below.
     */
    public int type;

    public byte[] data;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1018452)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1018452);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("@Len = %02X, @Type = 0x%02X", length, type));
        String format = "%02X ";
        switch (type) {
            case 0x08:
            case 0x09:
                format = "%c";
                break;
        }
        builder.append(" -> ");
        StringBuilder temp = new StringBuilder();
        try {
            for (byte b : data) {
                // Masking passes 0..255 as an int, so a byte such as 0xC8 formats as C8 rather
                // than a negative value.
                temp.append(String.format(format, b & 0xFF));
            }
            builder.append(temp.toString());
        } catch (Exception e) {
            builder.append(ByteUtils.toSpacedHex(data));
        }
        return builder.toString();
    }
}
