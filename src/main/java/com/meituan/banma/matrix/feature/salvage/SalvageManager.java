/*
 * Keeps a per-task set of stored record-file paths, uploads them in the background, and records in
 * a local DataBoardCore string which task ids have had all their files dealt with. replayTasks
 * turns each task config's time window into the files whose four-hour blocks overlap it and merges
 * them into taskFiles. It then calls uploadPendingFiles, which queues one executor job for each
 * unfinished task, and each job calls uploadFile once per path. A missing, empty or successfully
 * uploaded file is removed from its set through updateTaskState, and once a task's set is empty
 * its id is appended to the finished list that isTaskFinished reads. A failed upload leaves the
 * path in its set, so a later uploadPendingFiles call sends it again.
 */
package com.meituan.banma.matrix.feature.salvage;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.record.RecordServices;
import com.meituan.banma.matrix.feature.record.RecordTaskConfig;
import com.meituan.banma.matrix.feature.util.FileUploader;
import com.meituan.banma.storage.MatrixKvStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 补偿上报机制
 */
public class SalvageManager {

    /**
     * INSTANCE is created when this nested class is first initialized, which happens on the first
     * getInstance call, and class initialization in the JVM runs that creation once.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static SalvageManager INSTANCE = new SalvageManager();

        public static SalvageManager getInstance() {
            return INSTANCE;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps a task id to the absolute paths still to upload for it. CopyOnWriteArraySet lets an
     * upload job iterate a snapshot while updateTaskState removes paths from another thread.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<String>> taskFiles;

    public static SalvageManager getInstance() {
        Object[] args = new Object[0];
        // Like every method here, it first asks PatchProxy whether a replacement is registered for
        // this method id. If one is, it returns accessDispatch's result instead of running the
        // body.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6096255)) {
            return (SalvageManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6096255);
        }
        return InstanceHolder.getInstance();
    }

    private SalvageManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15677141)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15677141);
            return;
        }
        taskFiles = new ConcurrentHashMap<>();
    }

    public void replayTasks(final List<RecordTaskConfig> taskConfigList) {
        Object[] args = {taskConfigList};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16145515)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16145515);
            return;
        }
        // A null or empty list clears the finished-task record instead, and the upload of whatever
        // is already pending still runs below.
        if (taskConfigList != null && taskConfigList.size() > 0) {
            for (RecordTaskConfig config : taskConfigList) {
                if (config != null) {
                    // Type 1 configs are reported with status 100 before validity or finished
                    // state is checked.
                    if (config.recordType == 1) {
                        RecordServices.reportTask(config.taskId, 100, "received");
                    }

                    if (config.isHistoryValid()) {
                        String taskId = config.taskId;
                        // Finished ids are skipped so that a completed task is not queued again.
                        // An existing set is reused, so files from an earlier replay of the same
                        // id are kept and merged with the new ones.
                        if (!TextUtils.isEmpty(taskId) && !isTaskFinished(taskId)) {
                            CopyOnWriteArraySet<String> fileSet = taskFiles.get(taskId);
                            if (fileSet == null) {
                                fileSet = new CopyOnWriteArraySet<>();
                            }
                            // beginTime and endTime are multiplied by 1000 here, so they are
                            // treated as seconds and compared with block times in milliseconds.
                            Set<String> files = getFilesInRange(config.beginTime * 1000L, config.endTime * 1000L);
                            // A null result means the window was rejected or there is no storage;
                            // the task is still put in the map and reported with 102.
                            if (files != null) {
                                fileSet.addAll(files);
                            }
                            taskFiles.put(taskId, fileSet);
                            RecordServices.reportTask(config.taskId, 102, "");
                        } else {
                            Logger2.info("FEATURE_RECORD_REPLAY", "salvage task " + taskId + " has finished");
                        }
                    }
                }
            }
        } else {
            updateTaskState("", "");
        }
        // 立即上传
        uploadPendingFiles();
    }

    /**
     * 立即触发一次补偿上传
     */
    public void uploadPendingFiles() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11791696)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11791696);
            return;
        }
        if (taskFiles != null && taskFiles.size() > 0) {
            Set<String> taskIds = taskFiles.keySet();
            for (String taskId : taskIds) {
                // Finished state is checked again here because a task may have completed after it
                // was added. Its set stays in the map but is not uploaded.
                if (!isTaskFinished(taskId)) {
                    Set<String> files = taskFiles.get(taskId);
                    if (files != null) {
                        // 开启一条独立线程进行补偿上传
                        MatrixExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (String filePath : files) {
                                    uploadFile(taskId, filePath);
                                }
                            }
                        });
                    }
                } else {
                    Logger2.info("FEATURE_RECORD_REPLAY", "salvage task " + taskId + " has finished");
                }
            }
        }
    }

    private Set<String> getFilesInRange(long startTime, long endTime) {
        Object[] args = {startTime, endTime};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1790650)) {
            return (Set) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1790650);
        }
        // Rejects an empty or reversed window and any window that ends at or after the synced
        // current time, so only past ranges are searched.
        if (startTime >= endTime || endTime >= TimeSync.getCorrectedTime()) {
            return null;
        }
        Set<String> fileSet = new HashSet<>();

        MatrixKvStore kvStorage = FeatureManager.getInstance().getKvStorage();
        if (kvStorage != null) {
            Map<String, File> files = kvStorage.getFiles();
            Logger2.debug("FEATURE_RECORD_REPLAY", files);
            if (files != null) {
                for (String key : files.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        String[] names = key.split("@");
                        // Only keys that split on '@' into exactly three parts are used; all other
                        // keys are ignored.
                        if (names.length == 3) {
                            long blockStartTime;
                            try {
                                // 文件块按4小时划分
                                blockStartTime = Long.parseLong(names[1]) + Integer.parseInt(names[2]) * 14400000L;
                                // The block starts at the second part plus the third part times
                                // 14400000 ms and spans the next 14400000 ms. For example, parts 0
                                // and 2 give the block [28800000, 43200000).
                                long blockEndTime = 14400000L + blockStartTime;
                                // The three tests add the file when the window starts inside the
                                // block, ends inside it, or spans it, which together cover any
                                // overlap. For example, window [30000000, 50000000] matches block
                                // [28800000, 43200000) through the start test. The HashSet keeps a
                                // block that passes several tests from being listed twice.
                                boolean startsInBlock = (startTime >= blockStartTime && startTime < blockEndTime);
                                if (startsInBlock) {
                                    fileSet.add(files.get(key).getAbsolutePath());
                                    Logger2.info("FEATURE_RECORD_REPLAY", "salvage block " + key);
                                }
                                boolean endsInBlock = (endTime > blockStartTime && endTime <= blockEndTime);
                                if (endsInBlock) {
                                    fileSet.add(files.get(key).getAbsolutePath());
                                    Logger2.info("FEATURE_RECORD_REPLAY", "salvage block " + key);
                                }
                                boolean coversBlock = (startTime <= blockStartTime && endTime >= blockEndTime);
                                if (coversBlock) {
                                    fileSet.add(files.get(key).getAbsolutePath());
                                    Logger2.info("FEATURE_RECORD_REPLAY", "salvage block " + key);
                                }
                            } catch (Throwable e) {
                                // When a key's numeric parts fail to parse, its file is deleted,
                                // so that block is dropped instead of being met again.
                                if (files.get(key) != null) {
                                    FileUtil.deleteFile(files.get(key).getAbsolutePath());
                                }
                                Logger2.error("FEATURE_RECORD_REPLAY", e);
                            }
                        }
                    }
                }
                // Returns an empty set when storage has files but none overlap. It returns null
                // only when storage or its file map is missing or the window was rejected.
                return fileSet;
            }
        }
        return null;
    }

    public void uploadFile(final String taskId, final String filePath) {
        Object[] args = {taskId, filePath};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 717802)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 717802);
            return;
        }
        Logger2.info("FEATURE_RECORD_REPLAY", "upload taskFileName " + FileUtil.getFileName(filePath));
        RecordServices.reportTask(taskId, 103, "start upload");
        File taskFile = new File(filePath);
        // A missing file counts as handled: its path is removed from the task so the task can
        // finish, and status 104 is reported.
        if (!taskFile.exists()) {
            updateTaskState(taskId, filePath);
            RecordServices.reportTask(taskId, 104, "upload file is not exists");
            Logger2.info("FEATURE_RECORD_REPLAY", "upload file is not exists return");
            return;
        } else if (taskFile.length() == 0) {
            FileUtil.deleteFile(filePath);
            updateTaskState(taskId, filePath);
            RecordServices.reportTask(taskId, 104, "upload file length == 0");
            Logger2.info("FEATURE_RECORD_REPLAY", "upload file length == 0 return");
            return;
        }
        FileUploader.uploadFile(filePath, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                Logger2.info("FEATURE_RECORD_REPLAY", "upload onSuccess " + url);
                if (!TextUtils.isEmpty(url)) {
                    RecordServices.reportTask(taskId, 200, url);
                } else {
                    RecordServices.reportTask(taskId, 105, url);
                }
                // Deletion and the state update also happen when url is empty (reported as 105),
                // so that path is not retried.
                FileUtil.deleteFile(filePath);
                updateTaskState(taskId, filePath);
                Logger2.info("FEATURE_RECORD_REPLAY", "upload onSuccess deleteFile");
            }

            @Override
            public void onFailure(String error) {
                // A failure only logs, so the path stays in taskFiles and the file stays on disk;
                // the next uploadPendingFiles call tries it again.
                Logger2.info("FEATURE_RECORD_REPLAY", "upload onFailed " + error);
            }
        });
    }

    //MATRIX_HISTORY_TASK_STATE_KEY 这里存的是完成的taskId
    private void updateTaskState(String taskId, String path) {
        Object[] args = {taskId, path};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6223688)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6223688);
            return;
        }
        // Either argument being empty means reset: the finished list is blanked, so every task id
        // counts as unfinished again.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(path)) {
            Logger2.info("FEATURE_RECORD_REPLAY", "updateTaskState clear ");
            DataBoardCore.getInstance().putLocal("MATRIX_HISTORY_TASK_STATE_KEY", "");
            return;
        }
        Set<String> taskList = taskFiles.get(taskId);
        if (taskList != null && taskList.contains(path)) {
            taskList.remove(path);
        }
        // A task with no remaining paths, or one absent from taskFiles, is treated as finished.
        // The list is stored comma-separated, e.g. "a,b" becomes "a,b,c" when c finishes.
        if (taskList == null || taskList.size() == 0) {
            String historyTaskIds = DataBoardCore.getInstance().getString("MATRIX_HISTORY_TASK_STATE_KEY", "");
            if (!TextUtils.isEmpty(historyTaskIds)) {
                // 将已经完成的taskId追加到已有记录之后
                taskId = historyTaskIds + "," + taskId;
            }
            Logger2.info("FEATURE_RECORD_REPLAY", "updateTaskState " + taskId);
            DataBoardCore.getInstance().putLocal("MATRIX_HISTORY_TASK_STATE_KEY", taskId);
        }
    }

    private boolean isTaskFinished(String taskId) {
        Object[] args = {taskId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11223719)) {
            return (boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11223719);
        }
        if (!TextUtils.isEmpty(taskId)) {
            String historyTaskIds = DataBoardCore.getInstance().getString("MATRIX_HISTORY_TASK_STATE_KEY", "");
            if (!TextUtils.isEmpty(historyTaskIds)) {
                // Wrapping both sides in commas matches whole ids only. With the list "12,3", id
                // "2" looks for ",2," in ",12,3," and gets false, while id "3" gets true.
                return ("," + historyTaskIds + ",").contains("," + taskId + ",");
            }
        }
        return false;
    }
}
