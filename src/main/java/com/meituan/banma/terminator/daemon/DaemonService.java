/*
 * Keeps location running through a repeating wake-up alarm and a self-revive on destruction. A
 * start action sets a mark in DataBoardCore, arms an alarm that fires DaemonBroadcastReceiver
 * every alarmIntervalMs, and starts locating. Each firing returns here as a daemon action: it
 * records the alarm time and, while the mark is set, re-arms an alarm that has gone quiet and
 * restarts location that has gone stale. The stop action clears the mark and sets stopped, which
 * keeps onDestroy from sending a revive request, and reaching the crash limit forces this same
 * stop path.
 */
package com.meituan.banma.terminator.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meituan.banma.base.common.utils.ForegroundServiceHelper;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.common.service.BaseService;
import com.meituan.banma.terminator.locate.LocationServiceManager;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 守护服务
 */
public class DaemonService extends BaseService {

    // ALARM 间隔
    public static int alarmIntervalMs = 2 * 60 * 1000;

    /**
     * Wall-clock time of the last check that passed the 10-second throttle in checkDaemon. It
     * starts at 0, so the first check always runs.
     */
    public long lastCheckTime;
    /**
     * Both this and pendingIntent are created lazily in startAlarm and reused. cancelAlarm leaves
     * them set, so a later startAlarm re-arms the same PendingIntent.
     */
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock time of the last alarm-triggered daemon intent (from 1). It stays 0 until the
     * first firing, and while it is 0, restartAlarmIfStale never treats the alarm as stale.
     */
    public long lastAlarmTime;

