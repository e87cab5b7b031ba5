// Stand-in for the MSI (unified container API) SDK: the application MSI was started with (MsiInitTask).
package com.meituan.msi;

import android.content.Context;

public class MsiEnvironment {
    public static Context getContext() {
        return b.getApplication();
    }
}
