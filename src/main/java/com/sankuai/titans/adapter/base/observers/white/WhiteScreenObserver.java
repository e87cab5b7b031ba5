/*
 * Drives one white-screen detection run per container. start snapshots the shared config, attach
 * builds the detector through a caller-supplied factory and wraps it in a
 * WhiteScreenDetectionTask, and the container and WebView event methods then start, pause, resume
 * or finish that task. start must come before attach, because attach reads the config that start
 * sets. Every event method is a no-op until reporter is set and detection is enabled.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;

import com.sankuai.titans.adapter.base.white.WhiteScreenDetectionTask;
import com.sankuai.titans.adapter.base.white.WhiteScreenDetector;
import com.sankuai.titans.adapter.base.white.WhiteScreenReportHandler;
import com.sankuai.titans.protocol.services.ServiceHub;

import java.lang.ref.WeakReference;

public class WhiteScreenObserver {
    public WhiteScreenDetector detector;
    public WhiteScreenDetectionTask reporter;
    public long startTime;
    public WhiteScreenConfig config;
    public boolean scrollReported;

    public WhiteScreenObserver() {
        reporter = null;
        config = null;
        scrollReported = false;
    }

    public static void initConfig() {
        WhiteScreenConfig.registerHornListener();
    }

    public boolean isEnabled() {
        return config != null && config.enabled;
    }

    /**
     * Sets enabled on the shared singleton, not on a copy, so a forced switch stays on for later
     * observers until a Horn update replaces the instance. The return value tells the caller
     * whether to go on to attach.
     */
    public boolean start(boolean forceEnabled) {
        startTime = System.currentTimeMillis();
        config = WhiteScreenConfig.getInstance();
        if (forceEnabled) {
            config.setEnabled(true);
        }
        return config.enabled;
    }

    public void attach(WeakReference<Activity> activity, ServiceHub serviceHub,
                       WhiteScreenObserver.ObserverFactory factory) {
        detector = factory.create(config, new WhiteScreenReporter(serviceHub), startTime, activity);
        // Only a WhiteScreenCheck detector can push a result back. The callback reads the reporter
        // field when it fires instead of capturing it, so it sees the task created just below.
        if (detector instanceof WhiteScreenCheck)
            ((WhiteScreenCheck) detector).setListener(new WhiteScreenObserver.ResultCallback() {
                @Override
                public void onResult(Boolean status, String detail) {
                    reporter.finish(status, detail);
                }
            });
        reporter = new WhiteScreenDetectionTask(activity, detector);
        reporter.putParam("timerInterval", Double.valueOf(config.detectionWaitTime));
    }

    public void onContainerDestroy() {
        if (reporter != null && isEnabled()) {
            // Teardown passes a null status, unlike the false status sent by error and scroll
            // events.
            reporter.finish(null, "onContainerDestroy");
        }
    }

    public void onContainerPause(boolean finish) {
        if (reporter != null && isEnabled()) {
            // A finishing activity ends the run; otherwise the task is only paused, so
            // onContainerResume can continue it.
            if (finish) {
                reporter.finish(null, "onContainerPause");
            } else {
                reporter.pause();
            }
        }
    }

    public void onContainerResume() {
        if (reporter != null && isEnabled()) {
            // Resumes only when the task reports state 3; any other state is left as it is.
            if (reporter.getState() == 3) {
                reporter.resume();
            }
        }
    }

    public void onPageStarted(String url) {
        if (reporter != null && isEnabled()) {
            if (detector != null) {
                detector.getLogger().info(WhiteScreenDetectionTask.TAG, reporter.toString());
            }
            // The URL is stored before start is called.
            reporter.putParam("currentURL", url);
            reporter.start();
        }
    }

    public void onUrlChanged(String url) {
        if (reporter != null && isEnabled()) {
            reporter.putParam("currentURL", url);
        }
    }

    public void onReceivedError() {
        if (reporter != null && isEnabled()) {
            reporter.finish(Boolean.valueOf(false), "onWebReceivedError");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedHttpError(WebResourceRequest webResourceRequest) {
        if (reporter != null && isEnabled()) {
            boolean isMainError = webResourceRequest.isForMainFrame();
            // HTTP errors on sub-resources are ignored; only a main-frame failure ends the run.
            if (isMainError) {
                reporter.finish(Boolean.valueOf(false), "onWebReceivedHttpError");
            }
        }
    }

    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        if (reporter != null && isEnabled()) {
            // Error-level console messages are only logged through the detector's logger and are
            // not reported as a result.
            if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                String message = consoleMessage.message();
                String sourceId = consoleMessage.sourceId();
                int lineNum = consoleMessage.lineNumber();

                detector.getLogger().error(WhiteScreenDetectionTask.TAG,
                        "consoleMessage:[message:" + message + ",sourceId" + sourceId + ",lineNum" + lineNum + "]");
            }
        }
    }

    public void onWebViewScrollChanged() {
        if (reporter != null && isEnabled()) {
            // Scrolling ends the run with false at most once per observer, since nothing resets
            // scrollReported.
            if (scrollReported) {
                return;
            }
            scrollReported = true;
            reporter.finish(Boolean.valueOf(false), "onWebViewScrollChanged");
        }
    }

    /**
     * Lets the caller choose the detector implementation. attach passes it the current config, a
     * WhiteScreenReporter built from the service hub, the start time and the activity reference.
     */
    public interface ObserverFactory {
        WhiteScreenDetector create(WhiteScreenConfig config, WhiteScreenReportHandler reporter, long startTime,
                 WeakReference<Activity> activity);
    }

    public interface ResultCallback {
        void onResult(Boolean status, String detail);
    }
}
