/*
 * Common contract for a location source: fixes arrive through LocationCallback, and each source
 * can locate once, locate on an interval, stop, or be destroyed.
 */
package com.meituan.banma.terminator.locate;

import com.meituan.banma.terminator.locate.bean.LocationInfo;

public interface Locator {

    /**
     * 定位回调
     */
    interface LocationCallback {
        void onLocated(LocationInfo locationInfo);
    }

    void startOnce();

    void startInterval(long minTime, long minDistance);

    void stop();

    void destroy();

}
