/*
 * Orders camera sizes by pixel area, smallest first.
 */
package com.meituan.banma.matrix.record.bean;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Size;

import java.util.Comparator;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SizeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareArea((Size) lhs, (Size) rhs);
    }

    public int compareArea(Size lhs, Size rhs) {
        // Each area is computed as a long, so large sizes cannot overflow int; signum gives -1, 0
        // or 1, so 1920x1080 against 1280x720 returns 1.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}
