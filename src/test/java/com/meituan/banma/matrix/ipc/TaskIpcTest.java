package com.meituan.banma.matrix.ipc;

import android.os.Looper;

import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.iotengine.bridge.MatrixIpcEventBridge;
import com.meituan.banma.matrix.ipc.taskipc.TaskIpcDispatcher;
import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcResultBean;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Task IPC as the terminator's IoTImpl uses it (MatrixIpcFacade.dispatchTask, after the app's start
 * has run MatrixIpcFacade.init): the daemon's TaskIpcDispatcher (subscribed as ServiceInitializer
 * does) turns the transfer into the task's MatrixAlgEvent; the script's answer (matrixIpcEvent
 * bridge, keyed by the task, carrying the session id) comes back to that session's callback; a task
 * nobody answers times out under its own session id.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskIpcTest {

    private static void await(List<?> list, int n) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void taskReachesDaemonAndItsAnswerOrTimeoutComesBackUnderItsSession() throws Exception {
        List<TaskIpcResultBean> results = new ArrayList<>();
        // The model's scene switch is off: refused with code 3 and an empty session id, nothing sent.
        MatrixIpcFacade.getInstance().dispatchTask("FACE_DETECT", "faceDetect", null, 1000, null, results::add);
        assertEquals(3, results.get(0).code);
        assertEquals("", results.get(0).sessionId);

        JsonUtils.fromJson3("{\"version\":2,\"result\":{\"ALG_DYNAMIC_DEPLOY\":{\"SWITCH_FACE_DETECT\":\"1.0\"}}}",
                CmdBean.class).saveAndDispatch();
        TaskIpcDispatcher.getInstance().subscribeEvents();
        List<MatrixAlgEvent> daemon = new ArrayList<>();
        MatrixEventBus.getInstance().observe(MatrixAlgEvent.class, "faceDetect").subscribe(daemon::add);

        MatrixIpcFacade.getInstance().dispatchTask("FACE_DETECT", "faceDetect",
                Collections.singletonMap("imagePath", "/a.jpg"), 1000, null, results::add);
        MatrixIpcFacade.getInstance().dispatchTask("FACE_DETECT", "faceDetect",
                Collections.singletonMap("imagePath", "/b.jpg"), 300, null, results::add);
        await(daemon, 2);
        assertEquals(2, daemon.size());
        assertEquals("/a.jpg", daemon.get(0).tags.get("imagePath"));
        String first = (String) ((Map<?, ?>) daemon.get(0).extra).get("sessionId");
        String second = (String) ((Map<?, ?>) daemon.get(1).extra).get("sessionId");
        assertTrue(first.matches(".+_\\d+_\\d+"));
        assertTrue(!first.equals(second));

        // The daemon's script answers the first task only.
        assertEquals(true, new MatrixIpcEventBridge().call("faceDetect", "{\"face\":[]}", 5L,
                Collections.singletonMap("sessionId", first)));
        await(results, 2);
        assertEquals(0, results.get(1).code);
        assertEquals(first, results.get(1).sessionId);
        assertEquals(Collections.emptyList(), results.get(1).result.get("face"));

        // The second times out under its own session (code 1), the first does not time out again.
        // Timeouts run on their own looper, on Robolectric's clock: move it past the 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        await(results, 4);
        assertEquals(3, results.size());
        assertEquals(1, results.get(2).code);
        assertEquals(second, results.get(2).sessionId);
    }
}
