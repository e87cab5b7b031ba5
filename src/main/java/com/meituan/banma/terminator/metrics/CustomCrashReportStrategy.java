/*
 * Decides whether a crash should be reported, and keeps three day-scoped crash counters in
 * SpUtils. Each counter is a yyyy.MM.dd date string plus a count that restarts when the stored
 * date is not today. In the main process, a_ bumps the all-crash counter and looks for a matching
 * item from k.a().e() to rule out push-process crashes. Once the day's count reaches the limit, it
 * deletes every such item and declines. a routes crashes by the running process's tag to a daemon
 * counter, which stops the daemon past 10 a day, or to a push counter, which stops the push
 * service past 4.
 */
package com.meituan.banma.terminator.metrics;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushServiceUtils;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.daemon.DaemonHelper;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.banma.terminator.utils.SpUtils;
import com.meituan.banma.terminator.utils.TimeFormatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.k;
import com.meituan.snare.q;

public class CustomCrashReportStrategy extends com.meituan.snare.a implements com.meituan.crashreporter.crash.b {

    /**
     * Every method first passes its arguments and this field to PatchProxy.isSupport; when that
     * returns true the body is skipped and the result of PatchProxy.accessDispatch is used
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CustomCrashReportStrategy";
    /**
     * Each counter is a pair of SpUtils keys, a date and a count; the count only counts for today
     * while its date equals today's formatted date.
     */
    private static final String KEY_CRASH_DAEMON_TIMES = "key_crash_daemon_times";
    private static final String KEY_CRASH_DAEMON_DATE = "key_crash_daemon_date";
    private static final String KEY_CRASH_PUSH_TIMES = "key_crash_push_times";
    private static final String KEY_CRASH_PUSH_DATE = "key_crash_push_date";
    private static final String KEY_ALL_CRASH_TIME = "key_all_crash_time";
    private static final String KEY_ALL_CRASH_DATE = "key_all_crash_date";

