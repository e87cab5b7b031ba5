/*
 * Mutable monitoring record for one template run. The constructor sets a default source tag and
 * the hardware string; setStatus updates stage and message; fillFromTemplate copies template size
 * and duration, CPU count and network type and tallies segments; the record methods add to counts
 * and totals. reset zeroes only the accumulators, start time and retry count, keeping status and
 * template fields.
 */
package com.dianping.video.template.monitor;

import android.content.Context;
import android.os.Build;

import com.dianping.video.template.model.VideoTemplate;
import com.dianping.video.template.model.tracksegment.GenericTrackSegment;
import com.dianping.video.util.ExtractorUtils;

public class TemplateMonitorRecord {
    public int stage;

    public String sourceTag;

    public boolean success;

    public int retryCount;

    public int errorCode;

    public String message;

    public String errorDetail;

    public int sceneType;

    public int width;

    public int height;

    public long duration;

    public int cpuCount;

    public String hardware;

    public String networkType;

    public int callCount;

    public long callTotal;

    public int sampleCount;

    public long sampleTotal;

    public int frameCount;

    public long frameTotal;

    public long startTime;

    public int segmentCount;

    public int specialSegmentCount;

    public TemplateMonitorRecord() {
        // Stays "-1" until setStatus is called with stage 3.
        this.sourceTag = "-1";
        this.hardware = Build.HARDWARE;
    }

    public void setStatus(String sourceTag, int stage, String message) {
        this.stage = stage;
        // Other stages keep the previous tag, so a tag set at stage 3 survives later stage
        // changes.
        if (stage == 3) {
            this.sourceTag = sourceTag;
        }
        this.message = message;
    }

    public void fillFromTemplate(VideoTemplate template, Context context) {

        width = template.getWidth();
        height = template.getHeight();
        duration = template.getDuration();
        cpuCount = ExtractorUtils.getCpuCount(context);
        networkType = ExtractorUtils.getNetworkType(context);

        segmentCount = 0;
        specialSegmentCount = 0;
        // Visible segments count as special and hidden ones as ordinary; main and overlay tracks
        // add into the same two counters, so 2 visible plus 3 hidden main segments and 1 visible
        // overlay segment give 3 and 3.
        for (GenericTrackSegment segment : template.getTracks()) {
            if (segment.isVisible()) {
                specialSegmentCount++;
            } else {
                segmentCount++;
            }
        }
        for (GenericTrackSegment segment : template.getOverlayTracks()) {
            if (segment.isVisible()) {
                specialSegmentCount++;
            } else {
                segmentCount++;
            }
        }

    }

    public void reset() {
        this.startTime = 0;
        this.sampleCount = 0;
        this.sampleTotal = 0;
        this.callCount = 0;
        this.callTotal = 0;
        this.frameTotal = 0;
        this.frameCount = 0;
        this.retryCount = 0;
    }

    /**
     * callTotal / callCount gives the mean; three calls of 10, 20 and 30 leave 3 and 60.
     */
    public void recordCall(long consumption) {
        this.callCount++;
        this.callTotal += consumption;
    }

    public void recordSample(long consumption) {
        this.sampleTotal += consumption;
        this.sampleCount++;
    }

    public void recordFrame(long consumption) {
        this.frameTotal += consumption;
        this.frameCount++;
    }
}
