/*
 * Checks the bridge module that lets React Native code reach CSI. Its constants expose a list of
 * method names, and invoke takes a JSON request string and settles the given Promise
 * asynchronously with a JSON response string. The module is built on the Application that
 * CsiJs.start returns. Each request goes through the invoke helper, which pumps the Robolectric
 * main looper until the promise is settled.
 */
package com.meituan.banma.mrn.component.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.meituan.banma.csi.CsiJs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MRN module "CSIModule" feeds CSI: its constants list the registered methods, invoke answers the promise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmCsiBridgeModuleTest {

    @Test
    public void invokeResolvesWithTheCsiResponse() throws Exception {
        Application app = CsiJs.start();
        BmCsiBridgeModule module = new BmCsiBridgeModule(new ReactApplicationContext(app));
        WritableArray methods = (WritableArray) module.getConstants().get("methods");
        // Only a lower bound is checked, so registering more methods does not break the test.
        assertTrue(methods.size() > 50);
        JSONObject answer = invoke(module, "{\"name\":\"getCallingNumber\",\"callbackId\":\"7\"}");
        assertEquals(0, answer.getInt("code"));
        // The callbackId from the request comes back unchanged in the response.
        assertEquals("7", answer.getString("callbackId"));
        // a CSI failure reaches JS too: CSI answers the JS path with a negative response
        assertTrue(invoke(module, "{\"name\":\"noSuchMethod\",\"callbackId\":\"8\"}").getInt("code") != 0);
    }

    private static JSONObject invoke(BmCsiBridgeModule module, String request) throws Exception {
        // A one-slot array lets the anonymous Promise store its outcome from inside its callbacks;
        // null means not settled yet.
        final Object[] resolved = new Object[1];
        module.invoke(request, new Promise() {
            @Override
            public void resolve(Object value) {
                resolved[0] = value;
            }

            @Override
            public void reject(String code, String message) {
                // A rejection is stored as text starting with "reject ", which is not JSON, so the
                // parse in the return fails and shows the message.
                resolved[0] = "reject " + message;
            }

            @Override
            public void reject(Throwable throwable) {
                resolved[0] = throwable;
            }
        });
        // Polls at most 200 times with a 5 ms sleep, about one second in all, idling the main
        // looper on each pass so answers posted there are delivered.
        for (int i = 0; i < 200 && resolved[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Only a resolved String is accepted; a Throwable stored by reject(Throwable) fails the
        // cast.
        return new JSONObject((String) resolved[0]);
    }
}
