/*
 * Holds one statistic record keyed by id, pairing a source (name, URL, title, time) with a page
 * (name, title, URL, time) and a status. Setters assign fields directly, with names or URLs and
 * their times set in pairs. getSourceUrl and getPageName pass their values through
 * TextUtils2.normalize, while every other getter returns the field as stored.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

import com.sankuai.titans.protocol.utils.TextUtils2;

public class StatisticEntry {
    public String id;
    /**
     * Defaults to 0 until setStatus is called.
     */
    public int status;
    public String sourceName;
    public String sourceUrl;
    public String sourceTitle;
    public long sourceTime;
    public String pageName;
    public String pageTitle;
    public String pageUrl;
    public long pageTime;


    public StatisticEntry(String id) {
        this.id = id;
    }

    public long getSourceTime() {
        return sourceTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Setting the URL and time in one call keeps the page time tied to the URL it was recorded
     * for.
     */
    public void setPageUrlAndTime(String pageUrl, long pageTime) {
        this.pageUrl = pageUrl;
        this.pageTime = pageTime;
    }

    public void setSourceNameAndTime(String sourceName, long sourceNameTime) {
        this.sourceName = sourceName;
        this.sourceTime = sourceNameTime;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Returns the normalized form, so it may differ from what setSourceUrl stored; read the public
     * field for the raw value.
     */
    public String getSourceUrl() {
        return TextUtils2.normalize(sourceUrl);
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getPageName() {
        return TextUtils2.normalize(pageName);
    }

    public long getPageTime() {
        return pageTime;
    }

    public String getId() {
        return id;
    }


}
