/*
 * Exercises web bridge handlers by loading the BaseJsHandler registered under a method name. The
 * handler is initialised with a stub JsHost, the method name, a JSON argument that wraps the
 * params under "params", and a callback, and then exec runs it. The callback stores the handler's
 * JSON answer in a shared one-slot array, which call returns. The tests first save client config
 * through MrnClientConfigModel and then check what banma.getClientConfig answers.
 */
package com.meituan.banma.mrn.component.bridge.jsHandler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The banma.* web bridge methods, looked up by name in the ServiceLoader table as the web container does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BanmaJsHandlersTest {
    /**
     * Written by the callback passed to init and read right after exec, so call only sees answers
     * given before exec returns.
     */
    private final JSONObject[] result = new JSONObject[1];

    @Before
    public void init() {
        com.meituan.banma.csi.CsiJs.start();
    }

    private JSONObject call(String method, JSONObject params) throws Exception {
        // Takes the first handler registered under the method name.
        BaseJsHandler handler = ServiceLoader.load(BaseJsHandler.class, method).get(0);
        handler.init(new JsHost() {
            @Override
            public Activity getActivity() {
                // No Activity is supplied, so the handlers under test must work without one.
                return null;
            }

            @Override
            public String getCurrentUrl() {
                return "https://web.example/page?x=1";
            }
        }, method, new JSONObject().put("params", params), r -> result[0] = r);
        handler.exec();
        return result[0];
    }

    @Test
    public void clientConfigAnswersWhatWasSaved() throws Exception {
        com.meituan.banma.mrn.component.model.MrnClientConfigModel.getInstance().saveConfig(0, "{\"a\":1}");
        JSONObject r = call("banma.getClientConfig", new JSONObject());
        assertEquals("success", r.getString("status"));
        assertEquals("{\"a\":1}", r.getString("data"));
    }

    @Test
    public void mergedUpdateKeepsItsApiServiceConfig() throws Exception {
        com.meituan.banma.mrn.component.model.MrnClientConfigModel.getInstance().saveConfig(0, "{\"a\":1}");
        // The second save carries only apiServiceConfig, yet the answer still holds a from the
        // first save, so the saves are merged rather than replaced.
        com.meituan.banma.mrn.component.model.MrnClientConfigModel.getInstance().saveConfig(5, "{\"apiServiceConfig\":{\"x\":2}}");
        // data comes back as a JSON string and is parsed again here to read its fields.
        JSONObject data = new JSONObject(call("banma.getClientConfig", new JSONObject()).getString("data"));
        assertEquals(1, data.getInt("a"));
        assertEquals(2, data.getJSONObject("apiServiceConfig").getInt("x"));
    }
}
