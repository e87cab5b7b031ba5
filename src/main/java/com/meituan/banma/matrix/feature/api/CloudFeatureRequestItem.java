/*
 * Request entry pairing one feature key with its dimension value.
 */
package com.meituan.banma.matrix.feature.api;

import android.support.annotation.Keep;

@Keep
public class CloudFeatureRequestItem {
    public String featureKey;
    public String dimensionValue;
}
