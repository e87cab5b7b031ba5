/*
 * Wraps one raw advertising payload together with its parsed fields. The constructor passes
 * non-empty input through ByteUtils.trimAtNull and then AdvertisingFieldParser.parseFields.
 * toString prints the raw hex on a header line, followed by one line per field.
 */
package com.meituan.banma.matrix.beacon.parser.advertising;

import com.meituan.banma.matrix.utils.ByteUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class AdvertisingPacket {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AdvertisingField> fields;
    public byte[] rawBytes;

    public AdvertisingPacket(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 9901871)) {
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 9901871);
            return;
        }
        // Created before the empty check, so fields is never null; empty input leaves it empty and
        // rawBytes unset.
        fields = new LinkedList<>();
        if (!ByteUtils.isEmptyBytes(bytes)) {
            rawBytes = ByteUtils.trimAtNull(bytes);
            List<AdvertisingField> parsedFields = AdvertisingFieldParser.parseFields(rawBytes);
            fields.addAll(parsedFields);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8299946)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8299946);
        }
        StringBuilder builder = new StringBuilder();
        // Header with the raw bytes in spaced hex, then a line introducing the parsed fields;
        // rawBytes is null here when the constructor got empty input.
        String format = String.format("广播: %s\n解析:\n", ByteUtils.toSpacedHex(rawBytes));
        builder.append(format);
        for (int i = 0; i < fields.size(); i++) {
            builder.append(fields.get(i).toString());
            // Fields are newline-separated with no trailing newline after the last one.
            if (i != fields.size() - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