    public DaemonService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15276759)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15276759);
            return;
        }
        lastAlarmTime = 0;
        stopped = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8175234)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8175234);
            return;
        }
        super.onCreate();
        // The foreground state comes first, before the location manager singleton is created.
        ForegroundServiceHelper.startForegroundCompat(this);
        // 提前初始化定位管理器
        LocationServiceManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, 10900002)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, 10900002)).intValue();
        }
        // Called here as well as in onCreate, so when checkDaemon or stopForegroundNotification
        // drops the foreground state, the next start command enters it again.
        ForegroundServiceHelper.startForegroundCompat(this);

        // This is checked before the action is read, so once the crash limit is reached even a
        // start action ends in stopDaemon. START_NOT_STICKY keeps the system from recreating the
        // service.
        if (DaemonHelper.isRegraded()) {
            // 下线当前版本
            LogUtils2.info("DaemonHelper", "daemon regraded");
            stopDaemon();
            return START_NOT_STICKY;
        }

        if (intent != null) {
            String action = intent.getAction();
            if ("DaemonService.daemon".equals(action)) {
                // The extra defaults to 0, so a daemon intent without it is logged as a system
                // broadcast and leaves lastAlarmTime unchanged.
                LogUtils2.info("DaemonHelper", "Action:Daemon:" + DaemonBroadcastReceiver.describeSource(intent.getIntExtra("from", 0)));

                recordAlarmTime(intent.getIntExtra("from", 0));
                // recordAlarmTime runs first, so the staleness test inside checkDaemon already
                // counts this firing.
                checkDaemon();
            } else if ("DaemonService.start".equals(action)) {
                LogUtils2.info("DaemonHelper", "ACTION:" + action);

                startDaemon();
            } else if ("DaemonService.stop".equals(action)) {
                LogUtils2.info("DaemonHelper", "ACTION:" + action);

                stopDaemon();
            } else if ("DaemonService.startOnceLocation".equals(action)) {
                LogUtils2.info("DaemonHelper", "ACTION:" + action);

                // A one-shot fix needs no mark or alarm, so this branch leaves the daemon state
                // untouched.
                LocationServiceManager.getInstance().startOnceLocation();
            }
        }
        // 被意外杀死后进行重启
        return START_STICKY;
    }

    /**
     * 启动守护进程
     */
    private void startDaemon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12056314)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12056314);
            return;
        }
        // 标记定时检查
        DataBoardCore.getInstance().putLocal("DaemonService.mark", true);
        // Clears any earlier stop, so onDestroy will again send the revive broadcast.
        stopped = false;
        startAlarm();
        LocationServiceManager.getInstance().startLocating();
    }

    public boolean stopped;

    /**
     * 停止守护线程
     */
    private void stopDaemon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6955994)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6955994);
            return;
        }
        // 标记不定时检查
        DataBoardCore.getInstance().putLocal("DaemonService.mark", false);
        // Set before shutdown, so an onDestroy that follows skips the revive broadcast.
        stopped = true;
        stopForegroundNotification();
        // This cancels the alarm even if this instance never armed it; see cancelAlarm.
        cancelAlarm();
        // 关闭定位
        LocationServiceManager.getInstance().stopLocating();
        shutdown();
        LogUtils2.info("DaemonHelper", "stop daemon service");
    }

    private void stopForegroundNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1348418)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1348418);
            return;
        }
        // Passing true also removes the notification.
        stopForeground(true);
    }

    /**
     * 创建循环重复的 ALARM，
     */
    private void startAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9916207)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9916207);
            return;
        }
        LogUtils2.info("DaemonHelper", "createAlarmManager");
        // Because the manager and the intent are cached, calling this again replaces the existing
        // alarm instead of adding a second one.
        if (null == alarmManager) {
            alarmManager = (AlarmManager) (getApplicationContext().getSystemService(Context.ALARM_SERVICE));
        }
        if (pendingIntent == null) {
            Intent intent = new Intent(this, DaemonBroadcastReceiver.class);
            intent.setAction("DaemonService.daemon");
            intent.putExtra("from", 1);
            intent.setPackage(getPackageName());
            // cancelAlarm matches this PendingIntent by request code, action, component and
            // package. FLAG_UPDATE_CURRENT keeps a single PendingIntent and refreshes its extras,
            // here from 1.
            pendingIntent = PendingIntent.getBroadcast(this, 802347101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Triggering at the current elapsed time fires the first broadcast at once, then one every
        // alarmIntervalMs (2 minutes). ELAPSED_REALTIME_WAKEUP wakes the device and ignores
        // changes to the wall clock.
        long triggerAtTime = SystemClock.elapsedRealtime();
        try {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, alarmIntervalMs, pendingIntent);
        } catch (Exception e) {
            // A failure to arm is only logged; alarmManager and pendingIntent stay set.
            LogUtils2.warn("DaemonHelper", e);
        }
    }

    /**
     * 取消 ALARM
     */
    private void cancelAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10633464)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10633464);
            return;
        }
        // Looks up an alarm set by an earlier instance when this one never created it, and does
        // nothing when no such alarm exists.
        PendingIntent pi = pendingIntent;
        if (null == pi) {
            // The lookup intent has no "from" extra. Extras are not part of PendingIntent
            // matching, so it still finds the alarm that was armed with from 1.
            Intent intent = new Intent(this, DaemonBroadcastReceiver.class);
            intent.setAction("DaemonService.daemon");
            intent.setPackage(getPackageName());
            pi = PendingIntent.getBroadcast(this, 802347101, intent, PendingIntent.FLAG_NO_CREATE);
        }
        // The manager is fetched only when there is something to cancel.
        if (null == alarmManager && null != pi) {
            alarmManager = (AlarmManager) (getApplicationContext().getSystemService(Context.ALARM_SERVICE));
        }
        if (null != alarmManager && null != pi) {
            try {
                alarmManager.cancel(pi);
            } catch (Exception e) {
                LogUtils2.info("DaemonHelper", "alarmManager cancel error. " + e.toString());
            }
        }
    }


    /**
     * Only alarm firings (from 1) count. Revives from onDestroy (3) or intents with no extra (0)
     * leave lastAlarmTime alone, so they cannot hide an alarm that has stopped firing.
     */
    private void recordAlarmTime(int src) {
        if (PatchProxy.isSupport(new Object[]{new Integer(src)}, this, changeQuickRedirect, 9714271)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(src)}, this, changeQuickRedirect, 9714271);
            return;
        }
        if (src == 1) {
            lastAlarmTime = System.currentTimeMillis();
        }
    }


    /**
     * Wall-clock time of the last restart made by checkLocationRequest. It starts at 0, so the
     * first stale result restarts location at once.
     */
    public long lastLocationRequestTime;

    private void checkDaemon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5458637)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5458637);
            return;
        }
        // With the mark cleared, as stopDaemon leaves it, a leftover alarm firing or revive only
        // tears down the alarm and the foreground state, and runs no checks.
        if (!DataBoardCore.getInstance().getBoolean("DaemonService.mark", false)) {
            LogUtils2.warn("DaemonHelper", "daemon not required.");
            cancelAlarm();
            stopForegroundNotification();
            return;
        }
        // 10 秒内不重复检查
        if (System.currentTimeMillis() - lastCheckTime < 10 * 1000) {
            return;
        }
        // Example: if a check passes at t = 0, calls at 4 s and 9.9 s stop at the throttle, and a
        // call at 10 s runs and resets this time.
        lastCheckTime = System.currentTimeMillis();
        LogUtils2.info("DaemonHelper", "DAEMON");
        restartAlarmIfStale();
        checkLocationRequest();
    }

    /**
     * 检测 ALARM 执行状态，如果一段时间没响应，则重新设置
     */
    private void restartAlarmIfStale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9734830)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9734830);
            return;
        }
        // If either field is null, this instance has not armed an alarm, for example a fresh
        // instance created after a kill, so one is armed without waiting for staleness.
        if (null != alarmManager && null != pendingIntent) {
            // Example: with the last firing at 0 and a 120 s interval, a check at 331 s comes
            // after two missed firings and cancels and re-arms the alarm, while a check at 300 s
            // does nothing.
            if (lastAlarmTime > 0 && System.currentTimeMillis() - lastAlarmTime > 330 * 1000) {
                LogUtils2.info("DaemonHelper", "restartAlarmManager");
                cancelAlarm();
                startAlarm();
            }
        } else {
            LogUtils2.info("DaemonHelper", "createAlarmManager");
            startAlarm();
        }
    }

    private void checkLocationRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6203737)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6203737);
            return;
        }
        // The 30 s gate limits restarts. If location is still stale at checks 20 s and 40 s after
        // a restart, only the check at 40 s restarts it again.
        if (LocationServiceManager.getInstance().isLocationStale()
                && System.currentTimeMillis() - lastLocationRequestTime >= 30 * 1000) {
            // 定位请求异常且距上次重启超过30秒，则重启定位请求
            LogUtils2.info("DaemonHelper", "requestLocationDataAccident, restart location request");
            lastLocationRequestTime = System.currentTimeMillis();
            // Location is stopped and then started, so the request is created anew rather than
            // left running.
            LocationServiceManager.getInstance().stopLocating();
            LocationServiceManager.getInstance().startLocating();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1955277)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1955277);
            return;
        }

        // 意外被杀死时，重启
        if (!stopped) {
            // Code 3 comes back through DaemonBroadcastReceiver as a daemon action and starts a
            // new instance that runs checkDaemon. Whether that check acts depends on the mark
            // still being set.
            DaemonBroadcastReceiver.sendDaemonBroadcast(this, 3);
        }

        LogUtils2.info("DaemonHelper", "onDestroy");
        super.onDestroy();
    }

    /**
     * 以指定 action 启动服务
     */
    public static void startWithAction(Context context, String action) {
        if (PatchProxy.isSupport(new Object[]{context, action}, null, changeQuickRedirect, 534344)) {
            PatchProxy.accessDispatch(new Object[]{context, action}, null, changeQuickRedirect, 534344);
            return;
        }
        // DaemonHelper calls this; each action lands in onStartCommand, after the crash-limit
        // check.
        Intent intent = new Intent(context, DaemonService.class);
        intent.setAction(action);
        ForegroundServiceHelper.startServiceCompat(context,intent);
    }
}
