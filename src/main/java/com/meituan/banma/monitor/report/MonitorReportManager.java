/*
 * start builds one HandlerThread and posts two self-rescheduling runnables onto it, so every
 * upload tick runs on that thread. Each task re-reads its interval when it reposts, so a changed
 * interval takes effect from the next round. Each upload goes through its channel with a callback
 * that deletes the acknowledged ids from the matching DAO.
 */
package com.meituan.banma.monitor.report;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.MonitorPrefs2;
import com.meituan.banma.monitor.net.ApiException2;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.report.channel.dao.MonitorDao;
import com.meituan.banma.monitor.report.channel.model.DaBaiReportChannel;
import com.meituan.banma.monitor.report.channel.model.EsReportChannel;
import com.meituan.banma.monitor.report.channel.model.ReportChannel;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Upload worker of the main process: while auto report is on, uploads the cached DaBai rows every report
 * interval and the cached ES rows every alarm interval; uploaded rows are deleted.
 */
public class MonitorReportManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MonitorReportManager";
    /**
     * This is set once by start, under the class lock, and it also serves as the "already started"
     * flag.
     */
    public static Handler handler;

    public static synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3312870)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3312870);
            return;
        }
        // A second call returns here, which keeps one thread and one pair of tasks per process.
        if (handler != null) return;
        HandlerThread thread = new HandlerThread("monitor-report");
        thread.start();
        handler = new Handler(thread.getLooper());
        // The first upload comes only after a full interval, not at start.
        handler.postDelayed(daBaiTask, BaseMonitorManager.getInstance().getReportInterval());
        handler.postDelayed(esTask, BaseMonitorManager.getInstance().getAlarmInterval());
    }

    private static final Runnable daBaiTask = new Runnable() {
        @Override
        public void run() {
            if (MonitorPrefs2.isAutoReport()) {
                uploadDaBai();
            }
            // The task reposts even while auto report is off, so turning it back on resumes
            // uploads without calling start again.
            handler.postDelayed(this, BaseMonitorManager.getInstance().getReportInterval());
        }
    };

    private static final Runnable esTask = new Runnable() {
        @Override
        public void run() {
            if (MonitorPrefs2.isAutoReport()) {
                uploadEs();
            }
            handler.postDelayed(this, BaseMonitorManager.getInstance().getAlarmInterval());
        }
    };

    public static void uploadEs() {
        EsReportChannel.getInstance().upload(new ReportChannel.Callback2() {
            @Override
            public void onSuccess(List<Long> successIds) {
                // Only the acknowledged ids are deleted; failed rows stay in the monitor table.
                MonitorDao.getInstance().deleteByIds(successIds);
            }

            @Override
            public void onError(List<Long> failIds, ApiException2 apiException) {
                // A failure is only logged; nothing is deleted or retried here.
                LogUtils2.logInfo(TAG, (Object) ("es upload failed, kept " + failIds.size()));
            }
        });
    }

    public static void uploadDaBai() {
        DaBaiReportChannel.getInstance().upload(new ReportChannel.Callback2() {
            @Override
            public void onSuccess(List<Long> successIds) {
                // DaBai ids are deleted from DaBaiDao, never from MonitorDao, so each channel
                // clears only its own table.
                DaBaiDao.getInstance().deleteByIds(successIds);
            }

            @Override
            public void onError(List<Long> failIds, ApiException2 apiException) {
                LogUtils2.logInfo(TAG, (Object) ("dabai upload failed, kept " + failIds.size()));
            }
        });
    }
}
