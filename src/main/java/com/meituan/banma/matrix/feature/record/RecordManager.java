/*
 * Routes feature values to per-task recorders and uploads record files left behind by tasks.
 * updateTasks creates or refreshes one TaskRecorder per valid config in taskRecorders, keyed by
 * task id, then calls restoreCachedTasks to upload stored files whose task has no live recorder.
 * dispatchFeature hands each key/value pair to every recorder that accepts the key, and
 * subscribeMatrixEvents turns bus events into such pairs. TaskRecorder calls back into removeTask
 * when a recording ends, so this singleton and its recorders share the map. Most methods start
 * with a PatchProxy check that, when supported, hands the call to accessDispatch and skips the
 * body.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.feature.RecordStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class RecordManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazy holder: the JVM creates the single RecordManager when this nested class is first
     * initialized, on the first getInstance call.
     */
    private static class RecordManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static RecordManager instance = new RecordManager();

        public static RecordManager getInstance() {
            return instance;
        }
    }

    /**
     * Maps task id to recorder; updateTasks adds and updates entries, removeTask drops them, and
     * dispatchFeature reads the values.
     */
    public ArrayMap<String, TaskRecorder> taskRecorders;

    private RecordManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10389434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10389434);
        } else {
            this.taskRecorders = new ArrayMap<>();
        }
    }

    public static RecordManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13599246)) {
            return (RecordManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13599246);
        }
        return RecordManagerHolder.getInstance();
    }

    /**
     * Subscribes to DaBaiEvent only when some usable task lists a "_matrix_event_" key, so
     * otherwise no bus listener exists. Each call that passes the check registers one more
     * subscriber, and the subscription is not kept here.
     */
    public void subscribeMatrixEvents(List<RecordTaskConfig> tasks) {
        if (PatchProxy
                .isSupport(new Object[] {tasks}, this, changeQuickRedirect, 8280945)) {
            PatchProxy.accessDispatch(new Object[] {tasks}, this, changeQuickRedirect, 8280945);
            return;
        }
        if (!hasMatrixEventKey(tasks)) {
            return;
        }
        MatrixEventBus.getInstance().observe(AlgEvent.DaBaiEvent.class)
                .subscribe(new Action1<AlgEvent.DaBaiEvent>() {
                    @Override
                    public void call(AlgEvent.DaBaiEvent event) {
                        if (event == null) {
                            Logger2.error("RecordManager", "receive an null event!");
                            return;
                        }
                        // Event key "x" becomes feature key "_matrix_event_x", the form
                        // hasMatrixEventKey looks for in task key lists.
                        RecordManager.getInstance()
                                .dispatchFeature("_matrix_event_" + event.eventKey(),
                                        event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        Logger2.error("RecordManager",
                                "subscribe matrix event error! " + Log.getStackTraceString(t));
                    }
                });
    }

    /**
     * Returns true at the first enabled, record-valid task with a comma-separated key starting
     * with "_matrix_event_". A null or empty list gives false. Example: keyList
     * "speed,_matrix_event_a" returns true on the second key. Tasks with an empty keyList are
     * skipped here, although TaskRecorder.acceptsKey lets such a task accept every key.
     */
    private boolean hasMatrixEventKey(List<RecordTaskConfig> tasks) {
        if (PatchProxy
                .isSupport(new Object[] {tasks}, this, changeQuickRedirect, 10768018)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[] {tasks}, this, changeQuickRedirect, 10768018);
        }
        if (tasks == null || tasks.size() == 0) {
            return false;
        }
        for (RecordTaskConfig task : tasks) {
            //忽略有问题配置
            if (task == null || task.isSwitchOff() || !task.isRecordValid()) {
                continue;
            }
            if (TextUtils.isEmpty(task.keyList)) {
                continue;
            }
            String[] keyList = task.keyList.split(",");
            if (keyList.length > 0) {
                for (String key : keyList) {
                    if (key.startsWith("_matrix_event_")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null or empty list clears every recorder without flushing; restoreCachedTasks below then
     * uploads all well-formed record files, because no task id is left in the map. Otherwise,
     * recorders of tasks absent from the list are kept. A task with an invalid record window is
     * reported with reason 101 and leaves any existing recorder untouched.
     */
    public void updateTasks(List<RecordTaskConfig> tasks) {
        if (PatchProxy
                .isSupport(new Object[] {tasks}, this, changeQuickRedirect, 2460289)) {
            PatchProxy.accessDispatch(new Object[] {tasks}, this, changeQuickRedirect, 2460289);
            return;
        }
        if (tasks == null || tasks.size() <= 0) {
            taskRecorders.clear();
        } else {
            for (RecordTaskConfig task : tasks) {
                if (task == null) {
                    //ignore null config
                    continue;
                }
                // Every non-null config is reported with reason 100 before its validity is
                // checked.
                reportTaskStatus(task.taskId, 100, "received");
                if (task.isRecordValid()) {
                    TaskRecorder existRecorder = taskRecorders.get(task.taskId);
                    if (existRecorder != null) {
                        //update exist task
                        existRecorder.updateConfig(task);
                    } else {
                        TaskRecorder newRecorder = new TaskRecorder(task);
                        taskRecorders.put(task.taskId, newRecorder);
                    }
                } else {
                    reportTaskStatus(task.taskId, 101, "record time invalid!");
                }
            }
        }
        // Runs after the map is updated, so files of tasks that now have a recorder are skipped
        // rather than uploaded.
        restoreCachedTasks();
    }

    /**
     * Ignores empty keys, null values and an empty map. Otherwise it offers the pair to every
     * recorder, so one key can be stored by several tasks.
     */
    public void dispatchFeature(String key, Object value) {
        if (PatchProxy
                .isSupport(new Object[] {key, value}, this, changeQuickRedirect, 12658573)) {
            PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, 12658573);
            return;
        }
        if (TextUtils.isEmpty(key) || value == null || taskRecorders.size() <= 0) {
            return;
        }
        for (TaskRecorder recorder : taskRecorders.values()) {
            if (recorder == null) {
                continue;
            }
            if (recorder.acceptsKey(key)) {
                recorder.recordFeature(key, value);
            }
        }
    }

    /**
     * Only a non-empty id that is present is removed, and its record file is then uploaded through
     * flushTask. Unknown ids do nothing.
     */
    public void removeTask(String taskId) {
        if (PatchProxy.isSupport(new Object[] {taskId}, this, changeQuickRedirect, 12436606)) {
            PatchProxy.accessDispatch(new Object[] {taskId}, this, changeQuickRedirect, 12436606);
            return;
        }
        if (!TextUtils.isEmpty(taskId) && taskRecorders.containsKey(taskId)) {
            taskRecorders.remove(taskId);
            flushTask(taskId);
        }
    }

    /**
     * 恢复异常中断的任务
     */
    public void restoreCachedTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3903242)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3903242);
            return;
        }
        // Uploads each stored record file whose task is not currently recording, and deletes files
        // whose names don't split into the expected parts.
        Map<String, File> recordFiles = RecordStorage.listRecordFiles();
        if (recordFiles == null) {
            return;
        }
        for (File recordFile : recordFiles.values()) {
            if (recordFile == null) {
                continue;
            }
            String fileName = recordFile.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            // "@" is treated like "_", so "a@b_c" becomes "a_b_c", splits into three parts and
            // yields task id "b". Any other part count, or an empty middle part, gets the file
            // deleted below.
            if (fileName.contains("@")) {
                fileName = fileName.replace("@", "_");
            }
            String[] arr = fileName.split("_");
            if (arr.length != 3) {
                //unsupported file format
                FileUtil.deleteFile(recordFile.getPath());
                continue;
            }
            String taskId = arr[1];
            if (TextUtils.isEmpty(taskId)) {
                FileUtil.deleteFile(recordFile.getPath());
                continue;
            }
            // A file belonging to a live recorder is left in place; removeTask uploads it later
            // through flushTask.
            if (taskRecorders != null && taskRecorders.containsKey(taskId)) {
                //task is recording values
                continue;
            }
            RecordServices.uploadTaskFile(taskId, recordFile.getAbsolutePath());
        }
    }

    /**
     * 上传某个任务的录制文件
     */
    public void flushTask(String taskId) {
        if (PatchProxy.isSupport(new Object[] {taskId}, this, changeQuickRedirect, 7682861)) {
            PatchProxy.accessDispatch(new Object[] {taskId}, this, changeQuickRedirect, 7682861);
            return;
        }
        // The path for the id is uploaded without checking that the file exists.
        String path = RecordStorage.getRecordPath(taskId);
        RecordServices.uploadTaskFile(taskId, path);
    }

    public void reportTaskStatus(String taskId, int reason, String desc) {
        if (PatchProxy
                .isSupport(new Object[] {taskId, reason, desc}, this, changeQuickRedirect, 1055429)) {
            PatchProxy.accessDispatch(new Object[] {taskId, reason, desc}, this, changeQuickRedirect,
                    1055429);
            return;
        }
        RecordServices.reportTask(taskId, reason, desc);
    }
}
