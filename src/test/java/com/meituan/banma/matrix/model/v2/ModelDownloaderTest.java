/*
 * Runs ModelDownloader.checkAndUpdate against a MockWebServer that serves a model encrypted with
 * AES/CBC under a fixed key and iv. Each test builds its payload locally, takes the MD5 of the
 * plaintext, describes the download in a ModelInfo and polls until the ModelCallback reports
 * onFinished or onError. A stored model is then read back from the path ModelFileManager gives for
 * that same ModelInfo.
 */
package com.meituan.banma.matrix.model.v2;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Models: a model the server lists is downloaded (from a server on 127.0.0.1), decrypted with its
 * key and iv, checked against its MD5 and written to the model store; a wrong MD5 stores nothing.
 * A leftover file in the model's folder is cleared away without failing the download. A compressed
 * package whose stream is cut short is reported as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelDownloaderTest {
    /**
     * 16 ASCII characters give a 16-byte key, which is AES-128.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * CBC needs an iv the length of one AES block, 16 bytes.
     */
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    /**
     * The callback sets outcome from the download's thread. Each pass of the loop idles the main
     * looper so that work posted there runs too, for at most 200 passes of 20 ms, about 4 s. If
     * neither callback fires in that time, the result is null.
     */
    private static String run(MockWebServer server, ModelInfo info) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        new ModelDownloader(new ModelCallback() {
            public void onError(ModelInfo m, String s) { outcome.set("error " + s); }
            public void onFinished(ModelInfo m, boolean z) { outcome.set("finished " + z); }
        }).checkAndUpdate(info);
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    /**
     * Every ModelInfo shares the same modelKey and key and differs only in url, md5 and version.
     * The iv is Base64-encoded with NO_WRAP so no line break is added to it.
     */
    private static ModelInfo info(String url, String md5, String version) {
        ModelInfo info = new ModelInfo();
        info.modelKey = "IOT_POI_WIFI_MODEL";
        info.version = version;
        info.url = url;
        info.md5 = md5;
        info.encryptionKey = KEY;
        info.ivKey = Base64.encodeToString(IV, Base64.NO_WRAP);
        return info;
    }

    @Test
    public void downloadDecryptCheckAndStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the app with AppContext comes first in every test, before any
        // ModelFileManager or downloader is created.
        AppContext.registerAgent(new AppInfoProvider(app), true);
        byte[] model = "88#abc_1.0_1.0#1.0#0.6".getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        byte[] encrypted = c.doFinal(model);
        // The MD5 is taken over the plaintext, not the ciphertext, so it only matches after
        // decryption.
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(model)).toString(16);

        try (MockWebServer server = new MockWebServer()) {
            // One queued response is served for each download, and the two downloads below use
            // both.
            server.enqueue(new MockResponse().setBody(new Buffer().write(encrypted)));
            server.enqueue(new MockResponse().setBody(new Buffer().write(encrypted)));
            server.start();

            ModelInfo good = info(server.url("/models/poi-1.bin").toString(), md5, "1");
            assertEquals("finished true", run(server, good));
            File stored = new File(new ModelFileManager(app).getModelPath(good));
            // The stored bytes equal the plaintext, which shows the model was decrypted before it
            // was written.
            assertArrayEquals(model, Files.readAllBytes(stored.toPath()));

            // The MD5 "123" cannot match the payload's digest.
            ModelInfo bad = info(server.url("/models/poi-2.bin").toString(), "123", "2");
            String outcome = run(server, bad);
            assertTrue(outcome, outcome.startsWith("error"));
            // Two requests reach the server, so the bad model is still downloaded; it fails its
            // check afterwards.
            assertEquals(2, server.getRequestCount());
        }
    }

    @Test
    public void leftoverFileInTheModelFolderIsClearedAndTheDownloadSucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.registerAgent(new AppInfoProvider(app), true);
        byte[] model = "88#abc_1.0_1.0#1.0#0.6".getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(model)).toString(16);

        try (MockWebServer server = new MockWebServer()) {
            // Only one response is queued here, because only one download is run.
            server.enqueue(new MockResponse().setBody(new Buffer().write(c.doFinal(model))));
            server.start();
            ModelInfo good = info(server.url("/models/poi-1.bin").toString(), md5, "1");
            // A leftover without the ".model" suffix, e.g. from a write cut short.
            File leftover = new File(new File(new ModelFileManager(app).getModelPath(good)).getParentFile(), "poi-1.part");
            assertTrue(leftover.createNewFile());

            assertEquals("finished true", run(server, good));
            assertFalse(leftover.exists());
        }
    }

    @Test
    public void compressedPackageCutShortIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.registerAgent(new AppInfoProvider(app), true);
        byte[] model = "88#abc_1.0_1.0#1.0#0.6\n88#abd_1.0_1.0#1.0#0.6\n".getBytes(StandardCharsets.UTF_8);
        // With the default settings, Deflater writes the zlib format: a 2-byte header, the deflate
        // data and a 4-byte Adler-32 trailer. The 1024-byte buffer is far larger than the
        // compressed output of this short input, so one call to deflate is enough, and length is
        // the number of bytes it produced.
        Deflater deflater = new Deflater();
        deflater.setInput(model);
        deflater.finish();
        byte[] packed = new byte[1024];
        int length = deflater.deflate(packed);
        deflater.end();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        // The MD5 covers the uncompressed model, which is what the downloader would check against
        // after inflating.
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(model)).toString(16);

        try (MockWebServer server = new MockWebServer()) {
            // The package lacks the compressed stream's last bytes.
            server.enqueue(new MockResponse().setBody(new Buffer().write(c.doFinal(Arrays.copyOf(packed, length - 6)))));
            server.start();
            ModelInfo compressed = info(server.url("/models/poi-3.bin").toString(), md5, "3");
            // CompressType = 1 marks the package as compressed, so the download has to inflate it
            // after decrypting.
            compressed.CompressType = 1;

            String outcome = run(server, compressed);
            // String.valueOf turns a null outcome from a timed-out run into "null", so the
            // assertion fails with a message rather than a NullPointerException.
            assertTrue(String.valueOf(outcome), String.valueOf(outcome).startsWith("error"));
        }
    }
}
