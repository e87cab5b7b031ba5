/*
 * Checks break-point downloads against a MockWebServer, starting from a partial file "hello" that
 * the test writes where the downloader keeps its temporary file. resumeAfterSavedHello configures
 * DownloadManager, writes that file and enqueues a break-point request. It then blocks until a
 * listener callback ends the download, and each test reads the target. A 206 answer is appended to
 * the saved bytes, while a 200 answer replaces them.
 */
package com.sankuai.meituan.retrofit2.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
    @Test
    public void breakPointDownloadResumesFromTheSavedBytes() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 206 partial answer holds only the bytes after the five already saved.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("-world"));
        File target = resumeAfterSavedHello(server);
        // Five saved bytes of "hello" make the request ask for bytes from offset 5 onward.
        assertEquals("bytes=5-", server.takeRequest().getHeader("Range"));
        server.shutdown();
        // The saved "hello" plus the received "-world" give "hello-world".
        assertEquals("hello-world", new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void breakPointDownloadStartsOverWhenTheServerSendsTheWholeFile() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server ignores the Range header and answers 200 with the whole file.
        server.enqueue(new MockResponse().setBody("hello-world"));
        File target = resumeAfterSavedHello(server);
        server.shutdown();
        // The whole body replaces the saved part; appending it would have given
        // "hellohello-world".
        assertEquals("hello-world", new String(Files.readAllBytes(target.toPath())));
    }

    /** Saves "hello" as the partial file, downloads with break points on, and returns the target once completed. */
    private File resumeAfterSavedHello(MockWebServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As NetInitTask configures it.
        DownloadManager.config(new DownloadConfiguration.Builder(app).build());
        server.start();
        File target = new File(app.getFilesDir(), "patch.bin");
        // The partial file sits under the cache directory in retrofit_downloader, named after the
        // target with ".tmp" added; the test depends on the downloader looking for it there.
        File saved = new File(new File(app.getCacheDir(), "retrofit_downloader"), "patch.bin.tmp");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write("hello".getBytes());
        }
        // Canceled, completed and error each count the latch down, so the wait ends at the first
        // terminal callback.
        final CountDownLatch done = new CountDownLatch(1);
        final StringBuilder outcome = new StringBuilder();
        // true turns break-point download on, so the saved partial file is taken into account.
        DownloadManager.get().enqueue(new Request(server.url("/patch.bin").toString(), target, true), new DownloadListener() {
            public void onStart(DownloadInfo info) {
            }

            public void onProcess(DownloadInfo info) {
            }

            public void onCanceled(DownloadInfo info) {
                outcome.append("canceled");
                done.countDown();
            }

            public void onCompleted(DownloadInfo info) {
                outcome.append("completed");
                done.countDown();
            }

            public void onError(DownloadInfo info) {
                // The error message goes into outcome, so a failing assertion below prints it.
                outcome.append("error ").append(info.error.getMessage());
                done.countDown();
            }
        });
        // The wait is capped at 10 seconds and a timeout fails here; any outcome other than
        // "completed" fails on the next line.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("completed", outcome.toString());
        return target;
    }
}
