/*
 * UpdateChecker.checkUpdate runs against a local MockWebServer, and callback outcomes are recorded
 * in order in a list. Each test queues its server responses before calling checkUpdate. The
 * download does not finish on the calling thread, so waitFor polls, idling the main looper between
 * short sleeps, until the expected toasts and requests are seen. A new server starts for each test
 * and is shut down after it.
 */
package com.meituan.banma.terminator.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.update.bean.UpdateParams;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {
    private MockWebServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final IApiCallback callback = new IApiCallback() {
        public void onSuccess(JSONObject result) {
            results.add("success");
        }

        public void onFail(JSONObject error) {
            results.add("fail " + error.optString("errMsg"));
        }

        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestAgent.register("terminator", true);
        server = new MockWebServer();
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private UpdateParams params() {
        UpdateParams p = new UpdateParams();
        p.appVersion = "2.1.0";
        // The URL points at the local server. Its last segment, terminator.apk, is also the file
        // name the first test finds in the app's downloads folder.
        p.downloadUrl = server.url("/pkg/terminator.apk").toString();
        return p;
    }

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds. Once the toast and request counts are
     * reached, it waits 50 ms more and idles again, so late main-thread posts run. If the counts
     * are never reached it simply returns, and the assertions report the shortfall.
     */
    private void waitFor(int toasts, int requests) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (ShadowToast.shownToastCount() >= toasts && server.getRequestCount() >= requests) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadedPackageThatIsNoSignedApkIsRefused() throws Exception {
        // The body downloads and is saved, but it is not a signed APK, so verification fails.
        server.enqueue(new MockResponse().setBody(new Buffer().writeUtf8("not an apk")));
        new UpdateChecker(activity).checkUpdate(params(), callback);
        waitFor(1, 1);

        assertEquals("/pkg/terminator.apk", server.takeRequest().getPath());
        File saved = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "terminator.apk");
        assertTrue(saved.exists());
        assertEquals("对不起，安装文件错误。请到官网下载安装最新版本", ShadowToast.getTextOfLatestToast());
        // A failed verification is only logged; the mini-program hears nothing.
        assertTrue(results.isEmpty());
    }

    @Test
    public void failedDownloadIsRetriedOnceThenReported() throws Exception {
        // Two 404s are queued because a failed download is tried once more. A third request would
        // find no queued response.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        new UpdateChecker(activity).checkUpdate(params(), callback);
        // Waits for four toasts and both requests before checking that exactly one failure reached
        // the callback.
        waitFor(4, 2);

        assertEquals(2, server.getRequestCount());
        assertEquals(1, results.size());
        assertEquals("fail 下载失败", results.get(0));
        assertEquals(activity.getString(R.string.app_download_failed_msg), ShadowToast.getTextOfLatestToast());
    }
}
