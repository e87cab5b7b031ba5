/*
 * Returns a new ScanCodeApi on each a() call; MmpInitializer registers this single INSTANCE under
 * the custom API name scanCode.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.ScanCodeApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

public class ScanCodeProvider implements e {
    public static final ScanCodeProvider INSTANCE = new ScanCodeProvider();

    @Override
    public ApiFunction a() {
        return new ScanCodeApi();
    }
}
