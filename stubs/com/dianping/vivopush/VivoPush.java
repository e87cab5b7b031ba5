// Stand-in for the vendor push SDK's Vivo channel.
package com.dianping.vivopush;

import com.dianping.base.push.pushservice.PushChannel;

public class VivoPush implements PushChannel {
}
