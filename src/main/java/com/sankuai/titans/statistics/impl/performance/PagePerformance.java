/*
 * Collects timing for one web page container and sends it as PerformanceData records to the
 * performance reporter from StatisticsCenter. The record*Phase, mark* and block-time methods fill
 * duration fields from SystemClock.uptimeMillis. report then opens a session, and
 * reportPerformance sends one combined NativeLoadTime record. startSession creates a UrlTimer
 * whose end URL is stamped later by updateTimerUrl. reportPageLoad and reportPending turn that
 * timer, plus the start and construct times, into four more event kinds. Flags on the instance
 * keep most records from being sent twice, and a static offset is added to several durations.
 */
package com.sankuai.titans.statistics.impl.performance;

import android.os.SystemClock;
import android.text.TextUtils;

import com.sankuai.titans.protocol.utils.TextUtils2;
import com.sankuai.titans.statistics.impl.StatisticsCenter;
import com.sankuai.titans.statistics.impl.container.ContainerInfo2;

public class PagePerformance {

    public String url;
    public String containerTag;
    public long fetchStartTime;
    public long startTime;
    public long totalTime;
    /**
     * Set only after reportPerformance hands a record to the reporter; startSession does not clear
     * it, so one instance sends at most one NativeLoadTime record.
     */
    public boolean reported;
    public long firstDuration;
    public long secondDuration;
    public long thirdDuration;
    public long fourthDuration;
    public long duration;
    public long stageTime;
    public long fullTime;
    public boolean loadSent;
    public boolean fspSent;
    public long constructTime;
    /**
     * Set true by startSession and cleared by the matching compute*Status call, so any later stage
     * report with no new session gets status -5 or -6.
     */
    public boolean firstPending;
    public boolean secondPending;
    public UrlTimer timer;
    public long lastPhaseTime;

    //titans 初始化状态
    public int initStatus;
    public String pageName;

    public long navStartTime;
    /**
     * Static, so one value is shared by every instance; it is added to firstDuration, duration and
     * fullTime, and resetGlobalOffset sets it to zero.
     */
    public static long globalOffset;

    /**
     * Written by recordSecondPhase and read by recordThirdPhase, so the second phase must be
     * recorded before the third or the third measures from zero.
     */
    public long phaseStartTime;

    public PagePerformance() {
        constructTime = System.currentTimeMillis();
    }

    public void markStart() {
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * Adds to thirdDuration; a later recordThirdPhase overwrites the sum.
     */
    public void addBlockTime(long duration) {
        thirdDuration += duration;
    }

    /**
     * Measures from markNavStart minus time spent blocked, for example now 5000, nav start 3000,
     * block 400 gives 1600.
     */
    public void computeRenderTime(long blockDuration) {
        fourthDuration = SystemClock.uptimeMillis() - navStartTime - blockDuration;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public void setContainerTag(String tag) {
        containerTag = tag;
    }

    /**
     * With startTime 1000, now 1300 and globalOffset 50, firstDuration is 350; lastPhaseTime is
     * the start point for recordSecondPhase.
     */
    public void recordFirstPhase() {
        firstDuration = SystemClock.uptimeMillis() - startTime + globalOffset;
        lastPhaseTime = SystemClock.uptimeMillis();
    }

    public void recordSecondPhase() {
        phaseStartTime = SystemClock.uptimeMillis();
        secondDuration = phaseStartTime - lastPhaseTime;
    }

    public void recordThirdPhase() {
        thirdDuration = SystemClock.uptimeMillis() - phaseStartTime;
    }

    public void markNavStart() {
        navStartTime = SystemClock.uptimeMillis();
    }

    public void recordFourthPhase() {
        fourthDuration = SystemClock.uptimeMillis() - navStartTime;
    }

    public void markFetchStart() {
        fetchStartTime = SystemClock.uptimeMillis();
    }

    /**
     * The session is opened first, so the timer and pending flags are always reset even when
     * reportPerformance then returns early.
     */
    public void report(String url) {
        startSession(url);
        reportPerformance(url);
    }

    private void reportPerformance(String url) {
        try {
            if (reported) {
                return;
            }
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(this.url)) {
                return;
            }
            if (!TextUtils2.normalizeUrl(url).equals(TextUtils2.normalizeUrl(this.url))) {
                return;
            }
            long currentTime = SystemClock.uptimeMillis();
            // totalTime stays measured from markFetchStart, or from uptime zero if that was never
            // called.
            totalTime = currentTime - fetchStartTime;
            duration = currentTime - startTime;
            if (duration <= 0) {
                return;
            }
            // The offset is added only after the positive check, so a zero or negative raw
            // duration is never reported.
            duration += globalOffset;
            PerformanceData performanceData = new PerformanceData();
            PerformanceData defaultData = performanceData.setTitansInited(initStatus)
                    .setTitansVersion(containerTag)
                    .setKernel(pageName)
                    .setGlobalInitTime(firstDuration)
                    .setNativeCreateTime(secondDuration)
                    .setWebViewCreateTime(thirdDuration)
                    .setWebViewEnvInitTime(fourthDuration)
                    .setHandleUrlTime(totalTime)
                    .setNativeLoadTime();
            StatisticsCenter.getPerformanceReporter().report(duration, defaultData);
            // Reached only when the reporter call returns; a swallowed exception leaves reported
            // false, so a later report call can try again.
            reported = true;
        } catch (Exception e) {
        }
    }

    /**
     * Without a session there is no timer, and the end URL is dropped.
     */
    public void updateTimerUrl(String endUrl) {
        if (timer != null) {
            timer.setEndUrl(endUrl);
        }
    }

    /**
     * 补录加载阶段统计
     *
     * @param url 页面URL
     */
    public void reportPageLoad(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            reportFirstStage(url);
            reportLoadTime(url);
        } catch (Exception e) {
        }
    }

