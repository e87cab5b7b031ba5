// Stand-in for the vendor push SDK's phone-maker channel type (Huawei, Vivo, Oppo, Xiaomi).
package com.dianping.base.push.pushservice;

public interface PushChannel {
}
