/*
 * Adds no behaviour; subclasses implement every WifiModel method themselves.
 */
package com.meituan.banma.matrix.waybill.wifi.loader.base;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseWifiModel implements WifiModel {
    public static ChangeQuickRedirect changeQuickRedirect;
}
