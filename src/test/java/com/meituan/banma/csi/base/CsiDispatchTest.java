/*
 * Registers a CSI interface built for these tests on top of a freshly started CSI, then drives it
 * with raw JS request strings through CsiJs.callRaw and checks the JSON answers. The @Before step
 * runs CsiJs.start first and registers the probe after it. Each test reads code, data, message and
 * callbackId from the answer object. The error test also calls CsiEntry.call directly, to see a
 * request refused on its second run, and the last test reads the events that MonitorTestEnv
 * recorded.
 */
package com.meituan.banma.csi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.CsiJs;

import com.meituan.banma.monitor.MonitorTestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bridge's own rules, on a CSI interface made for the test: names, defaults, threads, errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsiDispatchTest {

    public interface IProbe extends ICsi {
        /**
         * defaultValue is written as JSON, so the quoted "ab" is a string and 2 is a number; with
         * an empty body the result is "ab" twice, "abab".
         */
        @CsiMethod
        String repeat(@CsiParam(name = "text", defaultValue = "\"ab\"") String text,
                @CsiParam(name = "times", defaultValue = "2") int times);

        /**
         * runOnUiThread = false moves the call off the main looper's thread, and the call is
         * reached by the dotted name probe.thread, not by threadName.
         */
        @CsiMethod(name = "probe.thread", runOnUiThread = false)
        String threadName();

        /**
         * With kind 1 it throws a CsiError whose code and message reach the answer; with any other
         * kind it throws a plain runtime exception, which is answered with code 500.
         */
        @CsiMethod
        void explode(@CsiParam(name = "kind") int kind) throws CsiError;

        /**
         * The method returns nothing; its answer is whatever it passes to the callback, here "got
         * " followed by the value.
         */
        @CsiMethod
        void later(@CsiParam(name = "value") String value, @CsiCallBack ResponseCallback<String> callback);
    }

    public static class Probe implements IProbe {
        @Override
        public String repeat(String text, int times) {
            StringBuilder sb = new StringBuilder();
            // A times of 0 or less skips the loop and gives an empty string.
            for (int i = 0; i < times; i++) {
                sb.append(text);
            }
            return sb.toString();
        }

        @Override
        public String threadName() {
            return Thread.currentThread().getName();
        }

        @Override
        public void explode(int kind) throws CsiError {
            if (kind == 1) {
                throw CsiError.INVALID_PARAM;
            }
            throw new IllegalStateException("boom");
        }

        @Override
        public void later(String value, ResponseCallback<String> callback) {
            callback.onSuccess("got " + value);
        }
    }

    @Before
    public void start() {
        CsiJs.start();
        // Adds the probe's methods to the dispatcher after CSI has been started for this test's
        // application.
        CsiMethodManager.register(Probe.class);
    }

    static JSONObject callFromJs(String raw) throws Exception {
        return CsiJs.callRaw(raw);
    }

    @Test
    public void namesAndDefaults() throws Exception {
        // The body is a JSON string inside the request JSON, hence the double escaping; text x
        // with times 3 gives "xxx", and callbackId c1 is copied back into the answer.
        JSONObject full = callFromJs("{\"name\":\"repeat\",\"body\":\"{\\\"text\\\":\\\"x\\\",\\\"times\\\":3}\",\"callbackId\":\"c1\"}");
        assertEquals(0, full.getInt("code"));
        assertEquals("xxx", full.getString("data"));
        assertEquals("c1", full.getString("callbackId"));

        // missing params take the @CsiParam defaults, a mistyped int falls back to its default too
        assertEquals("abab", callFromJs("{\"name\":\"repeat\",\"body\":\"{}\"}").getString("data"));
        // "many" is not an int, so times falls back to its default of 2 while text keeps "y",
        // giving "yy".
        assertEquals("yy", callFromJs("{\"name\":\"repeat\",\"body\":\"{\\\"text\\\":\\\"y\\\",\\\"times\\\":\\\"many\\\"}\"}").getString("data"));
    }

    @Test
    public void callbackMethodAnswersThroughItsCallback() throws Exception {
        // The data comes from what later passed to its callback, so callRaw waits on that callback
        // and not on a return value.
        assertEquals("got v", callFromJs("{\"name\":\"later\",\"body\":\"{\\\"value\\\":\\\"v\\\"}\"}").getString("data"));
    }

    @Test
    public void threadFollowsTheAnnotation() throws Exception {
        // The request has no body, since threadName takes no parameters.
        String name = callFromJs("{\"name\":\"probe.thread\"}").getString("data");
        // Idling the main looper runs the calls bound to the UI thread, so a different thread name
        // shows this call ran elsewhere.
        assertNotEquals(Looper.getMainLooper().getThread().getName(), name);
    }

    @Test
    public void errors() throws Exception {
        // An unknown name is answered with 404; the call still returns an answer.
        assertEquals(404, callFromJs("{\"name\":\"noSuchMethod\"}").getInt("code"));
        // no request at all (the raw call could not be parsed)
        assertEquals(400, callFromJs("").getInt("code"));
        // A CsiError thrown by the method keeps its own code and message in the answer.
        JSONObject thrown = callFromJs("{\"name\":\"explode\",\"body\":\"{\\\"kind\\\":1}\"}");
        assertEquals(CsiError.INVALID_PARAM.code, thrown.getInt("code"));
        assertEquals(CsiError.INVALID_PARAM.message, thrown.getString("message"));
        // Any other exception from a method becomes code 500.
        assertEquals(500, callFromJs("{\"name\":\"explode\",\"body\":\"{\\\"kind\\\":2}\"}").getInt("code"));
        // a body that is not a JSON object
        assertEquals(500, callFromJs("{\"name\":\"repeat\",\"body\":\"[1]\"}").getInt("code"));
        // a call runs once
        CsiRequest request = new CsiRequest("repeat", "{}");
        final CsiError[] second = new CsiError[1];
        // This first run has no callback; it only makes the request count as executed.
        CsiEntry.call(request, null);
        CsiEntry.call(request, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(CsiError error) {
                second[0] = error;
            }
        });
        // The check is for the same object, not an equal one: the second run of the same request
        // fails with CsiErrorCode.TASK_ALREADY_EXECUTED.
        assertTrue(second[0] == CsiErrorCode.TASK_ALREADY_EXECUTED);
    }

    @Test
    public void everyCallIsReported() throws Exception {
        // Starts the monitor with a local address, so the events it records can be read back
        // through MonitorTestEnv.events.
        MonitorTestEnv.start("http://127.0.0.1:1");
        // The request's from field is reported as the from tag of each event.
        callFromJs("{\"name\":\"repeat\",\"from\":\"knb\"}");
        callFromJs("{\"name\":\"noSuchMethod\",\"from\":\"mrn\"}");
        List<String> reports = new ArrayList<>();
        for (Map<String, Object> tags : MonitorTestEnv.events("CSI_METHOD")) {
            Object code = tags.get("code");
            // Each event becomes one line of method, from, status and code; a missing code prints
            // as null, and a present one is a Number, turned to int.
            reports.add("CSI_METHOD " + tags.get("method") + " " + tags.get("from") + " " + tags.get("status") + " "
                    + (code == null ? null : ((Number) code).intValue()));
        }
        // A successful call is reported twice, with status start and then success, neither with a
        // code; a missing method is reported as fail with 404.
        assertTrue(reports.toString(), reports.contains("CSI_METHOD repeat knb start null"));
        assertTrue(reports.toString(), reports.contains("CSI_METHOD repeat knb success null"));
        assertTrue(reports.toString(), reports.contains("CSI_METHOD noSuchMethod mrn fail 404"));
    }
}
