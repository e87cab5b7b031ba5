/*
 * Maps an integer type to a new Locator: 0 gives SystemGpsLocator, 2 gives TencentLocator, and
 * every other value, 3 or unknown, falls through to MtLocator.
 */
package com.meituan.banma.terminator.locate;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 定位工厂类
 */

public class LocatorFactory {

    public static Locator createLocator(int type, @NonNull Locator.LocationCallback locationCallback, @NonNull Context context) {
        if (type == 0) {
            return new SystemGpsLocator(context, locationCallback);
        } else if (type == 2) {
            return new TencentLocator(context, locationCallback);
        } else {
            return new MtLocator(context, locationCallback);
        }
    }

}
