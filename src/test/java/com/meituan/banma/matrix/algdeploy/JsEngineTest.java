package com.meituan.banma.matrix.algdeploy;

import com.meituan.banma.matrix.algdeploy.runtime.IoTEngineExecutorService;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The JS engine (engine type 0) as the daemon runs it, from the app's start in its ":daemon" role
 * (MatrixInitTask starts AlgDeployManager there): a deployed model whose main.js calls the
 * _cacheWrite bridge is created on its first start event; main runs, keyEvent gets each event the
 * trigger names (the script keeps its state between calls), and quit runs when the end trigger
 * fires. A script that does not parse takes the engine's error path.
 */
@RunWith(RobolectricTestRunner.class)
public class JsEngineTest {
    private static final String SCRIPT = "var seen = [];\n"
            + "function main() { _cacheWrite('quit_JSM', 'main'); }\n"
            + "function keyEvent(key, params, extra) { seen.push(key);\n"
            + "  _cacheWrite('JSM_last', key + ' ' + JSON.parse(params).waybillId + ' ' + seen.length); }\n"
            + "function quit() { _cacheWrite('quit_JSM', 'quit after ' + seen.join(',')); }\n";
    private static final String START = "{\"triggerExp\":\"_if(collectionContains(eventKeyList, eventKey), 1, 0)\","
            + "\"eventKeyList\":[\"fetchSuc\",\"arrivePoi\"],\"exeEventKeyList\":[\"fetchSuc\",\"arrivePoi\"]}";
    private static final String END = "{\"triggerExp\":\"_if(eventKey == 'riderStatusOff', 1, 0)\",\"eventKeyList\":[\"riderStatusOff\"]}";

    private static Map<String, String> cache() {
        return IotEngineCache.getInstance().cache;
    }

    @Test
    public void deployedScriptRunsOnItsEventsAndQuits() throws Exception {
        ModelDeploy.startDaemon(RuntimeEnvironment.getApplication().getBaseContext());
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            ModelDeploy.deploy(server, "JSM", "main.js", SCRIPT, START, END, "{\"engineType\":0}");
            AlgDeployManager manager = AlgDeployManager.getInstance();
            ModelDeploy.await(() -> manager.getExecutor("JSM") != null && manager.getExecutor("JSM").loadStatus.get() == 2);
            AlgExecutor executor = manager.getExecutor("JSM");

            MatrixEventBus.getInstance().post(new MatrixAlgEvent("fetchSuc", Collections.singletonMap("waybillId", 7001)));
            ModelDeploy.await(() -> cache().get("JSM_last") != null);
            assertTrue(executor.engineReady);
            assertEquals("main", cache().get("quit_JSM"));
            assertEquals("fetchSuc 7001 1", cache().get("JSM_last"));
            MatrixEventBus.getInstance().post(new MatrixAlgEvent("arrivePoi", Collections.singletonMap("waybillId", 7002)));
            ModelDeploy.await(() -> cache().get("JSM_last").endsWith(" 2"));
            assertEquals("arrivePoi 7002 2", cache().get("JSM_last"));

            MatrixEventBus.getInstance().post(new MatrixAlgEvent("riderStatusOff", null));
            ModelDeploy.await(() -> cache().get("JSM_last") == null);
            assertFalse(executor.judgeStarted.get());
            assertEquals("quit after fetchSuc,arrivePoi", cache().get("quit_JSM"));

            // A script that does not parse: its evaluation fails (counted and logged) and is not
            // also reported as a success, so the engine is not marked ready and no call goes into it.
            ModelDeploy.deploy(server, "JSB", "main.js", "function keyEvent(key) { _cacheWrite('JSB_last', key; }", START, END, "{\"engineType\":0}");
            ModelDeploy.await(() -> manager.getExecutor("JSB") != null && manager.getExecutor("JSB").loadStatus.get() == 2);
            AlgExecutor broken = manager.getExecutor("JSB");
            MatrixEventBus.getInstance().post(new MatrixAlgEvent("fetchSuc", Collections.singletonMap("waybillId", 7003)));
            Map<String, Integer> errors = IotEngineMonitorNew.getInstance().evaluateErrorCounts;
            ModelDeploy.await(() -> errors.containsKey("JSB_evaluate_1_IotEngineException"));
            assertEquals(Integer.valueOf(1), errors.get("JSB_evaluate_1_IotEngineException"));
            // The evaluate task has finished once its runtime is idle.
            IoTEngineExecutorService runtime = ScriptTaskManager.runtimes.get(broken);
            ModelDeploy.await(() -> runtime.getActiveCount() == 0 && runtime.getQueue().isEmpty());
            assertFalse(broken.engineReady);
            assertNull(errors.get("JSB_keyEvent_IotEngineException"));
            assertNull(cache().get("JSB_last"));
        }
    }
}
