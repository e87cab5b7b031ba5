/*
 * Runs the camera component through an MSI ApiPortal built on a Robolectric activity, with camera
 * permission granted and camera events captured by the portal's dispatcher. Each test opens the
 * component with a scan-mode request and takes it as the first child of the page's content view.
 * It then feeds the component's mode view hand-made NV21 preview frames carrying a QR code from
 * frame(). The event list shows the order: init done, then a scan result, then a stop when the
 * page pauses. The second test stops and restarts the scan through callScanCameraApi before
 * feeding a frame.
 */
package com.meituan.msi.api.component.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContextProvider;
import com.meituan.msi.dispather.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page asks its MSI portal for the camera component by its IMsiComponent table key, in scan mode: the
 * component tells the page it is ready, reads the QR code the camera shows, and stops when the page pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeRenderCameraViewTest {

    /** A 640x480 NV21 preview frame (the camera's default size) showing the code on white. */
    private static byte[] frame(String code) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma of half that size: 640*480
        // = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luma 0xff makes every pixel white before the code is drawn.
        Arrays.fill(frame, (byte) 0xff);
        // Chroma from index 307200 to the end is set to 128, the neutral value, so the frame
        // carries no colour.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        // The code is rendered as a 300x300 matrix in which true marks a dark cell.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (matrix.get(x, y)) {
                    // Offsets 170 and 90 centre the code, since (640-300)/2 = 170 across and
                    // (480-300)/2 = 90 down; the dark cell at (0,0) lands at luma index 90*640+170
                    // = 57770. Only luma is touched, so chroma stays neutral.
                    frame[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        return frame;
    }

    /** An MSI portal on the page, keeping the camera events it dispatches. */
    private static ApiPortal portalOn(final Activity page, final List<String> events) {
        // The context provider returns the page for both context and activity and ignores
        // activity-result requests.
        return new ApiPortal.Builder().setContextProvider(new ContextProvider() {
            public Context getContext() { return page; }
            public Activity getActivity() { return page; }
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) { }
        }).setEventDispatcher(new EventDispatcher() {
            public void dispatch(EventType eventType, String event, String args, BroadcastEvent broadcastEvent) { }
            public void dispatchInner(String event, String args) {
                // Only events whose name starts with "camera." are kept, as "<name> <args>", so
                // the assertions can pick them out by position.
                if (event.startsWith("camera.")) {
                    events.add(event + " " + args);
                }
            }
        }).build();
    }

    @Test
    public void scanModeCameraReportsTheCodeItSeesAndStopsWithItsPage() throws Exception {
        // Permission is granted on the application before the component is requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final Activity page = controller.get();
        final List<String> events = new ArrayList<>();
        ApiPortal portal = portalOn(page, events);
        final String[] answer = new String[1];
        // The viewId goes in as the string "7" and comes back in events as the number 7; mode
        // scanCode with scanFormat 1 asks for the scanning component.
        portal.asyncInvoke(new ApiRequest.Builder().requestData("{\"name\":\"MSINativeRenderCameraView\",\"args\":"
                + "{\"viewId\":\"7\",\"mode\":\"scanCode\",\"_mt\":{\"sceneToken\":\"rider-scan\",\"scanFormat\":1}}}").build(),
                new ApiCallback() {
                    public void onSuccess(Object data) { answer[0] = String.valueOf(data); }
                    public void onFail(Object error) { answer[0] = String.valueOf(error); }
                });
        // answer[0] is read right after asyncInvoke, so the test expects the callback to have run
        // before the call returns; the answer is JSON holding statusCode.
        assertEquals(200, new JsonParser().parse(answer[0]).getAsJsonObject().get("statusCode").getAsInt());
        assertEquals("camera.onInitDone {\"viewId\":7}", events.get(0));

        // The component is found as the first child of the activity's content view, where the
        // request placed it.
        NativeRenderCameraView camera = (NativeRenderCameraView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((Camera.PreviewCallback) camera.modeView).onPreviewFrame(frame("BOX-42"), null);
        // The frame goes straight to the mode view's PreviewCallback with no Camera. The result
        // event's args are the JSON after the event name and one space.
        assertTrue(events.get(1), events.get(1).startsWith("camera.onScanCode "));
        JsonObject scanned = new JsonParser().parse(events.get(1).substring("camera.onScanCode ".length())).getAsJsonObject();
        assertEquals("BOX-42", scanned.get("result").getAsString());
        // type comes back as the string "1", the same value as scanFormat in the request.
        assertEquals("1", scanned.get("type").getAsString());
        assertEquals(7, scanned.get("viewId").getAsInt());

        // Pausing the activity through its controller is what stops the scan, and size 3 shows
        // nothing else was dispatched.
        controller.pause();
        assertEquals("camera.onStop {\"reason\":\"page Paused\",\"viewId\":7}", events.get(2));
        assertEquals(3, events.size());
    }

    @Test
    public void scanStoppedByThePageScansAgainWhenThePageRestartsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        ApiPortal portal = portalOn(page, events);
        portal.asyncInvoke(new ApiRequest.Builder().requestData("{\"name\":\"MSINativeRenderCameraView\",\"args\":"
                + "{\"viewId\":\"7\",\"mode\":\"scanCode\",\"_mt\":{\"sceneToken\":\"rider-scan\",\"scanFormat\":1}}}").build(),
                new ApiCallback() {
                    public void onSuccess(Object data) { }
                    public void onFail(Object error) { }
                });
        NativeRenderCameraView camera = (NativeRenderCameraView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        final List<String> answers = new ArrayList<>();
        CameraApi.Callback<Object> callback = new CameraApi.Callback<Object>() {
            public void onResult(Object result) { answers.add("ok"); }
            public void onFail(String message, ApiError error) { answers.add(message); }
        };
        // Stop and restart go through the component's scan API by name with null params. Each
        // answers through onResult, so answers holds "ok" twice in call order.
        camera.callScanCameraApi("CameraContext.stopScanCamera", null, callback);
        camera.callScanCameraApi("CameraContext.restartScan", null, callback);
        assertEquals(Arrays.asList("ok", "ok"), answers);

        ((Camera.PreviewCallback) camera.modeView).onPreviewFrame(frame("BOX-43"), null);
        // Two events only: the stop and restart calls dispatch no camera event, and the frame
        // after the restart yields the single scan result at index 1.
        assertEquals(events.toString(), 2, events.size());
        assertTrue(events.get(1), events.get(1).startsWith("camera.onScanCode "));
        JsonObject scanned = new JsonParser().parse(events.get(1).substring("camera.onScanCode ".length())).getAsJsonObject();
        assertEquals("BOX-43", scanned.get("result").getAsString());
    }
}
