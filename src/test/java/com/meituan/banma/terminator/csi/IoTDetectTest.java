/*
 * Runs face and remake detection end to end against a JS model. The test starts the CSI app and
 * the model daemon. It deploys SCRIPT as the FACE_DETECT model through a MockWebServer, with a
 * trigger that fires for both event keys, and waits until that model's executor reports load
 * status 2. It then calls faceDetect and remakeDetect on an empty temp image and checks the
 * answers built from the script's output.
 */
package com.meituan.banma.terminator.csi;

import android.app.Application;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.csi.CsiJs;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.ModelDeploy;
import com.meituan.banma.terminator.utils.ProcessHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

/**
 * Face and remake detection answered by a deployed JS model: the page's CSI call (IIoT, as
 * DeviceInitTask registers CSI) dispatches a task from the main process (MatrixIpcFacade); the
 * daemon (the app's start in that role) turns it into the model's event; the script's keyEvent
 * answers through the matrixIpcEvent bridge with the task's extra; the caller gets code 0 and the
 * script's data.
 */
@RunWith(RobolectricTestRunner.class)
public class IoTDetectTest {
    /**
     * The script reads imageSize from params and always sets remake to [0.3, 0.7]. It adds one
     * face only for faceAndRemakeDetect, with pt2.x taken from imageSize. It passes extra back
     * unchanged in its matrixIpcEvent answer.
     */
    private static final String SCRIPT = "function keyEvent(key, params, extra) {\n"
            + "  var size = JSON.parse(params).imageSize, out = {remake: [0.3, 0.7]};\n"
            + "  if (key == 'faceAndRemakeDetect') out.face = [{confidence: 0.9, rect: {pt1: {x: 1, y: 2}, pt2: {x: size, y: 40}},\n"
            + "      landmark: [{x: 5, y: 6}, {x: 7, y: 8}, {x: 9, y: 10}, {x: 11, y: 12}, {x: 13, y: 14}]}];\n"
            + "  matrixIpcEvent(key, JSON.stringify(out), Date.now(), extra);\n"
            + "}\n";

    @Test
    public void detectionIsAnsweredByTheDeployedScript() throws Exception {
        Application app = CsiJs.start();
        ModelDeploy.startDaemon(app.getBaseContext());
        // Clears the process names that ProcessHelper and ProcessUtils2 hold after the daemon's
        // start, so the CSI calls below do not reuse a value set during it.
        ProcessHelper.processName = null;
        ProcessUtils2.processName = null;
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            String events = "[\"faceAndRemakeDetect\",\"remakeDetect\"]";
            // The trigger expression yields 1 when eventKey is in eventKeyList. Both event lists
            // hold the two keys, so each detect call fires the script.
            ModelDeploy.deploy(server, "FACE_DETECT", "main.js", SCRIPT,
                    "{\"triggerExp\":\"_if(collectionContains(eventKeyList, eventKey), 1, 0)\",\"eventKeyList\":" + events
                            + ",\"exeEventKeyList\":" + events + "}", "{}", "{\"engineType\":0}");
            // Waits until the executor exists and its loadStatus is 2 before any call is made.
            ModelDeploy.await(() -> AlgDeployManager.getInstance().getExecutor("FACE_DETECT") != null
                    && AlgDeployManager.getInstance().getExecutor("FACE_DETECT").loadStatus.get() == 2);
            File image = File.createTempFile("face", ".jpg");

            JSONObject answer = CsiJs.call("faceDetect", new JSONObject().put("imgPath", image.getPath()).toString());
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            JSONObject data = answer.getJSONObject("data");
            // The script's remake pair [0.3, 0.7] reaches the caller as the single value 2.
            assertEquals(2, data.getInt("remake"));
            JSONObject face = data.getJSONArray("faceDetect").getJSONObject(0);
            // The rect arrives flattened to [pt1.x, pt1.y, pt2.x, pt2.y]. Its 320 is the imageSize
            // the caller sent, so it shows params reached the script.
            assertEquals("[1,2,320,40]", face.getJSONArray("rect").toString());
            assertEquals(0.9, face.getDouble("confidence"), 1e-6);
            // Index 4 is the fifth landmark (13, 14), which arrives as an [x, y] array.
            assertEquals(new JSONArray("[13,14]").toString(), face.getJSONArray("landmark").getJSONArray(4).toString());

            // remakeDetect gets no face from the script, and its data is the remake value alone.
            answer = CsiJs.call("remakeDetect", new JSONObject().put("imgPath", image.getPath()).toString());
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            assertEquals(2, answer.getInt("data"));
        }
    }
}
