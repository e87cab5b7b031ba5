/*
 * Compares dotted version strings segment by segment, using segment length first and then text
 * order, so numeric segments without leading zeros compare by value.
 */
package com.meituan.banma.matrix.verify.util;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 比较两个版本（字符串）
     * @return 0表示相等, 正数表示版本1更大, 负数表示版本2更大
     */
    public static int compareVersion(@NonNull String version1, @NonNull String version2) {
        if (PatchProxy.isSupport(new Object[]{version1, version2}, null, changeQuickRedirect, 6945883)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{version1, version2}, null, changeQuickRedirect, 6945883);
        }
        // The @NonNull annotations do not stop null at runtime, so null is treated as "".
        version1 = version1 == null? "" : version1;
        version2 = version2 == null? "" : version2;
        if (version1.equals(version2)) {
            return 0;
        }
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int size = Math.min(v1.length, v2.length);
        int compare = 0;
        for (int i = 0; i < size; i++) {
            // A longer segment counts as bigger before any text comparison, so "1.10" beats "1.9"
            // even though "10" < "9" as text.
            compare = v1[i].length() - v2[i].length();
            if (compare != 0) {
                break;
            }
            compare = v1[i].compareTo(v2[i]);
            if (compare != 0) {
                break;
            }
        }
        // If every shared segment matches, the string with more segments wins: "1.2.0" against
        // "1.2" returns 3 - 2 = 1.
        return compare == 0? v1.length - v2.length : compare;
    }

}
