/*
 * Detects when a non-GPS location repeats unchanged for at least the configured number of seconds,
 * and after a reset reports how far the next location lies from that repeated one. isRepeat keeps
 * a candidate in lastLocation; when a matching fix arrives late enough, checkRepeat saves it to
 * repeatedLocation and calls the callback. reset arms rebootPending. The next reportRebootDistance
 * call then reports a distance through LocationMonitor, if a repeat was saved, and always disarms.
 * All state is static and shared by every caller.
 */
package com.meituan.banma.terminator.locate.optimize;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.terminator.locate.LocateRepeatConfig;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.monitor.LocationMonitor;
import com.meituan.banma.terminator.locate.util.LocationUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 定位重复优化：
 * 识别重复出现的非GPS位置
 * 在重启后计算重启前后位置的距离并上报
 */

public class LocationRepeatOptimizer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface RepeatCallback {
        void onRepeat();
    }

    /**
     * The first fix of the current run of identical non-GPS fixes; it is not replaced while fixes
     * keep matching, so the time window counts from the start of the run.
     */
    public static LocationInfo lastLocation;
    public static LocationInfo repeatedLocation;
    public static boolean rebootPending;

    public static void reset() {
        lastLocation = null;
        // Arms the next reportRebootDistance call; repeatedLocation is kept so it can be compared
        // with the first location after the reset.
        rebootPending = true;
    }

    public static void checkRepeat(LocationInfo locationInfo, RepeatCallback callback) {
        if (PatchProxy.isSupport(new Object[]{locationInfo,callback}, null, changeQuickRedirect, 5293060)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo,callback}, null, changeQuickRedirect, 5293060);
            return;
        }
        if(isRepeat(locationInfo)) {
            // Saves the start of the repeated run, not the newest fix, as the reference point for
            // the later distance report.
            repeatedLocation = lastLocation;
            if(null != callback) {
                try {
                    callback.onRepeat();
                } catch (Exception e) {
                    // Exceptions from the callback are logged and not passed on, so a failing
                    // callback does not stop location handling.
                    Logger2.error("LocationRepeateOptimizer", e);
                }
            }
        }
    }


    /**
     * The parameter hides the static lastLocation field; the distance is measured to the argument,
     * not to the stored candidate.
     */
    public static void reportRebootDistance(LocationInfo lastLocation) {
        if (PatchProxy.isSupport(new Object[]{lastLocation}, null, changeQuickRedirect, 12294377)) {
            PatchProxy.accessDispatch(new Object[]{lastLocation}, null, changeQuickRedirect, 12294377);
            return;
        }
        if(rebootPending && null != repeatedLocation) {
            double distance = LocationUtils2.calculateDistance(repeatedLocation.getLatitude(), repeatedLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());
            LocationMonitor.getInstance().reportRepeat(distance);
            Logger2.verbose("LocationRepeateOptimizer", "report location repeat reboot distance: " + distance);
            repeatedLocation = null;
            rebootPending = false;
        }else{
            // Both branches clear rebootPending, so only the first call after each reset can
            // report, even when no repeat was saved.
            rebootPending = false;
        }
    }

    private static boolean isRepeat(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, null, changeQuickRedirect, 12731520)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{locationInfo}, null, changeQuickRedirect, 12731520);
        }
        // A GPS fix ends any run of repeats, so the next non-GPS fix starts a new candidate.
        if(locationInfo.fromGps()) {
            clearLastLocation();
            return false;
        }

        if(lastLocation == null || locationInfo == null || !isSameLocation(lastLocation, locationInfo)) {
            // A differing fix becomes the new candidate and restarts the time window.
            lastLocation = locationInfo;
            return false;
        }

        // The ctimetag difference is divided by 1000 with integer division before the comparison.
        // E.g. a gap of 59,999 with a configured 60 gives 59, which is not yet a repeat.
        if((locationInfo.ctimetag - lastLocation.ctimetag)/1000 < LocateRepeatConfig.getRepeatSecond()) {
            return false;
        }

        Logger2.verbose("LocationRepeateOptimizer", "Recognized Location Repeat:\n " + lastLocation.toString() + "\n" + locationInfo.toString());
        return true;
    }

    private static void clearLastLocation() {
        lastLocation = null;
    }



    private static boolean isSameLocation(LocationInfo l1, LocationInfo l2) {
        if (PatchProxy.isSupport(new Object[]{l1, l2}, null, changeQuickRedirect, 8187005)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{l1, l2}, null, changeQuickRedirect, 8187005)).booleanValue();
        }
        if (l1 == null || l2 == null) {
            return false;
        }
        // Uses exact equality on accuracy, latitude and longitude, so any difference in one of
        // them, however small, counts as a different location.
        return l1.getAccuracy() == l2.getAccuracy() && l1.getLatitude() == l2.getLatitude() && l1.getLongitude() == l2.getLongitude();
    }


}
