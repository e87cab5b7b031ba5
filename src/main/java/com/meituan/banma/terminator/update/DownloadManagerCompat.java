/*
 * Wraps Android's DownloadManager. download() enqueues a DownloadTask's URI, records the returned
 * id in pendingDownloads and reports onStart; it falls back to opening the URI in a browser when
 * DownloadManager is absent or enqueueing throws. While any id is tracked, a ProgressTimer polls
 * DownloadManager once a second for all tracked ids. It turns each row's status into onProgress,
 * onSuccess, onFailed or onTimeout on the task's DownloadListener2, and untracks the id on every
 * outcome except progress and pending or paused states. Adding the first task starts the timer and
 * removing the last stops it, so polling runs only while pendingDownloads is non-empty; one shared
 * instance comes from getInstance.
 */
package com.meituan.banma.terminator.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint({"NewApi"})
public class DownloadManagerCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Application context, used to start the browser fallback and to show the failure toast.
    public Context appContext;
    // Set once in the constructor from whether android.app.DownloadManager can be loaded. When it
    // is false, systemDownloader stays null and every download goes to the browser.
    public boolean supportDownloadManager;
    // Tracked downloads keyed by DownloadManager id. It is a ConcurrentHashMap because the timer
    // tick reads and removes entries while download() and cancelDownload add and remove them.
    public Map<Long, DownloadTask> pendingDownloads;
    public SystemDownloader systemDownloader;
    // Non-null exactly while polling is active; only the synchronized startTimer and stopTimer
    // assign it.
    public CountDownTimer timer;

    // Thin layer over the system DownloadManager service; all of the outer class's contact with
    // the system service goes through it.
    public static final class SystemDownloader {
        public static ChangeQuickRedirect changeQuickRedirect;
        public DownloadManager downloadManager;
        // The task's metered-network choice for the next enqueue; DownloadManager's default is true.
        public boolean allowedOverMetered = true;

        /**
         * Static accessor that lets download() reach the private probeQuery.
         */
        public static void probe(SystemDownloader systemDownloader) {
            systemDownloader.probeQuery();
        }

        public SystemDownloader(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3963533)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3963533);
            } else {
                // "download" is the value of Context.DOWNLOAD_SERVICE.
                this.downloadManager = (DownloadManager) context.getSystemService("download");
            }
        }

        /**
         * Returns the DownloadManager id, or -1 without enqueueing when the public Downloads
         * directory is missing and cannot be created. notifyRunning shows the notification while running and
         * notifyCompleted on completion.
         */
        public long enqueue(Uri uri, boolean notifyRunning, boolean notifyCompleted) {
            Object[] objArr = {uri, Byte.valueOf(notifyRunning ? (byte) 1 : (byte) 0), Byte.valueOf(notifyCompleted ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11051360)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11051360)).longValue();
            }
            // A fresh request is built per call, and the metered setting is read from the field
            // that download() assigns just before calling here.
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedOverMetered(allowedOverMetered);
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (externalStoragePublicDirectory != null && (externalStoragePublicDirectory.exists() || externalStoragePublicDirectory.mkdirs())) {
                // The file name is the current time in milliseconds followed by the URI's last
                // path segment, so a URI ending in app.apk enqueued at 1000 ms is saved as
                // "1000app.apk". Repeated downloads of the same URL therefore get different names.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + uri.getLastPathSegment());
                // Notification visibility: while running and on completion (1), while running only (0),
                // on completion only (3), hidden (2)
                int visibility = (notifyRunning && notifyCompleted) ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : (notifyRunning || !notifyCompleted) ? (notifyRunning && !notifyCompleted) ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION;
                // A failure to set the visibility is only printed; the request is still enqueued
                // with DownloadManager's default visibility.
                try {
                    request.setNotificationVisibility(visibility);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return this.downloadManager.enqueue(request);
            }
            return -1L;
        }

        /**
         * Runs a throwaway query for id 0 and closes the cursor. Every exception is swallowed, so
         * this step can never stop download().
         */
        private void probeQuery() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6035005)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6035005);
                return;
            }
            Cursor cursor = null;
            long[] ids = {0};
            try {
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(ids);
                    cursor = this.downloadManager.query(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Plain delegate used by the ProgressTimer tick; the caller owns and must close the
         * returned cursor.
         */
        public Cursor query(DownloadManager.Query query) {
            Object[] objArr = {query};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10587354) ? (Cursor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10587354) : this.downloadManager.query(query);
        }

        /**
         * Plain delegate; DownloadManager.remove returns how many entries it removed.
         */
        public int remove(long... ids) {
            Object[] objArr = {ids};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1088784) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1088784)).intValue() : this.downloadManager.remove(ids);
        }
    }

    // Parameters for one download, plus the creation time and timeout that the poller turns into a
    // deadline. Its setters return this, so they can be chained before passing the task to
    // download().
    public static final class DownloadTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Passed to enqueue as notifyRunning.
         */
        public boolean notifyVisible;
        public boolean allowedOverMetered = true;
        public DownloadListener2 listener;
        /**
         * Passed to enqueue as notifyCompleted; together with notifyVisible it chooses the
         * notification visibility there.
         */
        public boolean requireConfirm;
        public long startTime;
        public long timeout;
        public Uri uri;

        /**
         * Static accessors through which the enclosing class reads the task's fields.
         */
        public static Uri uriOf(DownloadTask downloadTask) {
            return downloadTask.uri;
        }

        public static boolean notifyVisibleOf(DownloadTask downloadTask) {
            return downloadTask.notifyVisible;
        }

        public static boolean requireConfirmOf(DownloadTask downloadTask) {
            return downloadTask.requireConfirm;
        }

        public static DownloadListener2 listenerOf(DownloadTask downloadTask) {
            return downloadTask.listener;
        }

        public DownloadTask(Uri uri, DownloadListener2 listener) {
            Object[] objArr = {uri, listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11689666)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11689666);
                return;
            }
            // startTime is the task's creation time, not its enqueue time, so the deadline counts
            // from when the task was built.
            this.startTime = System.currentTimeMillis();
            // 180000 ms is three minutes.
            this.timeout = 180000L;
            this.uri = uri;
            this.listener = listener;
        }

        public DownloadTask setNotifyVisible(boolean notifyVisible) {
            this.notifyVisible = notifyVisible;
            return this;
        }

        public DownloadTask setRequireConfirm(boolean requireConfirm) {
            this.requireConfirm = requireConfirm;
            return this;
        }

        /**
         * Whether the download may use a metered network (AppUpgradeManager sets it).
         */
        public DownloadTask setAllowedOverMetered(boolean allowedOverMetered) {
            this.allowedOverMetered = allowedOverMetered;
            return this;
        }

        /**
         * For example, startTime 10000 gives a deadline of 190000. After that, the poller times
         * out any tracked download whose status is not successful.
         */
        public long getDeadline() {
            return this.startTime + this.timeout;
        }
    }

    // onStart is called from download() on the caller's thread. The other callbacks come from the
    // ProgressTimer tick, and each of its terminal callbacks is followed by untracking the id.
    public interface DownloadListener2 {
        void onFailed(long downloadId, int reason);

        void onProgress(long downloadId, int bytesSoFar, int totalBytes);

        void onStart(long downloadId);

        void onSuccess(long downloadId, String localUri);

        void onTimeout(long downloadId);
    }

    // Created lazily by getInstance.
    public static DownloadManagerCompat instance = null;

    // Accessors used by the inner ProgressTimer.
    public static Map pendingDownloadsOf(DownloadManagerCompat downloadManagerCompat) {
        return downloadManagerCompat.pendingDownloads;
    }

    public static void removeTaskOf(DownloadManagerCompat downloadManagerCompat, long downloadId, boolean removeFromSystem) {
        downloadManagerCompat.removeTask(downloadId, removeFromSystem);
    }

    public static SystemDownloader systemDownloaderOf(DownloadManagerCompat downloadManagerCompat) {
        return downloadManagerCompat.systemDownloader;
    }

    // After the put the map holds at least one entry, so startTimer is always called; startTimer
    // itself ignores the call while a timer exists. A repeated id replaces the earlier task.
    private void addTask(long downloadId, DownloadTask downloadTask) {
        Object[] objArr = {new Long(downloadId), downloadTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3385906)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3385906);
            return;
        }
        this.pendingDownloads.put(Long.valueOf(downloadId), downloadTask);
        if (this.pendingDownloads.size() >= 1) {
            startTimer();
        }
    }

    private void removeTask(long downloadId, boolean removeFromSystem) {
        Object[] objArr = {new Long(downloadId), Byte.valueOf(removeFromSystem ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6846302)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6846302);
            return;
        }
        // The system entry is removed only for a tracked id and only when removeFromSystem is true. The poller
        // passes false, so finished, failed or timed-out downloads stay in DownloadManager.
        if (this.pendingDownloads.get(Long.valueOf(downloadId)) != null && removeFromSystem) {
            this.systemDownloader.remove(downloadId);
        }
        // Removing an id that is not tracked changes nothing, but the timer is still stopped if
        // the map is empty.
        this.pendingDownloads.remove(Long.valueOf(downloadId));
        if (this.pendingDownloads.size() == 0) {
            stopTimer();
        }
    }

    // The timer runs for Long.MAX_VALUE ms with a 1000 ms interval, so it ticks every second until
    // stopTimer cancels it. As a CountDownTimer, it ticks on the looper of the thread that creates
    // it, which is the thread calling download().
    private synchronized void startTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5058516)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5058516);
            return;
        }
        if (this.timer == null) {
            this.timer = new ProgressTimer(Long.MAX_VALUE, 1000L);
            this.timer.start();
        }
    }

    // Clearing the field lets the next addTask create and start a fresh timer.
    private synchronized void stopTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16047995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16047995);
            return;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    // Only the application context is kept, so the long-lived singleton does not hold the caller's
    // Activity.
    public DownloadManagerCompat(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 807227)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 807227);
            return;
        }
        this.supportDownloadManager = findDownloadManagerClass() != null;
        this.pendingDownloads = new ConcurrentHashMap();
        Log.v("DownloadManagerCompat", "isSupportDownloadManager=" + this.supportDownloadManager);
        this.appContext = context.getApplicationContext();
        if (this.supportDownloadManager) {
            this.systemDownloader = new SystemDownloader(this.appContext);
        }
    }

    // Only the first call's context is used; later calls return the same instance whatever context
    // they pass.
    public static synchronized DownloadManagerCompat getInstance(Context context) {
        DownloadManagerCompat downloadManagerCompat;
        synchronized (DownloadManagerCompat.class) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4430226)) {
                downloadManagerCompat = (DownloadManagerCompat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4430226);
            } else {
                if (instance == null) {
                    instance = new DownloadManagerCompat(context);
                }
                downloadManagerCompat = instance;
            }
        }
        return downloadManagerCompat;
    }

    // Returns null when the class cannot be loaded, which makes supportDownloadManager false.
    private static Class findDownloadManagerClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7534733)) {
            return (Class) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7534733);
        }
        try {
            return Class.forName("android.app.DownloadManager");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Returns a positive id when the download is enqueued and tracked, and -1 when enqueue yields
    // -1 because there is no Downloads directory; that case gets no tracking, no onStart and no
    // browser. It also returns -1 when anything throws, after the browser fallback. On devices
    // without DownloadManager it opens the browser and returns 0.
    public long download(DownloadTask downloadTask) {
        Object[] objArr = {downloadTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8455446)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8455446)).longValue();
        }
        Log.v("DownloadManagerCompat", "download(); uri=" + DownloadTask.uriOf(downloadTask));
        if (this.supportDownloadManager) {
            long downloadId;
            try {
                SystemDownloader.probe(this.systemDownloader);
                // The metered choice is copied onto the shared SystemDownloader before enqueue,
                // because enqueue reads it from there rather than from the task.
                this.systemDownloader.allowedOverMetered = downloadTask.allowedOverMetered;
                downloadId = this.systemDownloader.enqueue(DownloadTask.uriOf(downloadTask), DownloadTask.notifyVisibleOf(downloadTask), DownloadTask.requireConfirmOf(downloadTask));
                // Only positive ids are tracked and reported through onStart.
                if (downloadId > 0) {
                    addTask(downloadId, downloadTask);
                    DownloadTask.listenerOf(downloadTask).onStart(downloadId);
                }
            } catch (Throwable unused) {
                openInBrowser(DownloadTask.uriOf(downloadTask));
                downloadId = -1;
            }
            return downloadId;
        }
        openInBrowser(DownloadTask.uriOf(downloadTask));
        return 0L;
    }

    // Opens the URI as a browsable VIEW intent. If no activity can take it, the error is logged
    // and an update-failed toast is shown instead.
    private void openInBrowser(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13644452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13644452);
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            this.appContext.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("DownloadManagerCompat", Log.getStackTraceString(e));
            ToastUtil.showToast(this.appContext, "更新失败,请扫描二维码重新下载", true);
        }
    }

    // With removeFromSystem set, the entry is also removed from DownloadManager. With false, only tracking stops
    // and the system download keeps running.
    public void cancelDownload(long downloadId, boolean removeFromSystem) {
        Object[] objArr = {new Long(downloadId), Byte.valueOf(removeFromSystem ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15820531)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15820531);
            return;
        }
        Log.v("DownloadManagerCompat", "cancelDownload(); downloadId=" + downloadId);
        // Ids of 0 or less, which are download()'s non-tracked return values, are ignored, as are
        // all calls on devices without DownloadManager.
        if (this.supportDownloadManager && downloadId > 0) {
            removeTask(downloadId, removeFromSystem);
        }
    }

    private class ProgressTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Object[] objArr = {DownloadManagerCompat.this, new Long(millisInFuture), new Long(countDownInterval)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13269939)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13269939);
            }
        }

        /**
         * Each tick snapshots the tracked ids, queries all of them in one DownloadManager query,
         * and maps each returned row to a listener call.
         */
        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
            Object[] objArr = {new Long(millisUntilFinished)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1081326)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1081326);
                return;
            }
            long[] ids = new long[DownloadManagerCompat.pendingDownloadsOf(DownloadManagerCompat.this).size()];
            // An empty map means there is nothing to poll, so no query is made.
            if (ids.length <= 0) {
                return;
            }
            ArrayList pendingIds = new ArrayList(DownloadManagerCompat.pendingDownloadsOf(DownloadManagerCompat.this).keySet());
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((Long) pendingIds.get(i)).longValue();
            }
            DownloadManager.Query query = new DownloadManager.Query();
            // The key set is copied into a long array because setFilterById takes the ids as
            // varargs longs.
            query.setFilterById(ids);
            Cursor cursor = DownloadManagerCompat.systemDownloaderOf(DownloadManagerCompat.this).query(query);
            try {
                try {
                    while (cursor.moveToNext()) {
                        long downloadId = cursor.getLong(cursor.getColumnIndex("_id"));
                        int status = cursor.getInt(cursor.getColumnIndex("status"));
                        // A row whose id was untracked after the snapshot, for example by
                        // cancelDownload, gets a null task and is skipped.
                        DownloadTask downloadTask = (DownloadTask) DownloadManagerCompat.pendingDownloadsOf(DownloadManagerCompat.this).get(Long.valueOf(downloadId));
                        if (downloadTask != null) {
                            DownloadListener2 listener = DownloadTask.listenerOf(downloadTask);
                            // The deadline check comes first, so a download still running after
                            // three minutes gets onTimeout instead of onProgress. A successful row
                            // past its deadline still falls through to onSuccess.
                            if (System.currentTimeMillis() > downloadTask.getDeadline() && status != DownloadManager.STATUS_SUCCESSFUL) {
                                listener.onTimeout(downloadId);
                                DownloadManagerCompat.removeTaskOf(DownloadManagerCompat.this, downloadId, false);
                            } else if (status != DownloadManager.STATUS_RUNNING) {
                                // A paused download stays tracked like a pending one. A failed one
                                // is reported with the reason column, and tracking ends.
                                if (status != DownloadManager.STATUS_FAILED) {
                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        listener.onSuccess(downloadId, cursor.getString(cursor.getColumnIndex("local_uri")));
                                        DownloadManagerCompat.removeTaskOf(DownloadManagerCompat.this, downloadId, false);
                                    }
                                    continue;
                                }
                                listener.onFailed(downloadId, cursor.getInt(cursor.getColumnIndex("reason")));
                                DownloadManagerCompat.removeTaskOf(DownloadManagerCompat.this, downloadId, false);
                            } else {
                                // A download counts as complete while still RUNNING once bytes so
                                // far reach a positive total; 1000 of 1000 gives onSuccess. A
                                // total of 0 or less, such as -1 for an unknown size, always
                                // reports progress.
                                int bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                                int totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
                                if (bytesSoFar >= totalSize && totalSize > 0) {
                                    listener.onSuccess(downloadId, cursor.getString(cursor.getColumnIndex("local_uri")));
                                    DownloadManagerCompat.removeTaskOf(DownloadManagerCompat.this, downloadId, false);
                                } else {
                                    listener.onProgress(downloadId, bytesSoFar, totalSize);
                                }
                            }
                        }
                    }
                    if (cursor == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor == null) {
                        return;
                    }
                }
                // Reached after the loop ends normally or after a caught Exception, so the cursor
                // is closed on both paths.
                cursor.close();
            } catch (Throwable e) {
                if (cursor != null) {
                    cursor.close();
                }
                throw e;
            }
        }

        /**
         * Nothing to do here: the timer is cancelled by stopTimer rather than run to its end.
         */
        @Override // android.os.CountDownTimer
        public void onFinish() {
        }
    }
}
