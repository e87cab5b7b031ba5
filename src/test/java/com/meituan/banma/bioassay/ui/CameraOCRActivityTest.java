/*
 * Drives the OCR activity under Robolectric with a shadow back camera and a MockWebServer that
 * LocalNet starts and wires into the net engine before each test, then shuts down after it. One
 * test writes a 720×1280 JPEG, hands it in as the saved picture, taps the use button, and pumps
 * the main looper until the activity finishes. It then checks the result JSON and the multipart
 * upload the server recorded. The other test shows a 600×900 image failing the size check with no
 * request sent.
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

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The OCR screen as the camera_ocr route opens it: a photo is size-checked, uploaded to a server on
 * 127.0.0.1, and the OCR result comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraOCRActivityTest {
    /**
     * A new server for each test, so request counts and queued responses never carry over between
     * tests.
     */
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        // Also registers the agent, the data board and the net engine with this server as host.
        server = LocalNet.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone: a back camera.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera id 0 on the shadow camera.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aLargeEnoughPhotoIsUploadedAndItsResultReturned() throws Exception {
        // data is a JSON string holding an object rather than an object, and the later assertion
        // reads name from the parsed result.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"{\\\"name\\\":\\\"Zhang San\\\"}\"}"));
        Application app = RuntimeEnvironment.getApplication();
        // Looks up the activity class name registered for the camera_ocr route, so the intent
        // names the component the route would open.
        String page = (String) RouteCollector$$a8d04315dc0f1e5533dfd80158fbc684.getRouteClassMap().get("camera_ocr");
        CameraOCRActivity activity = (CameraOCRActivity) Robolectric.buildActivity(CameraOCRActivity.class,
                new Intent().setClassName(app, page)).setup().get();
        File photo = new File(app.getCacheDir(), "card.jpg");
        // 720×1280 passes the size check; the 600×900 image in the other test does not.
        ImageIO.write(new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The camera fragment hands the saved photo over; the rider then taps "use picture".
        activity.onPictureSaved(photo.getAbsolutePath());
        // Runs what onPictureSaved posted to the main looper before the button is clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_use_picture).performClick();
        // Up to 100 × 50 ms, about 5 s, idling the main looper each round so the upload's result
        // can be delivered and finish the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("resultData"));
        assertEquals("Zhang San", result.getJSONObject("personalCardOCRResult").getString("name"));
        assertEquals("file://" + photo.getAbsolutePath(), result.getString("picPath"));
        // Blocks without a timeout, but by this point the activity has finished, so the upload has
        // already been recorded.
        RecordedRequest upload = server.takeRequest();
        assertEquals("/rider/uploadPic4Ocr", upload.getPath());
        // The upload is multipart, with the photo in a part named file.
        assertTrue(upload.getBody().readUtf8().contains("name=\"file\""));
    }

    @Test
    public void aSmallPhotoIsNotUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built without the route intent, since only isImageSizeValid is called.
        CameraOCRActivity activity = Robolectric.buildActivity(CameraOCRActivity.class).setup().get();
        File photo = new File(app.getCacheDir(), "small.jpg");
        ImageIO.write(new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        assertEquals(false, activity.isImageSizeValid(photo.getAbsolutePath()));
        // No request was recorded, showing that checking the size alone triggers no upload.
        assertEquals(0, server.getRequestCount());
    }
}