    // Only the main process reports; push-process crashes and days with too many crashes are skipped.
    @Override
    public boolean a_(String crashStack, boolean appDied) {
        Object[] objArr = {crashStack, new Byte(appDied ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11894652)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11894652)).booleanValue();
        } else if (!ProcessHelper.isMainProcess(MainApplication.getInstance())) {
            return false;
        } else {
            // Logging and counting only happen past the main-process check, so crashes seen in
            // other processes never touch the all-crash counter here.
            LogUtils2.log(TAG, "needReport。crashStack:\n" + crashStack);
            // Null, empty and whitespace-only stacks return false before anything is counted.
            if (TextUtils.isEmpty(crashStack) || TextUtils.isEmpty(crashStack.trim())) {
                return false;
            }
            // Counting comes before the push-process check, so a crash matched to the push process
            // still raises the day's total and brings later main-process crashes nearer the limit.
            recordDailyCrash();
            if (isPushProcessCrash(findTombstone(crashStack))) {
                return false;
            }
            // exceedsCrashLimit is only reached for crashes not matched to the push process, and
            // it deletes stored items as a side effect whenever it returns true.
            return !exceedsCrashLimit();
        }
    }

    /**
     * The stored count lags the real number of crashes by one: the first crash of a day writes the
     * date and 0, and each later one writes the previous value plus 1. Example: five crashes on
     * one day store 0, 1, 2, 3 and 4.
     */
    private static void recordDailyCrash() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 8889895)) {
            String inferNowDate = TimeFormatUtil.formatTime(System.currentTimeMillis(), "yyyy.MM.dd");
            int times = 0;
            if (inferNowDate.equals(SpUtils.getString(KEY_ALL_CRASH_DATE, ""))) {
                times = SpUtils.getInt(KEY_ALL_CRASH_TIME, 0) + 1;
            } else {
                SpUtils.putString(KEY_ALL_CRASH_DATE, inferNowDate);
                SpUtils.putInt(KEY_ALL_CRASH_TIME, 0);
            }
            LogUtils2.log(TAG, inferNowDate + "今日崩溃总次数:" + times);
            // Runs on both branches; on a new day it writes 0 again over the 0 just stored.
            SpUtils.putInt(KEY_ALL_CRASH_TIME, times);
            return;
        }
        PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 8889895);
    }

    /**
     * Returns the first non-null item from k.a().e() whose b() equals the stack exactly, or null
     * when none does.
     */
    @Nullable
    private q findTombstone(String crashStack) {
        Object[] objArr = {crashStack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11919756)) {
            return (q) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11919756);
        }
        for (q item : k.a().e()) {
            if (item != null && TextUtils.equals(crashStack, item.b())) {
                return item;
            }
        }
        return null;
    }

    private boolean isPushProcessCrash(q tombstone) {
        Object[] objArr = {tombstone};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 474852)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 474852)).booleanValue();
        } else if (tombstone == null) {
            return false;
        } else {
            // A null tombstone, or a missing or empty value, counts as not a push crash; only this
            // exact full process name returns true.
            String processName = tombstone.a("Process name");
            if (TextUtils.isEmpty(processName)) {
                return false;
            }
            return TextUtils.equals(processName, "com.meituan.banma.terminator:dppushservice");
        }
    }

    private boolean exceedsCrashLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5037520)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5037520)).booleanValue();
        } else if (getTodayCrashCount() >= 4) {
            // Because the stored count lags by one, 4 is first reached on the fifth crash of the
            // day, and every later crash that day also crosses the limit.
            LogUtils2.log(TAG, "崩溃次数超过四次不上报，删除本地文件");
            // Deletion happens before returning true, so each declined crash also clears whatever
            // items k.a().e() holds at that moment.
            removeAllTombstones();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads without writing; a stored date other than today's gives 0.
     */
    private static int getTodayCrashCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 13190813)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 13190813)).intValue();
        }
        String inferNowDate = TimeFormatUtil.formatTime(System.currentTimeMillis(), "yyyy.MM.dd");
        int times = 0;
        if (inferNowDate.equals(SpUtils.getString(KEY_ALL_CRASH_DATE, ""))) {
            times = SpUtils.getInt(KEY_ALL_CRASH_TIME, 0);
        }
        LogUtils2.log(TAG, "当天的崩溃次数: " + times);
        return times;
    }

    private void removeAllTombstones() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10489695)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10489695);
            return;
        }
        // One try wraps the whole loop, so a Throwable from listing or removing an item stops the
        // loop and leaves the remaining items in place.
        try {
            for (q item : k.a().e()) {
                if (item != null) {
                    LogUtils2.log(TAG, "删除本地crash映射文件，当前异常堆栈信息: " + item.b());
                    k.a().a(item);
                }
            }
        } catch (Throwable e) {
            LogUtils2.log(TAG, "remove all crash tombstones. error:" + e.getMessage());
        }
    }

    /**
     * The push flag only picks severity 1 (push) or 2 (otherwise); which counter is bumped is
     * decided later from the running process's tag, not from these flags.
     */
    @Override
    public void a(String crashStack, boolean isDaemonProcess, boolean isPushProcess) {
        Object[] objArr = {crashStack, new Byte(isDaemonProcess ? (byte) 1 : 0), new Byte(isPushProcess ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2580403)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2580403);
            return;
        }
        LogUtils2.log(TAG, "onCrash. crashStack:" + crashStack);
        // Null or empty stacks are dropped here, before any counting.
        if (!TextUtils.isEmpty(crashStack)) {
            dispatchCrash(!isPushProcess ? 2 : 1, crashStack);
        }
    }

    private void dispatchCrash(int severity, String crashStack) {
        Object[] objArr = {new Integer(severity), crashStack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1012183)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1012183);
        } else if (severity == 1 || severity == 2) {
            // Both severities that a can pass are accepted, so every non-empty stack reaches
            // dispatchByProcess; exceptions thrown while counting are logged, not rethrown.
            try {
                dispatchByProcess(crashStack);
            } catch (Exception e) {
                LogUtils2.logError(TAG, e);
            }
        }
    }

    private void dispatchByProcess(String crashStack) {
        Object[] objArr = {crashStack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15256528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15256528);
            return;
        }
        // Only the daemon tag and the two push tags are counted; any other tag falls through with
        // nothing recorded.
        String processTag = ProcessHelper.getProcessTag();
        if (":daemon".equals(processTag)) {
            recordDaemonCrash(crashStack);
        } else if (":dppushservice".equals(processTag) || ":pushservice".equals(processTag)) {
            recordPushCrash(crashStack);
        }
    }

    /**
     * True only when the stored daemon date is today and the stored count is 10 or more, which
     * recordDaemonCrash reaches on the tenth daemon crash of a day.
     */
    public static boolean isDaemonCrashLimitReached() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 4681775)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 4681775)).booleanValue();
        }
        String inferNowDate = TimeFormatUtil.formatTime(System.currentTimeMillis(), "yyyy.MM.dd");
        if (!inferNowDate.equals(SpUtils.getString(KEY_CRASH_DAEMON_DATE, ""))) {
            return false;
        }
        if (SpUtils.getInt(KEY_CRASH_DAEMON_TIMES, 0) >= 10) {
            return true;
        }
        return false;
    }

    /**
     * On a new day only the date is written; the old count stays until the write below replaces it
     * with 1. Crashes 1 to 10 of a day store 1 to 10; from the eleventh on, stopDaemon is called
     * each time and the count stays at 10.
     */
    private void recordDaemonCrash(String crashStack) {
        Object[] objArr = {crashStack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5192035)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5192035);
            return;
        }
        LogUtils2.log(TAG, "record daemon crash:\n" + crashStack);
        String inferNowDate = TimeFormatUtil.formatTime(System.currentTimeMillis(), "yyyy.MM.dd");
        int times = 0;
        if (inferNowDate.equals(SpUtils.getString(KEY_CRASH_DAEMON_DATE, ""))) {
            times = SpUtils.getInt(KEY_CRASH_DAEMON_TIMES, 0);
        } else {
            SpUtils.putString(KEY_CRASH_DAEMON_DATE, inferNowDate);
        }
        if (times >= 10) {
            DaemonHelper.stopDaemon(MainApplication.getInstance());
            return;
        }
        int newTimes = times + 1;
        LogUtils2.log(TAG, inferNowDate + " daemon crash times:" + newTimes);
        SpUtils.putInt(KEY_CRASH_DAEMON_TIMES, newTimes);
    }

    private void recordPushCrash(String crashStack) {
        Object[] objArr = {crashStack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7504507)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7504507);
            return;
        }
        LogUtils2.log(TAG, "record push crash:\n" + crashStack);
        String inferNowDate = TimeFormatUtil.formatTime(System.currentTimeMillis(), "yyyy.MM.dd");
        int times = 0;
        if (inferNowDate.equals(SpUtils.getString(KEY_CRASH_PUSH_DATE, ""))) {
            times = SpUtils.getInt(KEY_CRASH_PUSH_TIMES, 0);
        } else {
            SpUtils.putString(KEY_CRASH_PUSH_DATE, inferNowDate);
        }
        // Same scheme with a limit of 4: crashes 1 to 4 store 1 to 4. From the fifth on, stopPushService is
        // called each time without counting, and its exceptions are logged and swallowed.
        if (times >= 4) {
            LogUtils2.log(TAG, "degrade Push!");
            try {
                PushServiceUtils.stopPushService(MainApplication.getInstance());
                return;
            } catch (Exception e) {
                LogUtils2.logException(TAG, e);
                return;
            }
        } else {
            int newTimes = times + 1;
            LogUtils2.log(TAG, inferNowDate + " push crash times:" + newTimes);
            SpUtils.putInt(KEY_CRASH_PUSH_TIMES, newTimes);
        }
    }
}
