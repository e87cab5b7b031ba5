package com.meituan.banma.terminator.msi.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.common.uuid.UUIDProvider;
import com.meituan.banma.base.common.uuid.UUIDStore;
import com.meituan.banma.terminator.init.task.DataBoardInitTask;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** banma.getBMEnvConstants answers through its table key (mended to the API's name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmEnvMsiImplTest {

    @Before
    public void startDataBoard() {
        // The app's first init task; the env constants read the data board.
        final Application app = RuntimeEnvironment.getApplication();
        // What the app's agent registration (AgentInitTask) provides: the application.
        TestAgent.register("terminator", false);
        new DataBoardInitTask().initialize(app);
        // In the app the matrix start registers the uuid store; here one keeps it in memory.
        UUIDProvider.setProvider(new UUIDStore() {
            private String uuid = "uuid-1";

            @Override
            public String fetch() {
                return uuid;
            }

            @Override
            public String load() {
                return uuid;
            }

            @Override
            public void persist(String value) {
                uuid = value;
            }

            @Override
            public void save(String value) {
                uuid = value;
            }
        });
    }

    @Test
    public void envConstantsComeBack() {
        final String[] answer = new String[1];
        new ApiPortal.Builder().build().asyncInvoke(new ApiRequest.Builder()
                .requestData("{\"name\":\"getBMEnvConstants\",\"scope\":\"banma\"}").build(), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = String.valueOf(data);
            }

            @Override
            public void onFail(Object error) {
                answer[0] = "fail " + error;
            }
        });
        assertTrue(answer[0], !answer[0].startsWith("fail"));
        JsonObject response = new JsonParser().parse(answer[0]).getAsJsonObject();
        assertEquals(answer[0], 200, response.get("statusCode").getAsInt());
        JsonObject body = response.getAsJsonObject("responseBody");
        assertEquals(Build.VERSION.SDK_INT, body.get("osVersionCode").getAsInt());
        assertTrue(answer[0], body.has("envType"));
        assertEquals("uuid-1", body.get("uuid").getAsString());
    }
}
