package com.meituan.banma.matrix.model.common;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelRepository;
import com.meituan.banma.matrix.model.geohashfence.GeoHash;
import com.meituan.banma.matrix.model.geohashfence.GeoHashFenceConfig;
import com.meituan.banma.matrix.model.geohashfence.GeoHashFenceManager;
import com.meituan.banma.matrix.model.utils.AesUtils;
import com.meituan.banma.matrix.model.utils.ZipUtils;
import com.meituan.banma.terminator.config.ConfigManager2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Models, after the app's start: CommonDetectModelManager asks the server (127.0.0.1) for its
 * configured model through IotModel, the listed package is downloaded, decrypted, checked, kept
 * for the next start and unzipped into the model's folder; a fresh model is not asked for again.
 * GeoHash fences: the "_geoHashFence" bridge that loadFences registers answers a stored cell's
 * polygons for a point inside it and nothing for a point outside; a cell's latest model file is the
 * one with the highest version.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDetectModelTest {
    private static final String KEY = "0123456789abcdef";
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    @Test
    public void configuredModelIsFetchedUnzippedAndKept() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("occ.mnn"));
            zip.write("weights".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] pkg = out.toByteArray();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg)).toString(16);

        try (MockWebServer server = new MockWebServer()) {
            server.start();
            JsonObject data = new JsonObject();
            data.addProperty("url", server.url("/models/occ-3.zip").toString());
            data.addProperty("md5", md5);
            data.addProperty("encryptionKey", KEY);
            data.addProperty("ivKey", Base64.encodeToString(IV, Base64.NO_WRAP));
            JsonObject model = new JsonObject();
            model.addProperty("existModel", true);
            model.addProperty("storeType", 1);
            model.addProperty("version", "3");
            model.addProperty("result", data.toString());
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"resultList\":{\"OCC_1\":" + model + "}}}"));
            byte[] encrypted = c.doFinal(pkg);
            server.enqueue(new MockResponse().setBody(new Buffer().write(encrypted)));
            server.enqueue(new MockResponse().setBody(new Buffer().write(encrypted)));
            ConfigManager2.getInstance().getOnlineConfiguration().url = server.url("/").toString();

            IoTModelConfig.COMMON_DETECT_MODEL = new String[]{"OCC"};
            CommonDetectModelManager manager = CommonDetectModelManager.getInstance();
            manager.loadModelInfo2();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/matrix/downloadModelCommon", request.getPath());
            assertTrue(request.getBody().readUtf8().contains("OCC"));
            // The answer reaches the callback on the main looper; the package is fetched next. The
            // manager asks for dimension value "1", CommonDetectModel looks its file up under "0",
            // so BaseModel.load fetches the package once more under its own name, then registers it.
            for (int i = 0; i < 200 && server.getRequestCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/models/occ-3.zip", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            assertEquals("/models/occ-3.zip", server.takeRequest(5, TimeUnit.SECONDS).getPath());

            File unzipped = new File(AppContext.getContext().getFilesDir(), "OCC/occ.mnn");
            // The download ends by swapping its package for an empty file, which the next round reads.
            for (int i = 0; i < 200 && !(unzipped.exists() && packageEmptied(manager)); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("weights", new String(Files.readAllBytes(unzipped.toPath()), StandardCharsets.UTF_8));
            assertNotNull(manager.models.get("OCC"));
            assertTrue(manager.storage.getString("OCC", "").contains("occ-3.zip"));

            // Checked just now and present on disk: the next round asks the server for nothing.
            manager.loadModelInfo2();
            Thread.sleep(200);
            assertEquals(3, server.getRequestCount());
        } finally {
            IoTModelConfig.COMMON_DETECT_MODEL = null;
        }
    }

    private static boolean packageEmptied(CommonDetectModelManager manager) {
        CommonDetectModel model = manager.models.get("OCC");
        ModelFile local = model == null ? null : model.loadLocalModel();
        return local != null && local.file.exists() && local.file.length() == 0;
    }

    @Test
    public void equalScriptsInAPackageAreKeptAsDifferentCiphertexts() throws Exception {
        File pkg = new File(AppContext.getContext().getCacheDir(), "scripts.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            for (String name : new String[]{"a.js", "b.js"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write("return 1;".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        File dir = new File(AppContext.getContext().getFilesDir(), "SCRIPTS");
        assertTrue(ZipUtils.unzip(pkg, dir, true));
        // BaseModel registers a package this way: unzipped with its scripts encrypted, then each
        // script decrypted into ModelStorage.
        File a = new File(dir, "a.js"), b = new File(dir, "b.js");
        assertNotEquals(new String(Files.readAllBytes(a.toPath())), new String(Files.readAllBytes(b.toPath())));
        assertEquals("return 1;", AesUtils.decryptFile("MODEL_ENCRYPT_KEY", a));
        assertEquals("return 1;", AesUtils.decryptFile("MODEL_ENCRYPT_KEY", b));
    }

    @Test
    public void geoHashFenceAnswersInsideItsCellOnly() throws Exception {
        GeoHashFenceConfig.GEO_HASH_FENCE = new String[]{"city10"};
        GeoHashFenceManager.getInstance().loadFences();
        double lat = 39.9087, lng = 116.3975;
        String cell = GeoHash.encode(lat, lng);
        String polygon = "[{\"geohash7\":\"" + cell.substring(0, 7) + "\",\"polygons\":[{\"id\":5,\"points\":\"39.90,116.39;39.91,116.40\"}]}]";
        GeoHashFenceManager.getInstance().stores.get("city10").getStorage().setString("city10" + cell.substring(0, 5), polygon);

        BaseIotFunction fence = NativeBridgeManager.getInstance().bridges.get("_geoHashFence").getBridge();
        List<?> inside = (List<?>) fence.call("city10", lat, lng);
        assertEquals(1, inside.size());
        assertEquals(5.0, ((Number) ((Map<?, ?>) inside.get(0)).get("id")).doubleValue(), 0);
        // Same 5-character area, another 7-character cell: no fence.
        double lat2 = lat + 0.004;
        assertTrue(GeoHash.encode(lat2, lng).startsWith(cell.substring(0, 5)));
        assertEquals(0, ((JSONArray) fence.call("city10", lat2, lng)).length());
        // Far away, an unknown city, an invalid latitude: no fence.
        assertEquals(0, ((JSONArray) fence.call("city10", 31.23, 121.47)).length());
        assertEquals(0, ((JSONArray) fence.call("city11", lat, lng)).length());
        assertEquals(0, ((JSONArray) fence.call("city10", 91.0, lng)).length());
        GeoHashFenceConfig.GEO_HASH_FENCE = null;
    }

    @Test
    public void latestModelIsTheFileWithTheHighestVersion() throws Exception {
        File dir = new File(AppContext.getContext().getDir("model_cache", 0), "city10");
        dir.mkdirs();
        for (String version : new String[]{"9", "10"}) {
            assertTrue(new File(dir, "city10.0.wx4g0." + version + ".model").createNewFile());
        }
        assertEquals("10", new ModelRepository(AppContext.getContext()).findLatest("city10", "0", "wx4g0").info.version);
    }
}
