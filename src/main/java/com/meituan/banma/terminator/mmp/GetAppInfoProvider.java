/*
 * Hands out a fresh GetAppInfoApi on every a() call; MmpInitializer registers this INSTANCE as the
 * custom API named getAppInfo.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.GetAppInfoApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * regions: userInfo
 */

public class GetAppInfoProvider implements e {
    public static final GetAppInfoProvider INSTANCE = new GetAppInfoProvider();

    @Override
    public ApiFunction a() {
        return new GetAppInfoApi();
    }
}
