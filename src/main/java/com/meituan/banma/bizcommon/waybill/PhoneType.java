/*
 * Source-only annotation holding int codes for the phone-number region: 0 mainland, 1 Hong Kong, 2
 * Macau, 3 Taiwan. The annotation is dropped at compile time, but its constants stay usable.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PhoneType {
    public static final int HONGKONG = 1;
    public static final int MACAU = 2;
    public static final int MAINLAND = 0;
    public static final int TAIWAN = 3;
}
