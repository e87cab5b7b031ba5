/*
 * Returns a new StopLocationUpdateApi on each a() call; MmpInitializer registers this single
 * INSTANCE under the custom API name stopLocationUpdate.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.StopLocationUpdateApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * regions: userInfo
 */

public class StopLocationUpdateProvider implements e {
    public static final StopLocationUpdateProvider INSTANCE = new StopLocationUpdateProvider();

    @Override
    public ApiFunction a() {
        return new StopLocationUpdateApi();
    }
}
