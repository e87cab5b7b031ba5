/*
 * Returns a new StartLocationUpdateApi on each a() call; MmpInitializer registers this single
 * INSTANCE under the custom API name startLocationUpdate.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.StartLocationUpdateApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * regions: userInfo
 */

public class StartLocationUpdateProvider implements e {
    public static final StartLocationUpdateProvider INSTANCE = new StartLocationUpdateProvider();

    @Override
    public ApiFunction a() {
        return new StartLocationUpdateApi();
    }
}
