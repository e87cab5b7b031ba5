package com.meituan.banma.matrix.imagetdetect;

import android.media.MediaFormat;

import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.imagetdetect.utils.MediaUtil;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Image detection: the registry's script functions are registered as native bridges under their
 * names; a call with arguments of the wrong shape is refused before the native image-op library
 * (absent here) is reached. A video trim that cannot start (no video track, no max-input-size, a
 * start past the clip's end) answers false and releases its muxer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectOpRegistryTest {

    @Test
    public void opsRegisteredAndBadArgsRefused() {
        DetectOpRegistry.getInstance().registerOperations();
        NativeBridgeManager bridges = NativeBridgeManager.getInstance();
        for (String key : new String[]{"faceDetectPostProcess", "faceAlignTransMatrix", "helmetDetectPostProcess"}) {
            assertNotNull(key, bridges.bridges.get(key));
        }
        BaseIotFunction faceDetect = bridges.bridges.get("faceDetectPostProcess").getBridge();
        assertEquals("faceDetectPostProcess", faceDetect.getName());
        assertNull(faceDetect.call(1, 2, "three"));
    }

    @Test
    public void trimThatCannotStartAnswersFalseAndReleasesTheMuxer() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String audio = new File(dir, "audio.mp4").getPath(), clip = new File(dir, "clip.mp4").getPath(),
                bare = new File(dir, "bare.mp4").getPath(), out = new File(dir, "out.mp4").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[8]);
        MediaFormat oneSecond = MediaFormat.createVideoFormat("video/avc", 320, 240);
        oneSecond.setLong(MediaFormat.KEY_DURATION, 1000000L);
        oneSecond.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip), oneSecond, new byte[16]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(bare), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[16]);
        int open = ShadowCloseGuard.getErrors().size();
        // No video track; a video track without max-input-size; a start at 2000 ms in a 1 s clip.
        assertFalse(MediaUtil.trimVideo(audio, out, 0, 1000));
        assertFalse(MediaUtil.trimVideo(bare, out, 0, 1000));
        assertFalse(MediaUtil.trimVideo(clip, out, 2000, 3000));
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }
}
