// Stand-in for the vendor locate SDK's PreferenceHelper (com.meituan.android.common.locate.reporter): the
// SharedPreferences file that keeps the SDK's reported configs.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("locate_sdk_config", Context.MODE_PRIVATE);
    }
}