    /**
     * 补录首屏（FSP）阶段统计
     *
     * @param url 页面URL
     * @param pendingTime 结束时间戳（毫秒）
     */
    public void reportPending(String url, long pendingTime) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // pendingTime is compared with wall-clock starts in both stages (UrlTimer start and
            // constructTime), so it must be a currentTimeMillis value, not uptime.
            reportSecondStage(url, pendingTime);
            reportThirdStage(url, pendingTime);
        } catch (Exception e) {
        }
    }

    public void resetGlobalOffset() {
        globalOffset = 0L;
    }

    private void reportFirstStage(String url) {
        if (timer == null) {
            return;
        }
        // Computed before the timing check, so the pending flag is cleared even when
        // buildTimedRecord then returns null.
        long status = computeFirstStatus(url);
        long uptime = SystemClock.uptimeMillis();
        PerformanceData data = buildTimedRecord(url, uptime, UrlTimer.getStartUptime(timer), status);
        if (data == null) {
            return;
        }
        PerformanceData defaultData = data.setPageLoad();
        StatisticsCenter.getPerformanceReporter().report(stageTime, defaultData);
    }

    private void reportSecondStage(String url, long pendingTime) {
        if (timer == null) {
            return;
        }
        long status = computeSecondStatus(url);
        PerformanceData data = buildTimedRecord(url, pendingTime, UrlTimer.getStartWallClock(timer), status);
        if (data == null) {
            return;
        }
        PerformanceData defaultData = data.setPageLoadFsp();
        StatisticsCenter.getPerformanceReporter().report(stageTime, defaultData);
    }

    /**
     * Returns null for an empty URL, no timer or a non-positive span; otherwise stores the span in
     * stageTime, which the caller reads right after, so calls must not interleave.
     */
    private PerformanceData buildTimedRecord(String url, long uptime, long start, long status) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (timer == null) {
            return null;
        }
        long uptimeDuration = uptime - start;
        if (uptimeDuration <= 0) {
            return null;
        }
        stageTime = uptimeDuration;
        return new PerformanceData().setTitansInited(initStatus)
                .setTitansVersion(containerTag)
                .setNetLoad(status)
                .setKernel(pageName);
    }

    /**
     * With the timer running from uptime 1000 to 1800 on the same URL, status is 800; if the URL
     * differs it is -4, and a second call in that session gives -6.
     */
    private long computeFirstStatus(String url) {
        long status = timer.getDuration();
        // -4：URL 不一致；已上报过时改为 -5（URL 不一致时为 -6）
        if (!TextUtils2.normalizeUrl(url).equals(TextUtils2.normalizeUrl(UrlTimer.getEndUrl(timer)))) {
            status = -4;
        }
        if (!firstPending) {
            status = status == -4 ? -6 : -5;
        }
        firstPending = false;
        return status;
    }

    private long computeSecondStatus(String url) {
        long status = timer.getDuration();
        if (!TextUtils2.normalizeUrl(url).equals(TextUtils2.normalizeUrl(UrlTimer.getEndUrl(timer)))) {
            status = -4;
        }
        if (!secondPending) {
            status = status == -4 ? -6 : -5;
        }
        secondPending = false;
        return status;
    }

    private void reportLoadTime(String url) {
        if (loadSent) {
            return;
        }
        // Measured from startTime, so markStart must run first.
        long currentTime = SystemClock.uptimeMillis();
        PerformanceData data = buildRecord(url, currentTime, startTime);
        if (data == null) {
            return;
        }
        PerformanceData defaultData = data.setFullPageLoad();
        StatisticsCenter.getPerformanceReporter().report(fullTime, defaultData);
        loadSent = true;
    }

    private void reportThirdStage(String url, long pendingTime) {
        if (fspSent) {
            return;
        }
        PerformanceData data = buildRecord(url, pendingTime, constructTime);
        if (data == null) {
            return;
        }
        PerformanceData defaultData = data.setFullPageLoadFsp();
        StatisticsCenter.getPerformanceReporter().report(fullTime, defaultData);
        fspSent = true;
    }

    /**
     * The startTime parameter hides the field; fullTime receives the span plus globalOffset and is
     * read by the caller right after.
     */
    private PerformanceData buildRecord(String url, long timeNow, long startTime) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(this.url)) {
            return null;
        }
        if (!TextUtils2.normalizeUrl(url).equals(TextUtils2.normalizeUrl(this.url))) {
            return null;
        }

        long start = startTime;
        long duration = timeNow - start;
        if (duration <= 0) {
            return null;
        }
        fullTime = duration + globalOffset;
        // With no timer, netLoad is 0 rather than one of the negative timer codes.
        long netLoad = timer != null ? timer.getDuration() : 0;
        return new PerformanceData().setTitansInited(initStatus)
                .setTitansVersion(containerTag)
                .setNetLoad(netLoad)
                .setKernel(pageName);
    }

    /**
     * Replaces any previous timer, so an end URL set earlier is lost; loadSent, fspSent and
     * reported stay as they are.
     */
    public void startSession(String url) {
        timer = new UrlTimer(url);

        firstPending = true;
        secondPending = true;

        StatisticsCenter.setCurrentUrl(url);
        ContainerInfo2 containerInfo2 = ContainerInfo2.create(containerTag);
        StatisticsCenter.getContainerReporter().reportContainer(containerInfo2);
    }

    /**
     * Holds start uptime and wall-clock times from construction and the end uptime set by
     * setEndUrl.
     */
    private static class UrlTimer {

        public long startUptime;
        public long startWallClock;
        public long endUptime;
        public String startUrl;
        public String endUrl;

        public UrlTimer(String startUrl) {
            this.startUptime = SystemClock.uptimeMillis();
            this.startWallClock = System.currentTimeMillis();
            this.startUrl = startUrl;
        }

        public void setEndUrl(String endUrl) {
            this.endUptime = SystemClock.uptimeMillis();
            this.endUrl = endUrl;
        }

        /**
         * Returns -2 if either URL is empty, -1 if the end is not after the start (including when
         * setEndUrl was never called), -3 if the normalized URLs differ, otherwise the elapsed
         * uptime.
         */
        public long getDuration() {
            if (TextUtils.isEmpty(startUrl) || TextUtils.isEmpty(endUrl)) {
                return -2;
            }
            if ((endUptime - startUptime) <= 0) {
                return -1;
            }
            if (!TextUtils2.normalizeUrl(startUrl).equals(TextUtils2.normalizeUrl(endUrl))) {
                return -3;
            } else {
                return endUptime - startUptime;
            }
        }

        public static long getStartUptime(UrlTimer timer) {
            return timer.startUptime;
        }

        public static long getStartWallClock(UrlTimer timer) {
            return timer.startWallClock;
        }

        public static String getEndUrl(UrlTimer timer) {
            return timer.endUrl;
        }
    }
}
