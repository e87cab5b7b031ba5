/*
 * Int constants for grouping waybills by joint fetch, joint delivery or similar route, with -1 as
 * the default; the annotation is kept only in source.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GroupGatherType {
    public static final int DEFAULT = -1;
    public static final int JOINTLY_DELIVERY = 2;
    public static final int JOINTLY_FETCH = 1;
    public static final int SIMILAR_ROUTE = 3;
}
