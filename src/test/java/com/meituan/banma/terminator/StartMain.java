/*
 * Entry point for the start command. It starts a local MockWebServer that answers the config
 * requests and points the app's config and Horn hosts at it through system properties. It then
 * runs StartRun through JUnitCore, prints each failure's trace and exits with 0 on success or 1
 * otherwise. When MainApplication cannot be loaded, it runs StartRun.OnPlainApplication instead.
 */
package com.meituan.banma.terminator;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs {@link StartRun} under Robolectric, the app's host here.
 */
public class StartMain {
    public static void main(String[] args) throws Exception {
        // The remote client config (ClientConfigTask) and the Horn configs come from a local
        // server, never the host the code names. Horn turns launch defend on.
        java.util.logging.Logger.getLogger(okhttp3.mockwebserver.MockWebServer.class.getName())
                .setLevel(java.util.logging.Level.WARNING);
        okhttp3.mockwebserver.MockWebServer configServer = new okhttp3.mockwebserver.MockWebServer();
        configServer.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                // A path ending in terminator_conf.js gets the client config with location
                // thresholds 30 and 60. The exact Horn launch-defend path gets enable true. Any
                // other request gets 404.
                if (request.getPath().endsWith("terminator_conf.js")) {
                    return new okhttp3.mockwebserver.MockResponse().setBody(
                            "{\"location\":{\"collectTimeThreshold\":30,\"reportTimeThreshold\":60}}");
                }
                if (request.getPath().equals("/horn/terminator_launch_defend_android")) {
                    return new okhttp3.mockwebserver.MockResponse().setBody("{\"enable\":true}");
                }
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
            }
        });
        configServer.start();
        System.setProperty("terminator.config.host", configServer.url("/").toString());
        // Ends in /horn/, so the app's launch-defend request arrives as
        // /horn/terminator_launch_defend_android, the path the dispatcher matches.
        System.setProperty("horn.host", configServer.url("/horn/").toString());
        Class<?> run = StartRun.class;
        try {
            // Probes the classpath so the run can fall back to a plain Application.
            Class.forName("com.meituan.banma.terminator.MainApplication");
        } catch (ClassNotFoundException e) {
            System.out.println("MainApplication not in the build yet; starting the screens on a plain Application");
            run = StartRun.OnPlainApplication.class;
        }
        Result result = JUnitCore.runClasses(run);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // The exit status carries the run's result to the shell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
