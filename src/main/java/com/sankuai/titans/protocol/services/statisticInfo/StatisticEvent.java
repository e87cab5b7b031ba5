/*
 * Describes one page behaviour event. Identity, URL, category, source type and title are fixed at
 * construction, while state, error message and reason are filled in later by setters. Start and
 * end stamps set through setStartTime and setEndTime feed getDuration.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

/**
 * 页面行为统计事件
 */
public class StatisticEvent {

    public String pageId;
    public String state;
    /**
     * state, errorMessage and reason stay null until their setters run.
     */
    public String errorMessage;
    public String reason;
    public String category;
    public String pageUrl; // 加载的url
    public StatisticEventType source;

    public String pageTitle;

    public long startTime;
    public long endTime;

    public StatisticEvent(String pageId, String pageUrl, String category, StatisticEventType source, String pageTitle) {
        this.pageId = pageId;
        this.pageUrl = pageUrl;
        this.category = category;
        this.source = source;
        this.pageTitle = pageTitle;
    }

    public StatisticEventType getSource() {
        return source;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getState() {
        return state;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReason() {
        return reason;
    }

    public long getStartTime() {
        return startTime;
    }


    public String getCategory() {
        return category;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    //计算duration, 事件触发开始时间
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    //计算duration, 事件触发结束时间
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * endTime minus startTime, with no check: start 2000 and end 2300 give 300, while calling this
     * before setEndTime with start 2000 gives -2000.
     */
    public long getDuration() {
        return this.endTime - this.startTime;
    }
}
