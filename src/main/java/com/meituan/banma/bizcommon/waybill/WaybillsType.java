/*
 * Lists waybill type codes 0, 1 and 2 as constants on a source-retention annotation with no
 * elements.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WaybillsType {
    public static final int COMBINE = 2;
    public static final int PACKAGE = 1;
    public static final int SINGLE = 0;
}
