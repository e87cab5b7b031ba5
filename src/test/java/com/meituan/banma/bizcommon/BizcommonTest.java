/*
 * Checks three bizcommon paths: the isFlowDegrade call through CsiJs before and after a scene
 * config update, a config-change broadcast reaching a task registered in ConfigTaskRegistry, and
 * SingleRunTask's run-once guard. The broadcast test replaces the static task map with its own and
 * sets it back to null at the end. Both CsiJs tests begin with CsiJs.start, which returns the
 * application used for broadcasts.
 */
package com.meituan.banma.bizcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.JsonParser;
import com.meituan.banma.bizcommon.configdispatcher.ConfigType;
import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.banma.bizcommon.configdispatcher.SingleRunTask;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigTask;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigTaskRegistry;
import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.sceneconfig.SceneConfigCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizcommonTest {

    @Test
    public void flowDegradeFollowsTheClientSceneConfig() throws Exception {
        CsiJs.start();
        // Before any scene config arrives, the fetch flow is not degraded.
        assertFalse(CsiJs.call("isFlowDegrade", "{\"key\":\"fetch\"}").getJSONObject("data").getBoolean("degrade"));
        // Turns the switch on with one entry, for flowFrom fetch with message busy.
        SceneConfigCenter.getInstance().updateSceneConfig2("scene_client_config", new JsonParser().parse(
                "{\"appFlowRouterSwitch\":1,\"appFlowRouterConfig\":[{\"flowFrom\":\"fetch\",\"degradeMsg\":\"busy\"}]}")
                .getAsJsonObject());
        JSONObject degrade = null;
        // Polls up to 100 × 10 ms, about 1 s, so the update may take effect later than the call
        // that made it.
        for (int i = 0; i < 100; i++) {
            degrade = CsiJs.call("isFlowDegrade", "{\"key\":\"fetch\"}").getJSONObject("data");
            if (degrade.getBoolean("degrade")) {
                break;
            }
            Thread.sleep(10);
        }
        assertTrue(degrade.getBoolean("degrade"));
        assertEquals("busy", degrade.getString("msg"));
        // deliver has no entry in the config, so it stays not degraded.
        assertFalse(CsiJs.call("isFlowDegrade", "{\"key\":\"deliver\"}").getJSONObject("data").getBoolean("degrade"));
    }

    @Test
    public void configNoticeBroadcastReachesItsTask() {
        Application app = CsiJs.start();
        final List<Long> applied = new ArrayList<>();
        // A fresh map holding only this task, so the broadcast can reach nothing else; it is reset
        // to null at the end.
        ConfigTaskRegistry.taskMap = new SparseArray<>();
        ConfigTaskRegistry.taskMap.put(ConfigType.SIDEBAR_CONFIG, new ConfigTask() {
            @Override
            public void applyVersion(long version) {
                applied.add(version);
            }
        });
        ConfigTypeVersionManager.getInstance().setConfigTypes(Collections.singletonList(ConfigType.SIDEBAR_CONFIG));
        // update 0 with a new version records it; update 1 applies the recorded version
        app.sendBroadcast(new Intent("bizcommon_action_config_changed").setPackage(app.getPackageName())
                .putExtra("bizcommon_config_change_data", "[{\"type\":1,\"version\":7,\"update\":0}]"));
        // Broadcast receivers run on the main looper, so it must be idled before checking the
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        // Update 0 only records version 7; applied is still empty at this point.
        assertEquals(Long.valueOf(7), ConfigTypeVersionManager.getInstance().getVersion(ConfigType.SIDEBAR_CONFIG));
        app.sendBroadcast(new Intent("bizcommon_action_config_changed").setPackage(app.getPackageName())
                .putExtra("bizcommon_config_change_data", "[{\"type\":1,\"version\":7,\"update\":1}]"));
        shadowOf(Looper.getMainLooper()).idle();
        // Update 1 applies the recorded version exactly once, so applied holds the single value 7.
        assertEquals(Collections.singletonList(7L), applied);
        ConfigTaskRegistry.taskMap = null;
    }

    @Test
    public void singleRunTaskRunsOnceUntilReset() {
        final int[] runs = new int[1];
        SingleRunTask task = new SingleRunTask() {
            @Override
            public void onRun(long delayMillis) {
                runs[0]++;
            }
        };
        // The second call does nothing, since the task has already run.
        task.runOnce(0);
        task.runOnce(0);
        assertEquals(1, runs[0]);
        // reset clears the guard, so the next runOnce runs again and the count becomes 2.
        task.reset();
        task.runOnce(0);
        assertEquals(2, runs[0]);
    }
}
