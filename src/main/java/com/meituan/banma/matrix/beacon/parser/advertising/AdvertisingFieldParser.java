/*
 * Splits an advertising payload into consecutive length-type-data records. parseFields walks
 * forward from offset 0, asking parseField for one record at a time and advancing past it. It
 * stops at the end of the array or at the first record parseField rejects. Any bytes after a
 * rejected record are dropped.
 */
package com.meituan.banma.matrix.beacon.parser.advertising;

import com.meituan.banma.matrix.utils.ByteUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AdvertisingFieldParser {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<AdvertisingField> parseFields(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 6433895)) {
            return (List<AdvertisingField>) PatchProxy.accessDispatch(new Object[]{bytes}, null,
                    changeQuickRedirect, 6433895);
        }
        List<AdvertisingField> list = new ArrayList<>();
        int nextOffset = 0;
        while (nextOffset < bytes.length) {
            AdvertisingField field = parseField(bytes, nextOffset);
            if (field == null) {
                break;
            } else {
                // A record spans its length byte plus `length` more bytes, so the next one begins
                // length + 1 later; e.g. length 3 at offset 0 puts the next record at 4.
                nextOffset = nextOffset + field.length + 1;
                list.add(field);
            }
        }
        return list;
    }

    private static AdvertisingField parseField(byte[] bytes, int start) {
        if (PatchProxy.isSupport(new Object[]{bytes, start}, null, changeQuickRedirect, 7415053)) {
            return (AdvertisingField) PatchProxy.accessDispatch(new Object[]{bytes, start}, null,
                    changeQuickRedirect, 7415053);
        }
        // At least a length byte and a type byte must remain; otherwise null ends the walk.
        if (bytes.length - start < 2) {
            return null;
        }
        // Java bytes are signed, so a length byte of 0x80 or above reads as negative and fails the
        // check below, as zero does.
        int length = bytes[start];
        int type = bytes[start + 1];
        // Also rejects a record whose type byte is the last byte of the array, since there is no
        // room for data.
        if (length > 0 && (start + 2) < bytes.length) {
            // Index of the last data byte, which simplifies to start + length; e.g. start 0,
            // length 3: type at 1, data at 2..3, end 3.
            int end = start + 2 + length - 2;
            // A record that claims more bytes than remain is cut at the array end rather than
            // rejected.
            if (end >= bytes.length) {
                end = bytes.length - 1;
            }
            AdvertisingField field = new AdvertisingField();
            field.type = type & 0xFF;
            field.length = length;
            // Count is end - start - 1; with length 1 (type only) this is zero.
            field.data = ByteUtils.copyRange(bytes, start + 2, end - (start + 2) + 1);
            return field;
        } else {
            return null;
        }
    }

}
