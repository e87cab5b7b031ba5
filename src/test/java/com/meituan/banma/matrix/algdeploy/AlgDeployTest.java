package com.meituan.banma.matrix.algdeploy;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Algorithm deploy: a deploy config (scene ALG_DYNAMIC_DEPLOY, as the scene fetch stores it) makes
 * one AlgExecutor; an event its trigger expression accepts loads the model (downloaded from a server
 * on 127.0.0.1), starts the expression engine (engine type 1) and runs the script's keyEvent; the
 * stop event's trigger stops it and the script's cache is dropped. Runs after the app's start
 * (MatrixInitTask); the daemon's ServiceInitializer starts AlgDeployManager the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AlgDeployTest {
    private static final String KEY = "0123456789abcdef";
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
    private static final String SCRIPT = "_cacheWrite('DSLM_last', _if(method == 'keyEvent', args[1], method))";

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] modelZip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("main.dsl"));
            zip.write(SCRIPT.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    @Test
    public void deployedModelStartsOnItsEventRunsItsScriptAndStops() throws Exception {
        byte[] zip = modelZip();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        byte[] encrypted = c.doFinal(zip);
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)).toString(16);

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(encrypted)));
            server.start();

            JsonObject model = new JsonObject();
            model.addProperty("url", server.url("/alg/DSLM-1.zip").toString());
            model.addProperty("md5", md5);
            model.addProperty("encryptionKey", KEY);
            model.addProperty("ivKey", Base64.encodeToString(IV, Base64.NO_WRAP));
            JsonObject info = new JsonObject();
            info.addProperty("modelKey", "DSLM");
            info.addProperty("version", "1");
            info.addProperty("model", model.toString());
            info.addProperty("startCfg", "{\"triggerExp\":\"_if(collectionContains(eventKeyList, eventKey), 1, 0)\","
                    + "\"eventKeyList\":[\"fetchSuc\"],\"exeEventKeyList\":[\"fetchSuc\"]}");
            info.addProperty("endCfg", "{\"triggerExp\":\"_if(eventKey == 'riderStatusOff', 1, 0)\",\"eventKeyList\":[\"riderStatusOff\"]}");
            info.addProperty("extCfg", "{\"engineType\":1}");
            info.addProperty("featureCfg", "[]");

            AlgDeployManager manager = AlgDeployManager.getInstance();
            manager.init();
            CmdBean cmd = JsonUtils.fromJson3("{\"version\":3,\"result\":{\"ALG_DYNAMIC_DEPLOY\":{\"MODEL_DSLM\":"
                    + JsonUtils.toJson2(info.toString()) + ",\"SWITCH_DSLM\":\"1.0\"}}}", CmdBean.class);
            cmd.saveAndDispatch();

            // The config builds the executor and preloads its model; "configFetched" is no start event.
            await(() -> manager.getExecutor("DSLM") != null && manager.getExecutor("DSLM").loadStatus.get() == 2);
            AlgExecutor executor = manager.getExecutor("DSLM");
            assertEquals(2, executor.loadStatus.get());
            assertFalse(executor.judgeStarted.get());
            assertEquals(1, server.getRequestCount());

            MatrixEventBus.getInstance().post(new MatrixAlgEvent("fetchSuc", Collections.singletonMap("waybillId", 7001)));
            await(() -> IotEngineCache.getInstance().cache.get("DSLM_last") != null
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
            await(() -> !executor.judgeStarted.get() && IotEngineCache.getInstance().cache.get("DSLM_last") == null);
            assertFalse(executor.judgeStarted.get());
            assertNull(IotEngineCache.getInstance().cache.get("DSLM_last"));
        }
    }
}
