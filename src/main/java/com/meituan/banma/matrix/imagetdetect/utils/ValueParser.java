/*
 * Converts loosely typed values (map entries, lists, strings, byte counts) into typed results, and
 * returns null or 0 instead of throwing when the input does not fit. MediaUtil uses toTimeRange to
 * read trace segments and toInt to read rotation metadata.
 */
package com.meituan.banma.matrix.imagetdetect.utils;

import android.text.TextUtils;

import com.meituan.banma.matrix.imagetdetect.hybridschedule.bean.TimeRange;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class ValueParser {
    /**
     * Each method hands this field to PatchProxy.isSupport. When that reports support, the method
     * returns accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the value under key only when it is a List. A missing key, a value of another type
     * or a null map all give null.
     */
    public static List<Object> getList(String key, Map<String, Object> map) {
        Object[] objArr = {key, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13786234)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13786234);
        } else if (map != null) {
            if (map.containsKey(key) && (map.get(key) instanceof List)) {
                return (List) map.get(key);
            }
            return null;
        }
        return null;
    }

    /**
     * Accepts only a List of at least two elements whose first element is a Double and whose
     * second is any Number; extra elements are ignored. Any other shape gives null.
     */
    public static TimeRange toTimeRange(Object value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4770069)) {
            return (TimeRange) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4770069);
        }
        if (!(value instanceof List)) {
            return null;
        }
        List values = (List) value;
        if (values.size() < 2 || !(values.get(0) instanceof Double) || !(values.get(1) instanceof Number)) {
            return null;
        }
        TimeRange timeRange = new TimeRange();
        // longValue truncates toward zero, so [1500.9, 3000] gives startTime 1500 and endTime
        // 3000.
        timeRange.startTime = Double.valueOf(((Double) values.get(0)).doubleValue()).longValue();
        timeRange.endTime = Double.valueOf(((Number) values.get(1)).doubleValue()).longValue();
        return timeRange;
    }

    /**
     * Parses a decimal integer string. "90" gives 90, while null, "" and non-integer text such as
     * "90.0" give 0.
     */
    public static int toInt(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9554756)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9554756)).intValue();
        } else if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(text);
            } catch (Exception unused) {
                return 0;
            }
        }
    }

    public static double toMegabytes(long bytes) {
        Object[] objArr = {new Long(bytes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4986418)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4986418)).doubleValue();
        }
        // A long divided by a float literal is computed in float, so the result carries float
        // precision before it is widened to double. 1,572,864 bytes gives 1.5.
        return bytes / 1024.0F / 1024.0F;
    }
}
