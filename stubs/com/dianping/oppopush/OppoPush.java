// Stand-in for the vendor push SDK's Oppo channel (app key and secret stay placeholders).
package com.dianping.oppopush;

import com.dianping.base.push.pushservice.PushChannel;

public class OppoPush implements PushChannel {
    public OppoPush(String appKey, String appSecret) {
    }
}
