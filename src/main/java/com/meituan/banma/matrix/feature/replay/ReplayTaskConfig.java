/*
 * Describes one replay task and loads its recorded data from disk. The task's replay directory
 * must hold exactly one file, which parseFile decodes from Base64 gzip JSON into TaskInfo entries
 * on a background thread. Parsing fills keyList when it was empty and tracks the earliest first
 * timestamp in mHistoryTime. isValid becomes true only once keys exist and a parse has stored at
 * least one TaskInfo; taskInfoList also serves as the lock for these reads and for replacement.
 */
package com.meituan.banma.matrix.feature.replay;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.RecordStorage;
import com.meituan.banma.matrix.utils.GzipUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplayTaskConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(name = "taskId")
    public String taskId;
    @JSONField(name = "taskName")
    public String taskName;
    @JSONField(name = "keyList")
    public List<String> keyList;
    @JSONField(name = "dataUrl")
    public String dataUrl;

    public ReplayBusinessData businessData;
    //存储回放数据详细
    public List<TaskInfo> taskInfoList;

    //历史时间记录：根据历史数据，逐个对比历史数据，仅记录最小的那个对比值
    public long mHistoryTime;

    public ReplayTaskConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4516906)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4516906);
        } else {
            // Created here so isValid and parseFile can lock on it; the list is cleared and
            // refilled, never replaced.
            taskInfoList = new ArrayList<>();
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14812260)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14812260);
        }
        // taskInfoList is filled only by parseFile's worker thread, so this stays false until that
        // worker finishes successfully.
        synchronized (taskInfoList) {
            return keyList != null && keyList.size() > 0 && taskInfoList != null
                    && taskInfoList.size() > 0;
        }
    }

    public String getFilePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11557845)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11557845);
        }
        return RecordStorage.getReplayPath(taskId);
    }

    /**
     * list() is non-null only for a directory, so the path must be a directory with exactly one
     * entry. A plain file, or an empty or multi-entry directory, gives false.
     */
    public boolean isDataFileExist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6442249)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6442249);
        }
        String filePath = getFilePath();
        if (FileUtils.isValidPath(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.list() != null && file.list().length == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns quietly, changing nothing, if the path is invalid, the directory does not hold
     * exactly one entry, or the file can't be read.
     */
    public void parseFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13378000)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13378000);
            return;
        }
        String filePath = getFilePath();
        if (FileUtils.isValidPath(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.list() != null && file.list().length == 1) {
                // The file is read on the calling thread; only decoding and parsing happen on the
                // new thread.
                final StringBuilder content =
                        FileUtil.readFile(filePath + File.separator + new File(filePath).list()[0], "UTF-8");
                if (content == null) {
                    return;
                }
                // This lock only covers starting the thread; the worker takes the lock again when
                // it swaps in the parsed list.
                synchronized (taskInfoList) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String rowData = content.toString();
                            if (TextUtils.isEmpty(rowData)) {
                                return;
                            }
                            String json;
                            try {
                                // Failed decompression ends the worker silently, leaving keyList,
                                // mHistoryTime and taskInfoList as they were.
                                json = GzipUtils.decompressFromBase64(rowData);
                            } catch (Throwable e) {
                                return;
                            }
                            Logger2.debug("FEATURE_RECORD_REPLAY", "task:" + taskId + " parseFile: " + json);
                            // Decided once, before parsing: keys from the file are merged in only
                            // when the config had none.
                            boolean shouldUpdateKeys = (keyList == null || keyList.size() == 0);
                            if (!TextUtils.isEmpty(json)) {
                                //解析文件
                                try {
                                    List<TaskInfo> parsed = new Gson().fromJson(json, new TypeToken<List<TaskInfo>>() {
                                    }.getType());
                                    // Example: corrected time 1000 with first entries at t 700 and
                                    // 900 leaves mHistoryTime at 700. If every first t is above
                                    // 1000, it stays at 1000.
                                    mHistoryTime = TimeSync.getCorrectedTime();
                                    for (int i = 0; i < parsed.size(); i++) {
                                        TaskInfo taskInfo = parsed.get(i);
                                        if (taskInfo == null) {
                                            continue;
                                        }
                                        if (taskInfo.keyList != null && taskInfo.keyList.size() > 0) {
                                            // Keys are added in first-seen order without
                                            // duplicates; task infos with [a,b] and [b,c] give
                                            // a,b,c.
                                            for (String key : taskInfo.keyList) {
                                                if (shouldUpdateKeys) {
                                                    if (keyList == null) {
                                                        keyList = new ArrayList<>();
                                                    }
                                                    if (!keyList.contains(key)) {
                                                        keyList.add(key);
                                                    }
                                                }
                                            }
                                        }
                                        if (taskInfo.data == null) {
                                            continue;
                                        }
                                        for (Map.Entry<String, List<Data>> map : taskInfo.data.entrySet()) {
                                            List<Data> list = map.getValue();
                                            if (list == null || list.size() <= 0) {
                                                continue;
                                            }
                                            // Only the first Data of each list takes part in the
                                            // minimum.
                                            mHistoryTime = Math.min(mHistoryTime, list.get(0).t);
                                        }
                                    }
                                    // The whole list is replaced at once under the lock. A parse
                                    // error skips this and keeps the previous data, though
                                    // mHistoryTime and keyList may already have changed.
                                    synchronized (taskInfoList) {
                                        taskInfoList.clear();
                                        taskInfoList.addAll(parsed);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                            Logger2.debug("FEATURE_RECORD_REPLAY", "数据解析完成task:" + taskId + " taskInfoList.size(): " + (
                                    taskInfoList != null ? taskInfoList.size() : 0));
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * One recorded sample: t is compared with TimeSync's corrected time, and v holds the value as
     * a string.
     */
    public static class Data extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        @JSONField(name = "t")
        public long t;
        @JSONField(name = "v")
        public String v;
    }

    /**
     * One block of recorded data: the keys it covers and a map from string key to its list of
     * samples.
     */
    public static class TaskInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        @JSONField(name = "keyList")
        public List<String> keyList;
        @JSONField(name = "data")
        public Map<String, List<Data>> data;
    }
}
