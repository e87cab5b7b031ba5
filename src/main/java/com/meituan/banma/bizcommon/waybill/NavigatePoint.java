/*
 * A point whose latitude and longitude are ints scaled by one million, with getters that convert
 * them to degrees.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class NavigatePoint extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int lat;
    public int lng;

    /**
     * Dividing by the double 1e6 keeps the decimals; for example, lat 39904200 gives 39.9042.
     */
    public double getFormatLat() {
        return lat / 1e6;
    }

    public double getFormatLng() {
        return lng / 1e6;
    }
}
