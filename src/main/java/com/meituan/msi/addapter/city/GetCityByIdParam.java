/*
 * Carries the single integer city identifier for a city lookup request, marked as a required
 * parameter by its annotation.
 */
package com.meituan.msi.addapter.city;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCityByIdParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     *  城市id
     */
    @MsiParamChecker(required = true)
    public int cityId;
}
