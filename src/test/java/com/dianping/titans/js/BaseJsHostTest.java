/*
 * Checks BaseJsHost's action routing. A handler is registered under one action name. The test then
 * sends an unrelated action, the subscribed action, and the subscribed action again after removing
 * the handler. The listener passed to init should only fire for the subscribed action before
 * removal. The test ends by confirming that finishActivity makes the host report its activity as
 * no longer alive.
 */
package com.dianping.titans.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A host sends each action to the JS handler subscribed to it, marked as an action; other actions are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseJsHostTest {

    @Test
    public void actionReachesItsSubscribedHandlerOnly() {
        // setup() drives the activity through create, start and resume, so isActivityAlive starts
        // out true.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseJsHost host = new BaseJsHost(activity) {
        };
        // One-element array lets the anonymous listener store the result it receives.
        final JSONObject[] got = new JSONObject[1];
        BaseJsHandler handler = new BaseJsHandler() {
            @Override
            public void exec() {
            }
        };
        // The handler is initialised for the "subscribe" method, and its listener records whatever
        // result the host delivers.
        handler.init(host, "subscribe", null, new BaseJsHandler.ResultListener() {
            @Override
            public void onResult(JSONObject result) {
                got[0] = result;
            }
        });
        host.addHandler("orderChanged", handler);

        // No handler is registered for this name, so nothing should be delivered.
        host.sendAction("locationChanged");
        assertNull(got[0]);
        host.sendAction("orderChanged");
        assertEquals("orderChanged", got[0].optString("action"));
        // The delivered JSON carries the action name and the status "action".
        assertEquals("action", got[0].optString("status"));

        got[0] = null;
        // After removal, the same action must reach no one.
        host.removeHandler("orderChanged");
        host.sendAction("orderChanged");
        assertNull(got[0]);

        assertTrue(host.isActivityAlive());
        host.finishActivity();
        assertFalse(host.isActivityAlive());
    }
}
