package com.meituan.banma.terminator.msi.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.common.uuid.UUIDProvider;
import com.meituan.banma.base.common.uuid.UUIDStore;
import com.meituan.banma.terminator.init.task.DataBoardInitTask;
import com.meituan.banma.router.base.BanmaRouterTest;
import com.meituan.banma.terminator.init.task.MrnInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** banma.getBMEnvConstants answers an MRN page's MSI call through its table key (mended to the API's name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmEnvMsiImplTest {
    private MrnMsiPage page;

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
        // the router and MRN as the app's start sets them up; the API is called by an MRN page
        new MrnInitTask().initialize(BanmaRouterTest.initRouter());
        page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
    }

    @After
    public void closePage() {
        page.close();
    }

    @Test
    public void envConstantsComeBack() throws Exception {
        JsonObject response = page.call("getBMEnvConstants", "banma", "{}");
        assertEquals(response.toString(), 200, response.get("statusCode").getAsInt());
        JsonObject body = response.getAsJsonObject("responseBody");
        assertEquals(Build.VERSION.SDK_INT, body.get("osVersionCode").getAsInt());
        assertTrue(response.toString(), body.has("envType"));
        assertEquals("uuid-1", body.get("uuid").getAsString());
    }
}
