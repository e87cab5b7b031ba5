package com.meituan.banma.matrix.feature.record;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.matrix.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feature recording as the daemon starts it: FeatureRecordConfig's refresh subscribes to its scene
 * (RECORDING_SCENE); the first emission is skipped, a delivered task list starts one recorder per
 * valid task (a task starting before the previous one ends is invalid), and a changed feature the
 * task lists is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureRecordTest {

    private static JsonObject task(String id, long begin, long end) {
        JsonObject t = new JsonObject();
        t.addProperty("recordSwitch", 1);
        t.addProperty("taskId", id);
        t.addProperty("beginTime", begin);
        t.addProperty("endTime", end);
        t.addProperty("keyList", "_rec_speed");
        return t;
    }

    @Test
    public void deliveredTaskListStartsRecordersForValidTasksOnly() throws Exception {
        ProcessUtils2.processName = "com.meituan.banma.terminator:daemon";
        try {
            CmdCenter.getInstance().getScene(FeatureRecordConfig.class).refresh();
            long now = TimeSync.getCorrectedTime() / 1000;
            JsonArray tasks = new JsonArray();
            tasks.add(task("t1", now - 10, now + 3600));
            tasks.add(task("t2", now + 100, now + 7200));
            JsonObject scene = new JsonObject();
            scene.addProperty("RECORDING_SCENE_CONFIG", tasks.toString());
            JsonUtils.fromJson3("{\"version\":5,\"result\":{\"RECORDING_SCENE\":" + scene + "}}", CmdBean.class).saveAndDispatch();

            RecordManager records = RecordManager.getInstance();
            for (int i = 0; i < 100 && records.taskRecorders.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, records.taskRecorders.size());
            TaskRecorder recorder = records.taskRecorders.get("t1");
            assertFalse(recorder.recorded);

            // What FeatureRecorder does when a feature changes: only the listed key is recorded.
            records.dispatchFeature("_rec_other", 3);
            assertFalse(recorder.recorded);
            records.dispatchFeature("_rec_speed", 12.5);
            assertTrue(recorder.recorded);
        } finally {
            ProcessUtils2.processName = null;
        }
    }
}
