/*
 * Plain bean for a named, labelled and described fence area whose shape is a GeoPolygon.
 */
package com.meituan.banma.matrix.base.geo;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FenceItem extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String desc;
    public String label;
    public String name;
    public GeoPolygon polygon;
}
