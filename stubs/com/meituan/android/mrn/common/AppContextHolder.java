// Stand-in for the MRN SDK (com.meituan.android.mrn.common.AppContextHolder): the application MRN was set up with.
package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.android.mrn.engine.aa;

public class AppContextHolder {
    public static Context getContext() {
        return aa.getApplication();
    }
}
