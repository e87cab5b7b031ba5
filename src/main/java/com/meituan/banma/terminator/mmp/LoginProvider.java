/*
 * Returns a new MTUserModule.MtLogin on every a() call; MmpInitializer sets INSTANCE on the user
 * API object before calling its a().
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;
import com.meituan.mmp.user.MTUserModule;

/**
 * regions: userInfo
 */
public class LoginProvider implements e {
    public static final LoginProvider INSTANCE = new LoginProvider();

    @Override
    public ApiFunction a() {
        return new MTUserModule.MtLogin();
    }
}
