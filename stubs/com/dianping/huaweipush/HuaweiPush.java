// Stand-in for the vendor push SDK's Huawei channel.
package com.dianping.huaweipush;

import android.app.Activity;

import com.dianping.base.push.pushservice.PushChannel;

public class HuaweiPush implements PushChannel {
    public static void startService(Activity activity) {
    }
}
