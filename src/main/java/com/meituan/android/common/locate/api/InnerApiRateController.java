/*
 * Throttles requests per pair of appKey and apiName. The first request for a pair is always
 * allowed and starts its timer. A later request is allowed only once more than duration
 * milliseconds have passed since the pair's last allowed request. State sits in a two-level map
 * guarded by the synchronized isAllowRequest.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InnerApiRateController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, HashMap<String, HitTimeBean>> mRateMap;

    public InnerApiRateController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 692871)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 692871);
            return;
        }
        this.mRateMap = new HashMap<>();
    }

    public synchronized boolean isAllowRequest(String appKey, String apiName, long duration) {
        HashMap<String, HitTimeBean> hitMap = null;

        if (PatchProxy.isSupport(new Object[]{appKey, apiName, new Long(duration)}, this, changeQuickRedirect, 3710543)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appKey, apiName, new Long(duration)}, this, changeQuickRedirect, 3710543);
        }
        // The inner map for an appKey is created on its first request and kept for later calls.
        if (mRateMap.containsKey(appKey)) {
            hitMap = mRateMap.get(appKey);
        } else {
            hitMap = new HashMap<>();
            mRateMap.put(appKey, hitMap);
        }
        HitTimeBean bean = hitMap.get(apiName);
        if (bean == null) {
            // The first request for a pair is allowed at once, and its timer starts here.
            bean = new HitTimeBean(duration);
            hitMap.put(apiName, bean);
            return true;
        } else {
            // The duration passed in the latest call replaces the stored one, measured from the
            // last allowed request.
            bean.setDuration(duration);
            return bean.isHitTime();
        }
    }

    private static class HitTimeBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timeStamp;
        public long duration;

        public HitTimeBean(long duration) {
            if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, 6344602)) {
                PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, 6344602);
                return;
            }
            this.duration = duration;
            this.timeStamp = SystemClock.elapsedRealtime();
        }

        public boolean isHitTime() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5729607)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5729607);
            }
            long now = SystemClock.elapsedRealtime();
            // Strictly greater: with timeStamp 1000 and duration 200, a call at 1200 is refused
            // and one at 1201 is allowed. Refused calls leave timeStamp unchanged.
            if (now - (timeStamp + duration) > 0) {
                // Restarts the window from this allowed request, so the next one must wait a full
                // duration.
                timeStamp = SystemClock.elapsedRealtime();
                return true;
            }
            return false;
        }

        public void setDuration(long duration) {
            if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, 4017672)) {
                PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, 4017672);
                return;
            }
            this.duration = duration;
        }
    }
}
