/*
 * Holds one row of values as public fields with no behavior: a timestamp, transmitted and received
 * byte counts, a domain and a path.
 */
package com.meituan.banma.monitor.traffic.util;

import com.meituan.robust.ChangeQuickRedirect;

public class CsvEntity {
    public long timestamp;
    public long txByte;
    public long rxByte;
    public String domain;
    public String path;

    public static ChangeQuickRedirect changeQuickRedirect;
}
