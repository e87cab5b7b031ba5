/*
 * Supplies the session-check API: each call to a() builds a new MTUserModule.MtCheckSession, and
 * MmpInitializer sets INSTANCE on its user API object.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;
import com.meituan.mmp.user.MTUserModule;

public class CheckSessionProvider implements e {
    public static final CheckSessionProvider INSTANCE = new CheckSessionProvider();

    @Override
    public ApiFunction a() {
        return new MTUserModule.MtCheckSession();
    }
}
