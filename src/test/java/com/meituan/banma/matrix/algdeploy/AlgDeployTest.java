package com.meituan.banma.matrix.algdeploy;

import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Algorithm deploy: a deploy config (scene ALG_DYNAMIC_DEPLOY, as the scene fetch stores it) makes
 * one AlgExecutor; an event its trigger expression accepts loads the model (downloaded from a server
 * on 127.0.0.1), starts the expression engine (engine type 1) and runs the script's keyEvent; the
 * stop event's trigger stops it and the script's cache is dropped. Runs after the app's start
 * (MatrixInitTask); the daemon's ServiceInitializer starts AlgDeployManager the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AlgDeployTest {
    private static final String SCRIPT = "_cacheWrite('DSLM_last', _if(method == 'keyEvent', args[1], method))";

    @Test
    public void deployedModelStartsOnItsEventRunsItsScriptAndStops() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            AlgDeployManager manager = AlgDeployManager.getInstance();
            manager.init();
            ModelDeploy.deploy(server, "DSLM", "main.dsl", SCRIPT,
                    "{\"triggerExp\":\"_if(collectionContains(eventKeyList, eventKey), 1, 0)\","
                            + "\"eventKeyList\":[\"fetchSuc\"],\"exeEventKeyList\":[\"fetchSuc\"]}",
                    "{\"triggerExp\":\"_if(eventKey == 'riderStatusOff', 1, 0)\",\"eventKeyList\":[\"riderStatusOff\"]}",
                    "{\"engineType\":1}");

            // The config builds the executor and preloads its model; "configFetched" is no start event.
            ModelDeploy.await(() -> manager.getExecutor("DSLM") != null && manager.getExecutor("DSLM").loadStatus.get() == 2);
            AlgExecutor executor = manager.getExecutor("DSLM");
            assertEquals(2, executor.loadStatus.get());
            assertFalse(executor.judgeStarted.get());
            assertEquals(1, server.getRequestCount());

            MatrixEventBus.getInstance().post(new MatrixAlgEvent("fetchSuc", Collections.singletonMap("waybillId", 7001)));
            ModelDeploy.await(() -> IotEngineCache.getInstance().cache.get("DSLM_last") != null
                    && IotEngineCache.getInstance().cache.get("DSLM_last").contains("7001"));
            assertTrue(executor.engineReady);
            assertEquals("{\"waybillId\":7001}", IotEngineCache.getInstance().cache.get("DSLM_last"));

            // An event outside the start list is refused by the trigger expression.
            assertFalse(executor.checkStartCondition(new MatrixAlgEvent("logout", null)));
            // A malformed trigger fails in the expression language: logged, and the model does not start.
            executor.startCfg.triggerExp = "_if(collectionContains(eventKeyList, eventKey), 1";
            assertFalse(executor.checkStartCondition(new MatrixAlgEvent("fetchSuc", null)));

            // The end trigger stops it: the model is released and the script's cache dropped.
            MatrixEventBus.getInstance().post(new MatrixAlgEvent("riderStatusOff", null));
            ModelDeploy.await(() -> !executor.judgeStarted.get() && IotEngineCache.getInstance().cache.get("DSLM_last") == null);
            assertFalse(executor.judgeStarted.get());
            assertNull(IotEngineCache.getInstance().cache.get("DSLM_last"));
        }
    }
}
