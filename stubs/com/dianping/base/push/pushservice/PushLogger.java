// Stand-in for the vendor push SDK's log hook.
package com.dianping.base.push.pushservice;

public interface PushLogger {
    void log(String logMsg);
}
