/*
 * Holds schedule requests until the device is on a network of type 1, then passes them to a
 * delegate scheduler. A system network callback drives the state. Each onAvailable counts the
 * current hour in a 24-slot usage histogram saved through DataBoardCore and, when connected,
 * forwards the one held block. onLost clears the connected flag. schedule, cancel and the
 * callbacks share the held block, held callback and flag under the instance lock. The histogram
 * also feeds minutesToUsualConnect, which estimates how long until the next habitual connection
 * hour.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.iotengine.utils.NetworkUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiScheduler extends BaseScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives blocks once connected; it is not assigned in this class, so it must be set before
     * any block is forwarded.
     */
    public Scheduler delegate;
    /**
     * Connection counts per hour of day, index 0 to 23, loaded from and saved under the
     * iot_wifi_usage_info key.
     */
    public int[] hourlyUsage;
    /**
     * At most one block is held at a time; a new schedule call while disconnected replaces it
     * without calling the earlier callback.
     */
    public ScheduleControlBlock pendingBlock;
    public ResultCallback pendingCallback;
    /**
     * Set to 1 after recordWifiUsage sees network type 1 and to 0 otherwise; it starts at 0, so
     * requests are held until the first onAvailable.
     */
    public int wifiConnected;

    /**
     * Lets the anonymous network callback reach the private recordWifiUsage.
     */
    public static void onWifiAvailable(WifiScheduler wifiScheduler) {
        wifiScheduler.recordWifiUsage();
    }

    public WifiScheduler() {
        initHourlyUsage();
    }

    @Override
    public synchronized void schedule(ScheduleControlBlock block, ResultCallback callback) {
        Object[] objArr = {block, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call goes there and the body is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4016550)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4016550);
        } else if (canSchedule(block, callback)) {
            if (this.wifiConnected == 1) {
                this.delegate.schedule(block, callback);
                // Any block held earlier is dropped once a block is forwarded, so a later
                // onAvailable cannot forward it.
                this.pendingBlock = null;
                this.pendingCallback = null;
                return;
            }
            // Hold the block until a Wi-Fi connection becomes available
            this.pendingBlock = block;
            this.pendingCallback = callback;
        }
    }

    @Override
    public void cancel(ScheduleControlBlock block, ResultCallback callback) {
        Object[] objArr = {block, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13288284)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13288284);
            return;
        }
        synchronized (this) {
            // A result is reported only when a held block still has scheduleState 1 and a held
            // callback exists. Code 2 goes to the callback passed in here, and the held pair is
            // cleared in every case.
            if (!(this.pendingBlock == null || this.pendingBlock.scheduleState != 1 || this.pendingCallback == null)) {
                callback.onResult(2, null);
            }
            this.pendingBlock = null;
            this.pendingCallback = null;
        }
    }

    private void initHourlyUsage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8363523)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8363523);
        } else if (TrafficLightConfig.WIFI_NET_SWITCH == 1) {
            registerWifiCallback();
        } else {
            this.hourlyUsage = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    private void registerWifiCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3473431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3473431);
            return;
        }
        // Restores the saved histogram; an empty string, or JSON that parses to null, falls back
        // to 24 zeros.
        String usageInfoJson = DataBoardCore.getInstance().getString("iot_wifi_usage_info", "");
        if (TextUtils.isEmpty(usageInfoJson)) {
            this.hourlyUsage = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        } else {
            this.hourlyUsage = JsonUtils.fromJson(usageInfoJson, int[].class);
        }
        if (this.hourlyUsage == null) {
            this.hourlyUsage = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
        ((ConnectivityManager) AppContext.getContext().getSystemService("connectivity")).registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Updates wifiConnected before the check below, so the held block is forwarded
                // only when the current network is type 1.
                WifiScheduler.onWifiAvailable(WifiScheduler.this);
                synchronized (WifiScheduler.this) {
                    // A held block whose scheduleState is no longer 1 stays held and is not
                    // forwarded.
                    if (WifiScheduler.this.wifiConnected == 1 && WifiScheduler.this.pendingBlock != null && WifiScheduler.this.pendingBlock.scheduleState == 1 && WifiScheduler.this.pendingCallback != null) {
                        WifiScheduler.this.delegate.schedule(WifiScheduler.this.pendingBlock, WifiScheduler.this.pendingCallback);
                        WifiScheduler.this.pendingBlock = null;
                        WifiScheduler.this.pendingCallback = null;
                    }
                }
            }

            @Override
            public void onLost(Network network) {
                synchronized (WifiScheduler.this) {
                    // Losing one network does not clear the flag while the active network is still
                    // type 1.
                    if (NetworkUtils.getNetworkType(AppContext.getContext()) != 1) {
                        WifiScheduler.this.wifiConnected = 0;
                    }
                }
            }
        });
    }

    public long minutesSinceLastConnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9214901)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9214901)).longValue();
        }
        // Uses the saved time of the last type-1 connection. With no saved value, the default of 0
        // makes this the number of minutes since the epoch.
        return (TimeSync.getCorrectedTime() - DataBoardCore.getInstance().getLong("iot_wifi_last_connect_time", 0L)) / 60000L;
    }

    public long minutesToUsualConnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13668530)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13668530)).longValue();
        }
        long now = TimeSync.getCorrectedTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE of the corrected time.
        int curHour = cal.get(11);
        int curMinute = cal.get(12);
        Map<Integer, Integer> map = new HashMap<>();
        int i = 0;
        while (i < this.hourlyUsage.length) {
            // Hours that were never connected are left out. With no history the list is empty, the
            // loop below never runs, and Integer.MAX_VALUE is returned.
            if (this.hourlyUsage[i] > 0) {
                map.put(Integer.valueOf(i), Integer.valueOf(this.hourlyUsage[i]));
            }
            i++;
        }
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(map.entrySet());
        // Most frequently connected hours first
        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                return compareByCount(o1, o2);
            }

            public int compareByCount(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                return o2.getValue().intValue() - o1.getValue().intValue();
            }
        });
        int minMinutes = Integer.MAX_VALUE;
        int usuallyConnHour = -1;
        // Of the WIFI_USUALLY_CONNECT_COUNT busiest hours, keeps the one reached soonest. For
        // example, at 14:20 with top hours 9 and 16, hour 16 gives 160 minutes and wins over 1180.
        for (int i2 = 0; i2 < list.size() && i2 < TrafficLightConfig.WIFI_USUALLY_CONNECT_COUNT; i2++) {
            int duration = minutesUntil(curHour, curMinute, ((Integer) list.get(i2).getKey()).intValue());
            if (duration < minMinutes) {
                usuallyConnHour = ((Integer) list.get(i2).getKey()).intValue();
                minMinutes = duration;
            }
        }
        Logger2.info("WiFiScheduler", "usually connect hour " + usuallyConnHour);
        return (long) minMinutes;
    }

    private void recordWifiUsage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5823194)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5823194);
        } else if (NetworkUtils.getNetworkType(AppContext.getContext()) == 1) {
            this.wifiConnected = 1;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(TimeSync.getCorrectedTime());
            this.hourlyUsage[cal.get(11)]++;
            DataBoardCore.getInstance().putLocal("iot_wifi_usage_info", JsonUtils.toJson(this.hourlyUsage));
            DataBoardCore.getInstance().putLocal("iot_wifi_last_connect_time", Long.valueOf(TimeSync.getCorrectedTime()));
        } else {
            this.wifiConnected = 0;
        }
    }

    // Minutes from the current time until the end of the given hour, wrapping past midnight
    private int minutesUntil(int curHour, int curMinute, int otherHour) {
        Object[] objArr = {new Integer(curHour), new Integer(curMinute), new Integer(otherHour)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10527627)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10527627)).intValue();
        } else if (otherHour == -1) {
            return Integer.MAX_VALUE;
        } else {
            if (otherHour >= curHour) {
                // A later hour, or the current one, counts to the end of that hour today: at
                // 14:20, hour 14 gives 40 and hour 16 gives 160.
                return ((otherHour - curHour + 1) * 60) - curMinute;
            }
            // An earlier hour means tomorrow, so the minutes left today are added to the minutes
            // up to the end of that hour: 14:20 to hour 9 gives 580 + 600 = 1180.
            return (((24 - curHour) * 60) - curMinute) + ((otherHour + 1) * 60);
        }
    }
}
