/*
 * Returns a new UpdateAppApi on each a() call; MmpInitializer registers this single INSTANCE under
 * the custom API name updateApp.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.UpdateAppApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

public class UpdateAppProvider implements e {
    public static final UpdateAppProvider INSTANCE = new UpdateAppProvider();

    @Override
    public ApiFunction a() {
        return new UpdateAppApi();
    }
}
