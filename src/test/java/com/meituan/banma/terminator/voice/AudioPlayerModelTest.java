/*
 * Plays voices through the AudioPlayerModel singleton against Robolectric's shadow MediaPlayer and
 * records each VoiceCallback call as text in events. setUp makes every data source report a 400 ms
 * clip that prepares with no delay. So idling the main looper once starts playback, and idling
 * past 400 ms reaches its end.
 */
package com.meituan.banma.terminator.voice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerModelTest {
    /**
     * Callback calls in arrival order, as "success <id>" or "failure <id>"; a new list for each
     * test.
     */
    private final List<String> events = new ArrayList<>();
    private final VoiceCallback callback = new VoiceCallback() {
        @Override
        public void onFailure(int i) {
            events.add("failure " + i);
        }

        @Override
        public void onSuccess(int i) {
            events.add("success " + i);
        }
    };

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        TestAgent.register("terminator", true);
        // MediaInfo(400, 0) is a 400 ms duration with a zero preparation delay, returned for
        // whatever data source the player is given.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(400, 0);
            }
        });
    }

    @Test
    public void waybillVoicePlaysFromItsRawResourceAndReportsTheEnd() {
        AudioPlayerModel.getInstance().playResource(1031, false, callback);
        ShadowLooper.idleMainLooper();
        assertEquals("success 1031", events.get(0));
        // 500 ms is past the 400 ms clip, so the shadow player completes within this idle.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The end of a voice is reported through onFailure with the same id.
        assertEquals("failure 1031", events.get(1));
    }

    @Test
    public void unknownVoiceIdIsAnErrorAndPlaysNothing() {
        AudioPlayerModel.getInstance().playResource(1039, false, callback);
        ShadowLooper.idleMainLooper();
        // One event only, the failure with no success before it, so nothing started playing for
        // this id.
        assertEquals(1, events.size());
        assertEquals("failure 1039", events.get(0));
    }
}
