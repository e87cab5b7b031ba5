/*
 * Forwards white-screen logs and metrics both to the base reporter and, when one is available, to
 * the service hub's logger, and turns metric maps into WhiteScreenEvent statistics. reportMetric
 * reads the TYPE_REPORT flag. KEY_START yields a bare start event. KEY_FINISH picks an unknown,
 * white-screen (exception) or finish event from isWhiteScreen and copies the detection figures
 * into it. Any other flag, or none, sends nothing. Each event goes through the shared
 * WhiteScreenServiceHolder service, with exception events sent through reportException.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.text.TextUtils;

import com.sankuai.titans.adapter.base.white.BaseReporter;
import com.sankuai.titans.protocol.services.ILogger;
import com.sankuai.titans.protocol.services.ServiceHub;

import java.util.Map;

public class WhiteScreenReporter extends BaseReporter {

    /**
     * Stays null when no ServiceHub is given; log and logError then only call the base reporter.
     */
    public ILogger reporter2;

    public WhiteScreenReporter(ServiceHub serviceHub) {
        if (serviceHub != null) {
            reporter2 = serviceHub.getEnvironment().getLogger(WhiteScreenPlugin.class.getSimpleName());
        }
    }

    @Override
    public void log(String enode, String data) {
        super.log(enode, data);
        if (reporter2 != null) {
            reporter2.log(enode, data);
        }
    }

    @Override
    public void logError(String enode, String data) {
        super.logError(enode, data);
        if (reporter2 != null) {
            reporter2.logError(enode, data);
        }
    }

    @Override
    public void reportMetric(String tag, double duration, Map<String, Object> data) {
        super.reportMetric(tag, duration, data);
        // The base reporter always sees the metric first, even when no event is built afterwards.
        if (data == null) return;
        String flag = null;
        if (data.get("TYPE_REPORT") != null) {
            flag = (String) data.get("TYPE_REPORT");
        }
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        WhiteScreenEvent whiteScreenEvent = null;
        // Start events carry no figures from the map.
        if (flag.equals("KEY_START")) {
            whiteScreenEvent = WhiteScreenEvent.createStartEvent();

        } else if (flag.equals("KEY_FINISH")) {
            Boolean isWhiteScreen = null;
            if (data.get("isWhiteScreen") != null) {
                isWhiteScreen = (Boolean) data.get("isWhiteScreen");
            }
            // A missing isWhiteScreen value yields the unknown event; true yields the exception
            // event; false yields the finish event.
            if (isWhiteScreen == null) {
                whiteScreenEvent = WhiteScreenEvent.createUnknownEvent();
            } else if (isWhiteScreen) {
                whiteScreenEvent = WhiteScreenEvent.createExceptionEvent();
            } else {
                whiteScreenEvent = WhiteScreenEvent.createFinishEvent();
            }
            // Each figure is copied only when present, so absent keys leave the field null; for
            // example, whiteRatio 0.95 becomes "0.95".
            if (data.get("timerInterval") != null) {
                whiteScreenEvent.timerInterval = String.valueOf(data.get("timerInterval"));
            }
            if (data.get("idleWaitingTime") != null) {
                whiteScreenEvent.idleWaitingTime = String.valueOf(data.get("idleWaitingTime"));
            }
            if (data.get("whiteRatio") != null) {
                whiteScreenEvent.whiteRatio = String.valueOf(data.get("whiteRatio"));
            }
            if (data.get("screenShotDuration") != null) {
                whiteScreenEvent.screenShotDuration = String.valueOf(data.get("screenShotDuration"));
            }
            if (data.get("shouldScreenshotCost") != null) {
                whiteScreenEvent.shouldScreenshotCost = String.valueOf(data.get("shouldScreenshotCost"));
            }
            if (data.get("imageAnalyseDuration") != null) {
                whiteScreenEvent.imageAnalyseDuration = String.valueOf(data.get("imageAnalyseDuration"));
            }
            if (data.get("reasonForEnding") != null) {
                whiteScreenEvent.reasonForEnding = String.valueOf(data.get("reasonForEnding"));
            }
            if (data.get("detectionDuration") != null) {
                whiteScreenEvent.detectionDuration = String.valueOf(data.get("detectionDuration"));
            }
            // Missing counts as false; a present value must be a Boolean.
            whiteScreenEvent.snapshotScreen =
                    data.get("snapshotScreen") != null && (boolean) data.get("snapshotScreen");
            if (data.get("whiteCount") != null) {
                whiteScreenEvent.whiteCount = String.valueOf(data.get("whiteCount"));
            }
            if (data.get("totalCount") != null) {
                whiteScreenEvent.totalCount = String.valueOf(data.get("totalCount"));
            }
        }
        // Stays null for flags other than KEY_START and KEY_FINISH, so nothing is reported.
        if (whiteScreenEvent != null) {
            if (whiteScreenEvent.isException()) {
                WhiteScreenServiceHolder.getService().reportException(whiteScreenEvent);
            } else {
                WhiteScreenServiceHolder.getService().report(whiteScreenEvent);
            }
        }
    }
}
