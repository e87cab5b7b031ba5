/*
 * Plain bean pairing a city name with a city id, both strings.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class CityBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String cityName;
    public String cityId;
}
