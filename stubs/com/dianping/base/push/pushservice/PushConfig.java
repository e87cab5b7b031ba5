// Stand-in for the vendor push SDK's app configuration, subclassed by the app.
package com.dianping.base.push.pushservice;

public abstract class PushConfig {
    public abstract boolean isPushEnabled();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract String getPushSecret();

    public abstract int getSmallIconRes();

    public abstract int getNotificationIconRes();

    public abstract int getLargeIconRes();

    public abstract int getNotificationColorRes();
}
