/*
 * Returns a new StartPushApi on each a() call; MmpInitializer registers this single INSTANCE under
 * the custom API name startPush.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.StartPushApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * regions: push
 */

public class StartPushProvider implements e {
    public static final StartPushProvider INSTANCE = new StartPushProvider();

    @Override
    public ApiFunction a() {
        return new StartPushApi();
    }
}
