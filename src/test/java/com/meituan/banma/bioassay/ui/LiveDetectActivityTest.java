/*
 * Runs the liveness activity under Robolectric with shadow back and front cameras and a LocalNet
 * server with two queued JSON responses. The test opens the activity through the live_detection
 * route with a two-action config and reports the preview started. It feeds up to 40 built NV21
 * frames whose brightness alternates, then pumps the main looper until the activity finishes.
 * Finally it checks the OK result, the returned image keys and check keys, and the first recorded
 * upload. frame builds the frame buffers.
 */
package com.meituan.banma.bioassay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.meituan.banma.bioassay.R;
import com.meituan.banma.routeconfig.scanner.RouteCollector$$a8d04315dc0f1e5533dfd80158fbc684;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The liveness screen as the live_detection route opens it: the session runs over the detector
 * stand-in on camera frames made here, the best frames go up to a server on 127.0.0.1, and the
 * result comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDetectActivityTest {
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        server = LocalNet.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone: a back and a front camera.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 1 is the front camera that Camera.open(1) returns below.
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void twoActionsPassAndTheUploadedKeysComeBack() throws Exception {
        // MockWebServer serves queued responses in order, so the first request made gets this
        // image key list.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"imageKeyList\":"
                + "[{\"encryptedImageKey\":\"e1\",\"decryptedImageKey\":\"d1\",\"type\":1}]}}"));
        // The second response has empty data.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{}}"));
        String page = (String) RouteCollector$$a8d04315dc0f1e5533dfd80158fbc684.getRouteClassMap().get("live_detection");
        Application app = RuntimeEnvironment.getApplication();
        // Two actions, types 0 and 1, each with duration 5; the result later has two check keys to
        // match them.
        Intent intent = new Intent().setClassName(app, page).putExtra("config",
                "{\"bmOcrActionVOList\":[{\"type\":0,\"duration\":5},{\"type\":1,\"duration\":5}],"
                        + "\"extractImageActionType\":1,\"registerCheckKey\":\"k1\"}");
        LiveDetectActivity activity = Robolectric.buildActivity(LiveDetectActivity.class, intent).setup().get();
        BioassayFragment2 fragment = (BioassayFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The surface host reports the preview running; Robolectric has no real surface.
        fragment.preview.previewCallback.onPreviewStarted();
        // The shadow camera's preview size sets the dimensions of the frames fed to the detector.
        Camera camera = Camera.open(1);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // At most 40 frames 50 ms apart, stopping early once the activity is finishing.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            // Even frames use step 0 and odd frames step 40, so consecutive frames differ in
            // brightness.
            fragment.detector.onPreviewFrame(frame(size.width, size.height, i % 2 == 0 ? 0 : 40), camera);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A further wait of up to 100 × 50 ms, about 5 s, for the upload and the finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("resultData"));
        assertEquals(1, result.getInt("liveDetectionPass"));
        assertEquals("e1", result.getJSONArray("facePicImageKeyArray").getJSONObject(0).getString("encryptedImageKey"));
        // Two check keys, one for each action in the config.
        assertEquals(2, result.getJSONArray("imageCheckKeyArray").length());
        // The first recorded request, which was served the key list.
        RecordedRequest upload = server.takeRequest();
        assertEquals("/rider/uploadAuthImage", upload.getPath());
        // The upload is form-encoded with imageArray as its first field.
        assertTrue(upload.getBody().readUtf8().startsWith("imageArray="));
    }

    /** A checkered NV21 frame; the brightness step between frames is what the detector sees moving. */
    private static byte[] frame(int width, int height, int step) {
        // NV21 holds a full-size Y plane plus interleaved chroma at quarter size, width × height ×
        // 3 / 2 bytes; a 4×2 frame takes 12 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Only the Y plane is filled; the chroma bytes stay 0.
        for (int i = 0; i < width * height; i++) {
            // Pixel (x, y) is 60 when x + y is even and 140 otherwise, plus step; 140 + 40 = 180
            // is stored as byte −76 and reads back as 180 unsigned.
            data[i] = (byte) ((((i % width) + (i / width)) % 2 == 0 ? 60 : 140) + step);
        }
        return data;
    }
}
