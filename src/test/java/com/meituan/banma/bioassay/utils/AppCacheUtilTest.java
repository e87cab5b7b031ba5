/*
 * Creates three empty files under Pictures and videos in the app's external cache dir, or in the
 * internal cache dir when there is none, and backdates each with setLastModified. It then runs
 * BioassayInitTask.initialize and checks two things: AppCacheUtil's cache dir was set to that same
 * root, and only the file younger than a day survived.
 */
package com.meituan.banma.bioassay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.banma.terminator.init.task.BioassayInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** BioassayInitTask, as the start runs it, clears liveness pictures and videos older than a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppCacheUtilTest {
    @Test
    public void picturesAndVideosOlderThanADayAreCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Falls back to the internal cache when no external cache dir is available, so the test
        // runs either way.
        File root = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File oldPicture = file(new File(root, "Pictures"), "old.jpg", 2 * 86400000L);
        // One hour old, well inside a day, so it must be kept.
        File newPicture = file(new File(root, "Pictures"), "new.jpg", 3600000L);
        // One day plus one minute, 86,460,000 ms, just past the one-day cut-off.
        File oldVideo = file(new File(root, "videos"), "old.mp4", 86400000L + 60000L);

        new BioassayInitTask().initialize(app);

        assertEquals(root.getAbsolutePath(), AppCacheUtil.cacheDir);
        assertFalse(oldPicture.exists());
        assertFalse(oldVideo.exists());
        assertTrue(newPicture.exists());
    }

    private static File file(File dir, String name, long age) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // Fails if the file already exists, so a file left from an earlier run shows up here.
        assertTrue(file.createNewFile());
        // Backdates by age milliseconds from now; the boolean setLastModified returns is not
        // checked.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }
}
