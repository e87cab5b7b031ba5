package com.meituan.banma.csi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.csi.impl.utils.FilePathUtils;
import com.sankuai.titans.protocol.utils.EventPublisher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Each service of this part answers a JS call made through CsiEntry (the ServiceLoader "ICsi" table binds it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsiServicesTest {
    /**
     * The application returned by CsiJs.start, used in contactAndContainer for the package manager
     * and for reading the started activity.
     */
    private Application app;

    @Before
    public void start() {
        app = CsiJs.start();
    }

    /**
     * Arguments must come in key and value pairs, and values are put as they are given, so 42
     * stays a number while "42" stays a string.
     */
    private static String body(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o.toString();
    }

    @Test
    public void storage() throws Exception {
        // data is passed as the string "42" with type int, and getStorage gives it back as a
        // number, which getInt reads as 42.
        assertEquals(0, CsiJs.call("setStorage", body("key", "k1", "type", "int", "data", "42", "encrypt", false)).getInt("code"));
        assertEquals(42, CsiJs.call("getStorage", body("key", "k1", "type", "int")).getInt("data"));
        // a value that is not of its type
        assertEquals(10001, CsiJs.call("setStorage", body("key", "k1", "type", "int", "data", "x")).getInt("code"));
    }

    @Test
    public void systemAndDevice() throws Exception {
        // A null body leaves the body field out of the request.
        JSONObject info = CsiJs.call("getDeviceInfo", null).getJSONObject("data");
        assertEquals("android", info.getString("platform"));
        // The clipboard calls take a sceneToken, and the value read back sits in data.data.
        assertEquals(0, CsiJs.call("setClipboardData", body("sceneToken", "t", "data", "copied")).getInt("code"));
        assertEquals("copied", CsiJs.call("getClipboardData", body("sceneToken", "t")).getJSONObject("data").getString("data"));
    }

    @Test
    public void fileInfoAndSave() throws Exception {
        File tmp = new File(FilePathUtils.getRootDir(true), "a.txt");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write("hello".getBytes());
        }
        JSONObject fileInfo = CsiJs.call("getFileInfo", body("filePath", "csifile://tmp/a.txt")).getJSONObject("data");
        assertEquals(5, fileInfo.getLong("size"));
        // The digest is taken over the five bytes written above, and the saved file is named from
        // it in the store folder.
        assertEquals("5d41402abc4b2a76b9719d911017c592", fileInfo.getString("digest"));
        JSONObject saved = CsiJs.call("saveFile", body("tempFilePath", "csifile://tmp/a.txt"));
        String savedPath = saved.getJSONObject("data").getString("savedFilePath");
        assertTrue(savedPath, savedPath.startsWith("csifile://store/5d41402abc4b2a76b9719d911017c592"));
        assertFalse(tmp.exists());
        // only temp files can be saved
        assertEquals(10001, CsiJs.call("saveFile", body("tempFilePath", savedPath)).getInt("code"));
    }

    @Test
    public void downloadFromLocalServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("payload"));
        server.start();
        try {
            // The URL points at the local server, which serves the seven-byte body "payload".
            JSONObject answer = CsiJs.call("downloadFile", body("url", server.url("/files/p.txt").toString()));
            String temp = answer.getJSONObject("data").getString("tempFilePath");
            // The temp file keeps the .txt extension taken from the URL's path.
            assertTrue(temp, temp.startsWith("csifile://tmp/") && temp.endsWith(".txt"));
            assertTrue(new File(FilePathUtils.toRealPath(temp)).length() == 7);
        } finally {
            server.shutdown();
        }
        // A string that is not a URL is refused with 10001.
        assertEquals(10001, CsiJs.call("downloadFile", body("url", "not a url")).getInt("code"));
    }

    @Test
    public void downloadWhoseTargetCannotBeFilledNamesTheFileItKept() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("payload"));
        server.start();
        try {
            // the target's folder does not exist, so the file cannot be moved onto it
            JSONObject data = CsiJs.call("downloadFile", body("url", server.url("/files/q.txt").toString(),
                    "filePath", "csifile://store/no-such-dir/q.txt")).getJSONObject("data");
            // The answer names either a tempFilePath or a filePath, and whichever it names must be
            // the file that holds the seven downloaded bytes.
            String reported = data.has("tempFilePath") ? data.getString("tempFilePath") : data.getString("filePath");
            assertTrue(reported, new File(FilePathUtils.toRealPath(reported)).length() == 7);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void chooseMediaOfAnUnknownTypeIsAnswered() throws Exception {
        // An activity is on screen during the call, and it is destroyed afterwards so it does not
        // outlive the test.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        try {
            // audio is not a media type this service accepts, so it answers 10002; parameter is a
            // JSON string inside the body.
            assertEquals(10002, CsiJs.call("chooseMedia", body("mediaType", "audio", "parameter", "{\"sceneToken\":\"t\"}")).getInt("code"));
        } finally {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void contactAndContainer() throws Exception {
        // The number set here is what getCallingNumber reads back.
        CsiJs.call("setCallingNumber", body("phoneNumber", "13800000000"));
        assertEquals("13800000000", CsiJs.call("getCallingNumber", null).getString("data"));
        // no dialer installed: the call fails before anything starts
        assertEquals(10001, CsiJs.call("callPhone", body("phoneNumber", "10086")).getInt("code"));
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a dialer for ACTION_DIAL on tel:10086 so the package manager resolves it; the
        // second callPhone then succeeds and starts that intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dialIntent, dialer);
        assertEquals(0, CsiJs.call("callPhone", body("phoneNumber", "10086")).getInt("code"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:10086", dial.getDataString());

        final JSONObject[] seen = new JSONObject[1];
        // postEvent publishes the action refresh as csi_refresh, and idling the main looper
        // delivers it to this subscriber.
        EventPublisher.getInstance().subscribe("csi_refresh", (action, data) -> seen[0] = data);
        CsiJs.call("postEvent", body("action", "refresh", "data", "{\"n\":1}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("csi_refresh", seen[0].getString("action"));
    }

    @Test
    public void mutualCommonAndPermission() throws Exception {
        // Flow degrade is off for the key fetch in this setup.
        JSONObject degrade = CsiJs.call("isFlowDegrade", body("key", "fetch")).getJSONObject("data");
        assertFalse(degrade.getBoolean("degrade"));
        assertTrue(CsiJs.call("getSyncTimeMillis", null).getLong("data") > 0);
        // an empty text and an unknown scene are refused
        assertEquals(10001, CsiJs.call("decrypt", body("encryptStr", "")).getInt("code"));
        // encryptType 3 is a scene decrypt does not know, so it answers 10002.
        assertEquals(10002, CsiJs.call("decrypt", body("encryptStr", "abc", "encryptType", 3)).getInt("code"));
        // checkPermission for STORAGE answers code 0 under Robolectric.
        assertEquals(0, CsiJs.call("checkPermission", body("sceneToken", "t", "permissionId", "STORAGE")).getInt("code"));
    }

    @Test
    public void imageInfo() throws Exception {
        File png = new File(FilePathUtils.getRootDir(true), "i.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4 by 3 bitmap saved as PNG, whose width and height getImageInfo reads back.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject image = CsiJs.call("getImageInfo", body("src", "csifile://tmp/i.png")).getJSONObject("data");
        assertEquals(4, image.getInt("width"));
        assertEquals(3, image.getInt("height"));
        String compressed = CsiJs.call("compressImage", body("src", "csifile://tmp/i.png", "quality", 50))
                .getJSONObject("data").getString("tempFilePath");
        assertTrue(compressed, compressed.startsWith("file://") && compressed.contains("/files/csi/tmp/"));
        assertTrue(new File(FilePathUtils.toRealPath(compressed)).length() > 0);
    }
}
