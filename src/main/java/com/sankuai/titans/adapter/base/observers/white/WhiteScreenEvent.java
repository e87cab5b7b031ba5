/*
 * Statistics event for white-screen detection, serialised to JSON through the annotated fields.
 * The factory methods fix the code and category for the four kinds of event: start, finish,
 * unknown, and exception, which uses its own category. Timing and count fields are strings so that
 * the reporter can copy any value type into them with String.valueOf. snapshotScreen defaults to
 * false.
 */
package com.sankuai.titans.adapter.base.observers.white;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.titans.statistics.impl.base.BaseStatistics;

public class WhiteScreenEvent extends BaseStatistics {

    @Expose
    @SerializedName("timerInterval")
    public String timerInterval;


    @Expose
    @SerializedName("idleWaitingTime")
    public String idleWaitingTime;


    @Expose
    @SerializedName("whiteRatio")
    public String whiteRatio;


    @Expose
    @SerializedName("screenShotDuration")
    public String screenShotDuration;


    @Expose
    @SerializedName("shouldScreenshotCost")
    public String shouldScreenshotCost;


    @Expose
    @SerializedName("imageAnalyseDuration")
    public String imageAnalyseDuration;


    @Expose
    @SerializedName("snapshotScreen")
    public boolean snapshotScreen;


    @Expose
    @SerializedName("reasonForEnding")
    public String reasonForEnding;


    @Expose
    @SerializedName("detectionDuration")
    public String detectionDuration;


    @Expose
    @SerializedName("whiteCount")
    public String whiteCount;


    @Expose
    @SerializedName("totalCount")
    public String totalCount;

    /**
     * The start, finish and unknown events share a category and differ only by code.
     */
    public static WhiteScreenEvent createStartEvent() {
        WhiteScreenEvent event = new WhiteScreenEvent();
        event.code = "32100";
        event.category = "WebWhiteScreen";
        return event;
    }

    public static WhiteScreenEvent createFinishEvent() {
        WhiteScreenEvent event = new WhiteScreenEvent();
        event.code = "32101";
        event.category = "WebWhiteScreen";
        return event;
    }

    public static WhiteScreenEvent createUnknownEvent() {
        WhiteScreenEvent event = new WhiteScreenEvent();
        event.code = "32102";
        event.category = "WebWhiteScreen";
        return event;
    }

    public static WhiteScreenEvent createExceptionEvent() {
        WhiteScreenEvent event = new WhiteScreenEvent();
        event.code = "12390";
        event.category = "WebWhiteScreenException";
        return event;
    }

    /**
     * Only events built by createExceptionEvent carry this code, so the reporter sends them down
     * its separate exception path.
     */
    public boolean isException() {
        return code.equals("12390");
    }
}
