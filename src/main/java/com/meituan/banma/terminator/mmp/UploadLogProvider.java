/*
 * Returns a new UploadLogApi on each a() call; MmpInitializer registers this single INSTANCE under
 * the custom API name uploadLog.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.UploadLogApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

public class UploadLogProvider implements e {
    public static final UploadLogProvider INSTANCE = new UploadLogProvider();

    @Override
    public ApiFunction a() {
        return new UploadLogApi();
    }
}
