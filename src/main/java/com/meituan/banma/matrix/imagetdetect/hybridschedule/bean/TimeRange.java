/*
 * Holds a start and an end value as longs; it has no logic of its own.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class TimeRange {
    public long startTime;
    public long endTime;

    public static ChangeQuickRedirect changeQuickRedirect;
}
