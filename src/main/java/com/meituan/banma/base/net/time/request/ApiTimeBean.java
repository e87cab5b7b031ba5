/*
 * Payload of TimeApi.getServerTime responses, carrying a server time value and an integer sign.
 */
package com.meituan.banma.base.net.time.request;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiTimeBean implements NoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long apiTime;
    public int sign;
}
