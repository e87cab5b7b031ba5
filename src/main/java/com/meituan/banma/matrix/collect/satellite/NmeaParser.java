package com.meituan.banma.matrix.collect.satellite;

import android.text.TextUtils;

import com.meituan.banma.matrix.collect.satellite.model.Point3D;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Reads the dilution of precision from an NMEA GSA sentence.
 */
public class NmeaParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * $GPGSA/$GNGSA fields 15, 16 and 17 are PDOP, HDOP and VDOP (VDOP ends at the "*" checksum).
     * Returns null for a sentence too short or with an empty or unreadable DOP.
     */
    public static Point3D parseGsa(String nmea) {
        if (PatchProxy.isSupport(new Object[]{nmea}, null, changeQuickRedirect, 16200311)) {
            return (Point3D) PatchProxy.accessDispatch(new Object[]{nmea}, null, changeQuickRedirect, 16200311);
        }
        if (TextUtils.isEmpty(nmea)) {
            return null;
        }
        int star = nmea.indexOf('*');
        String[] fields = (star >= 0 ? nmea.substring(0, star) : nmea.trim()).split(",", -1);
        if (fields.length < 18) {
            return null;
        }
        try {
            return new Point3D(Double.parseDouble(fields[15]), Double.parseDouble(fields[16]),
                    Double.parseDouble(fields[17]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
