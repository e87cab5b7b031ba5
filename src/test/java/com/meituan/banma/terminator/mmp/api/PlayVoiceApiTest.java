/*
 * Registers the playVoice and stopVoice providers with MMPEnvHelper, builds a HeraActivity1
 * mini-program page for app id "app" flagged as an inner app, and calls the APIs through the
 * page's invokeApi. One shared callback writes each outcome into answer, and every test reads
 * answer right after invokeApi returns, so the assertions rely on the call answering before it
 * returns. Failure checks strip the "fail " prefix and parse the rest as JSON to read errCode.
 */
package com.meituan.banma.terminator.mmp.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.terminator.mmp.PlayVoiceProvider;
import com.meituan.banma.terminator.mmp.StopVoiceProvider;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** playVoice / stopVoice called from a mini-program page: their error codes and the soundId rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayVoiceApiTest {
    /**
     * Outcome of the latest call; it stays null until a callback fires, and then substring throws
     * NullPointerException.
     */
    private String answer;
    /**
     * Each method overwrites answer, so only the last outcome survives; string concatenation turns
     * a null error into "fail null".
     */
    private final IApiCallback callback = new IApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answer = "ok " + result;
        }

        @Override
        public void onFail(JSONObject error) {
            answer = "fail " + error;
        }

        @Override
        public void onCancel() {
            answer = "cancel";
        }
    };
    private HeraActivity1 page;

    @Before
    public void openPage() {
        // Runs before each test, and before the page is built, so both APIs are registered when
        // the page first invokes them.
        MMPEnvHelper.registerCustomApi("playVoice", null, PlayVoiceProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("stopVoice", null, StopVoiceProvider.INSTANCE);
        page = Robolectric.buildActivity(HeraActivity1.class, new Intent()
                .putExtra(AppBrandHeraActivity.EXTRA_APP_ID, "app")
                .putExtra(AppBrandHeraActivity.EXTRA_INNER_APP, true)).setup().get();
    }

    @Test
    public void missingFileFailsWith10002() throws Exception {
        // A file URL that does not exist, which must fail with errCode 10002.
        page.invokeApi("playVoice", new JSONObject().put("filePath", "file:///no/such/voice.mp3"), callback);
        JSONObject error = new JSONObject(answer.substring("fail ".length()));
        assertEquals("10002", error.getString("errCode"));
    }

    @Test
    public void noFileAndNoTypeFailsWith10002() throws Exception {
        page.invokeApi("playVoice", new JSONObject(), callback);
        assertEquals("10002", new JSONObject(answer.substring("fail ".length())).getString("errCode"));
    }

    @Test
    public void stoppingAnotherSoundFails() throws Exception {
        page.invokeApi("stopVoice", new JSONObject().put("soundId", "not-playing"), callback);
        // "fail null" means onFail was called with no error object at all.
        assertEquals("fail null", answer);
    }
}
