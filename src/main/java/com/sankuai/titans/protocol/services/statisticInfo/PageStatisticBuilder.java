/*
 * Collects page-load context and timing as public fields through chained with* methods. Each one
 * assigns a single field and returns this, so the calls can be strung together. getDuration then
 * derives the elapsed time from the start and end stamps. Only some fields have getters; the rest
 * must be read directly.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

/**
 * 用于记录页面加载的关键时间点
 */
public class PageStatisticBuilder {

    public String category;

    public String pageType;
    public String pageUrl;

    public String title;

    public String referrer;
    /**
     * connectTime and responseTime are set only through withConnectTime and withResponseTime and
     * have no getters.
     */
    public long connectTime;
    public long responseTime;

    public String source;
    public long startTime;
    public long endTime;

    public String url;
    public String tag;
    public String extra;
    public String action;

    /**
     * Tag and extra start as empty strings, so their getters return non-null until a caller passes
     * null to withTag or withExtra. Every other reference field starts null and every long starts
     * at 0.
     */
    public PageStatisticBuilder() {
        tag = "";
        extra = "";
    }

    public PageStatisticBuilder withPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public PageStatisticBuilder withCategory(String category) {
        this.category = category;
        return this;
    }

    public PageStatisticBuilder withPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public PageStatisticBuilder withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PageStatisticBuilder withExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public PageStatisticBuilder withSource(String source) {
        this.source = source;
        return this;
    }

    public PageStatisticBuilder withAction(String action) {
        this.action = action;
        return this;
    }

    public PageStatisticBuilder withReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public PageStatisticBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public PageStatisticBuilder withUrl(String url) {
        this.url = url;
        return this;
    }

    public PageStatisticBuilder withStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public PageStatisticBuilder withConnectTime(long connectTime) {
        this.connectTime = connectTime;
        return this;
    }

    public PageStatisticBuilder withResponseTime(long responseTime) {
        this.responseTime = responseTime;
        return this;
    }

    public PageStatisticBuilder withEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPageType() {
        return pageType;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }


    public String getExtra() {
        return extra;
    }

    public String getSource() {
        return source;
    }

    /**
     * Plain subtraction with no check: startTime 1000 and endTime 1450 give 450, while an unset
     * endTime of 0 with startTime 1000 gives -1000.
     */
    public long getDuration() {
        return endTime - startTime;
    }

}
