// Stand-in for the vendor push SDK's Xiaomi channel (app id and key stay placeholders).
package com.dianping.xiaomipush;

import com.dianping.base.push.pushservice.PushChannel;

public class XiaomiPush implements PushChannel {
    public XiaomiPush(String appId, String appKey) {
    }
}
