/*
 * Supplies the activity that AntiReptileHandler hands to YodaConfirm; null skips verification.
 */
package com.meituan.banma.base.net.antiReptile;

import android.support.v4.app.FragmentActivity;

public interface ActivityProvider {
    FragmentActivity getActivity();
}
