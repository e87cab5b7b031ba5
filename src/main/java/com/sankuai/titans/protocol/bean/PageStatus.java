/*
 * Mutable per-page state that Gson reads and writes under the snake_case keys named in each
 * SerializedName.
 */
package com.sankuai.titans.protocol.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 记录页面的状态
 */
public class PageStatus {
    /**
     * 标志页面是否到了前台
     */
    @SerializedName("foreground")
    @Expose
    public boolean foreground;
    /**
     * 记录isAppear变化
     */
    @SerializedName("appear")
    @Expose
    public boolean appear;
    /**
     * 标志是否上报过TTI
     */
    @SerializedName("page_tti_done")
    @Expose
    public boolean pageTtiDone;

    /**
     * Stays 0 until a load start time is stored.
     */
    @SerializedName("page_start_load_time")
    @Expose
    public long pageStartLoadTime;

    /**
     * Null until a download URL is assigned.
     */
    @SerializedName("current_download_url")
    @Expose
    public String currentDownloadUrl;

}
