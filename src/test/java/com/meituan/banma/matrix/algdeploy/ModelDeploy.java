package com.meituan.banma.matrix.algdeploy;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.init.AppInitializer;
import com.meituan.banma.terminator.utils.ProcessHelper;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a model deployed as the cloud does it. The model zip (one script) is served
 * AES-CBC encrypted from a MockWebServer on 127.0.0.1, and its deploy config (scene
 * ALG_DYNAMIC_DEPLOY, model and switch) is stored as the scene fetch stores it, under a newer
 * version each time (a later deploy replaces the scene).
 */
public final class ModelDeploy {
    private static final String KEY = "0123456789abcdef";
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
    private static int version = 3;

    private ModelDeploy() {
    }

    public static void deploy(MockWebServer server, String modelKey, String entry, String script,
            String startCfg, String endCfg, String extCfg) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(script.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] zip = out.toByteArray();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        server.enqueue(new MockResponse().setBody(new Buffer().write(c.doFinal(zip))));

        JsonObject model = new JsonObject();
        model.addProperty("url", server.url("/alg/" + modelKey + "-1.zip").toString());
        model.addProperty("md5", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)).toString(16));
        model.addProperty("encryptionKey", KEY);
        model.addProperty("ivKey", Base64.encodeToString(IV, Base64.NO_WRAP));
        JsonObject info = new JsonObject();
        info.addProperty("modelKey", modelKey);
        info.addProperty("version", "1");
        info.addProperty("model", model.toString());
        info.addProperty("startCfg", startCfg);
        info.addProperty("endCfg", endCfg);
        info.addProperty("extCfg", extCfg);
        info.addProperty("featureCfg", "[]");
        JsonUtils.fromJson3("{\"version\":" + version++ + ",\"result\":{\"ALG_DYNAMIC_DEPLOY\":{\"MODEL_" + modelKey + "\":"
                + JsonUtils.toJson2(info.toString()) + ",\"SWITCH_" + modelKey + "\":\"1.0\"}}}", CmdBean.class).saveAndDispatch();
    }

    /**
     * The app's start in its ":daemon" process: a MainApplication attached to the running app's
     * base context runs the init chain in that role (MatrixInitTask starts the daemon's services).
     */
    public static void startDaemon(Context base) {
        ProcessHelper.processName = "com.meituan.banma.terminator:daemon";
        ProcessUtils2.processName = ProcessHelper.processName;
        AppInitializer.instance = new AppInitializer();
        MainApplication daemon = new MainApplication();
        daemon.attachBaseContext(base);
        daemon.onCreate();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
