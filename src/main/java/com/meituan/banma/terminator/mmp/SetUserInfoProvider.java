/*
 * Returns a new SetUserInfoApi on each a() call; MmpInitializer registers this single INSTANCE
 * under the custom API name setUserInfo.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.SetUserInfoApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * regions: userInfo
 */

public class SetUserInfoProvider implements e {
    public static final SetUserInfoProvider INSTANCE = new SetUserInfoProvider();

    @Override
    public ApiFunction a() {
        return new SetUserInfoApi();
    }
}
