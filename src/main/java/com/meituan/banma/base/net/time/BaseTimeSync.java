/*
 * Keeps one clock correction for the whole process: a static offset, loaded from the "TimeModule"
 * preference store when the class loads, is added to the device clock by getCorrectedTime.
 * Subclasses implement doSync and report back through onSyncSucceeded or onSyncFailed. Success
 * persists the offset, broadcasts so other processes call reloadOffset, tells the listener and
 * sets synced. shouldResync lets a new attempt start only in the main process, after markReady,
 * while unsynced and more than two minutes after the last attempt. onTimeChanged clears this state
 * so the next check can resync at once.
 */
package com.meituan.banma.base.net.time;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.utils.BaseNetCommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseTimeSync {


    public static final String TAG = "a";
    public static String spName = "TimeModule";
    /**
     * Static and opened in multi-process mode, so every instance and ApiTimeSync share the same
     * store and the same "time_offset" key.
     */
    public static PreferenceStore preferences = SharePreferencesProvider.getPreferences(BanmaNetManager.getAppContext(), spName, Context.MODE_MULTI_PROCESS);
    public static boolean synced;
    public static boolean isMainProcess = ProcessUtils2.isMainProcess(BanmaNetManager.getAppContext());
    /**
     * Wall-clock time of the last syncTime call; 0 after reset, which lets shouldResync pass its
     * two-minute check at once.
     */
    public static long lastSyncTime;
    /**
     * Read at class load, so corrected time uses the last persisted offset before this process has
     * synced.
     */
    public static long timeOffset = preferences.getLong("time_offset", 0);
    public static boolean ready;
    /**
     * Per instance, unlike the state above; TimeManager hands its listener over when it creates
     * the instance.
     */
    public TimeSyncListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setListener(TimeSyncListener listener) {
        this.listener = listener;
    }

    public abstract void doSync();

    /**
     * 发送广播刷新daemon进程内的offset
     */
    public void sendReloadBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15543267)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15543267);
            return;
        }
        try {
            Intent intent = new Intent();
            // The action plus the package restrict delivery to receivers inside this app; any
            // failure to send is only logged.
            intent.setAction("com.meituan.banma.RELOAD_TIME_OFFSET");
            intent.setPackage(BanmaNetManager.getAppContext().getPackageName());
            BanmaNetManager.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 在daemon进程获取主进程同步的时间后，重新读取offset
     */
    public void reloadOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13354677)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13354677);
            return;
        }
        if (preferences != null) {
            // Re-reads the value another process wrote; the listener gets a cost of 0 and a null
            // source type since no request was made here.
            timeOffset = preferences.getLong("time_offset", 0);
            if (this.listener != null) {
                this.listener.onSuccess(timeOffset, 0, null);
            }
        }

        logInfo("daemon 进程重新读取offset={" + timeOffset + "}");
    }

    public boolean shouldResync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9759827)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9759827);
        }
        // The gate is 2 * 60 * 1000 = 120,000 ms: a last attempt at 1,000,000 allows the next one
        // only after 1,120,000.
        return isMainProcess && ready && !synced && System.currentTimeMillis() - lastSyncTime > 2 * 60 * 1000;
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16739728)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16739728);
            return;
        }
        // Clearing the offset in memory and in storage makes corrected time fall back to the raw
        // device clock until a new sync succeeds.
        timeOffset = 0;
        synced = false;
        lastSyncTime = 0;
        if (preferences != null) {
            preferences.putLong("time_offset", 0);
        }
    }

    public long getCorrectedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14203439)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14203439);
        }
        long correctedTime = System.currentTimeMillis() + timeOffset;
        // A large negative offset could push the sum below zero, e.g. clock 1,000 and offset
        // -2,000 give -1,000; the raw clock is returned instead.
        if (correctedTime < 0) {
            return System.currentTimeMillis();
        }
        return correctedTime;
    }

    public void onTimeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8778917)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8778917);
            return;
        }
        logInfo("收到时间改变通知，准备同步时间");
        // Reset must come first: it clears synced and lastSyncTime so shouldResync can pass right
        // away.
        reset();
        if (shouldResync()) {
            syncTime();
        }
    }

    public synchronized void syncTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5925930)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5925930);
            return;
        }
        try {
            // Stamped before doSync so calls within the next two minutes are gated even while a
            // request is still pending; exceptions from doSync are logged, not thrown.
            lastSyncTime = System.currentTimeMillis();
            doSync();

        } catch (Exception e) {
            logError("syncTime exception= " + e.toString());
        }
    }

    public void onSyncSucceeded(long serverTimeDiff, long calculatedTime, String clientType, String errorType, long syncCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(serverTimeDiff), new Long(calculatedTime), clientType, errorType, new Long(syncCost)}, this, changeQuickRedirect, 12432616)) {
            PatchProxy.accessDispatch(new Object[]{new Long(serverTimeDiff), new Long(calculatedTime), clientType, errorType, new Long(syncCost)}, this, changeQuickRedirect, 12432616);
            return;
        }
        timeOffset = serverTimeDiff;
        if (preferences != null) {
            // Persisted before the broadcast below so other processes that reload read the new
            // value.
            preferences.putLong("time_offset", timeOffset);
        }
        logInfo(String.format("Sync Time Succeeded ClientType = %s Result = serverTime:%s " + "localTime:%s offset:%s", clientType, BaseNetCommonUtil.format(calculatedTime, "yyyy-MM-dd HH:mm:ss"), BaseNetCommonUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), timeOffset));
        sendReloadBroadcast();
        if (listener != null) {
            listener.onSuccess(timeOffset, syncCost, errorType);
        }
        synced = true;
    }

    public void onSyncFailed(String errorMsg, String errorType, long syncCost) {
        if (PatchProxy.isSupport(new Object[]{errorMsg, errorType, new Long(syncCost)}, this, changeQuickRedirect, 7586781)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg, errorType, new Long(syncCost)}, this, changeQuickRedirect, 7586781);
            return;
        }
        // Leaves lastSyncTime as it is, so the next retry waits out the rest of the two-minute
        // gate.
        synced = false;
        if (listener != null) {
            listener.onFailure(errorMsg, syncCost, errorType);
        }
        logError(String.format("Sync Time Failed ClientType = %s Error = error.msg:%s "
                + "localTime:%s offset:%s", errorType, errorMsg, BaseNetCommonUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), timeOffset));
    }

    private static void logInfo(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 2492390)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 2492390);
            return;
        }
        Logger2.debug(TAG, msg);
    }

    private static void logError(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 6550533)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 6550533);
            return;
        }
        Logger2.error(TAG, msg);
    }

    public void markReady() {
        // Until this is called, shouldResync stays false and no sync starts through currentTime or
        // onTimeChanged.
        ready = true;
    }


}
