package com.meituan.banma.matrix.base.geo;

import android.location.Location;

/**
 * 封装了和地理围栏相关的计算
 */
public abstract class GeoShape {
    public static final int ACCURACY_MAX_LIMIT = 200;

    /**
     * 是否是有效的几何范围
     *
     * @return 几何范围是否有效
     */
    public abstract boolean isValid();

    /**
     * 判定geo点是否在几何范围里面，boundInclude表示边界是否包含在围栏之内
     *
     * @param point         被判断的点
     * @param boundIncluded 被判断的范围边界是否包含在围栏之内
     * @return true表示围栏内
     */
    public abstract boolean isInFence(GeoPoint point, boolean boundIncluded);

    /**
     * 判定geo点是否在几何范围里面，boundInclude表示边界是否包含在围栏之内
     *
     * @param loc           被判断的点
     * @param boundIncluded 被判断的范围边界是否包含在围栏之内
     * @return true表示围栏内
     */
    public boolean isInFence(Location loc, boolean boundIncluded) {
        // Wraps the Location in a GeoPoint so subclasses implement only one overload. The flag
        // passes through unchanged; GeoPolygon treats true as leaving the boundary buffer out.
        return isInFence(new GeoPoint(loc), boundIncluded);
    }
}
