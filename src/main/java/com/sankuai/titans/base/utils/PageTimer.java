/*
 * Records one page-load span on a single process-wide instance: markStart stamps the start time,
 * and markEnd stamps the end, packs both into a new PageTiming and clears the start. Each method
 * first asks the Robust PatchProxy whether a patch replaces it; if so, the patch runs and the
 * method's own body is skipped. PageTiming marks its fields with @Expose, so a Gson that skips
 * unannotated fields, such as ConfigManager2's, writes only the two times.
 */
package com.sankuai.titans.base.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 容器页面的测速工具类
 * 加载前，调用{@link #markStart()}
 * 加载后，调用{@link #markEnd()}
 */
public class PageTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Start mark in epoch milliseconds; null before the first markStart and again after each
     * markEnd.
     */
    public Long startTime;

    public Long endTime;

    /**
     * The last completed span; each markEnd replaces it rather than adding to it.
     */
    public PageTiming timing;

    /**
     * Holder idiom: the instance is created only when getInstance first touches this class, and
     * class initialization makes that lazy creation happen once without explicit locks.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PageTimer instance = new PageTimer();

        public static PageTimer getInstance() {
            return instance;
        }
    }

    public static PageTimer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15417424)) {
            return (PageTimer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15417424);
        }
        return InstanceHolder.getInstance();
    }

    private PageTimer() {
    }

    public void markStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11281582)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11281582);
            return;
        }
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1015961)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1015961);
            return;
        }
        endTime = System.currentTimeMillis();
        // If markStart was not called since the last markEnd, the start value is null, e.g. two
        // markEnd calls in a row give a timing whose webviewCreate is null.
        timing = new PageTiming(startTime, endTime);
        startTime = null;
    }

    /**
     * The start time lands in webviewCreate and the end time in loadUrl, so 1000 and 1350 describe
     * a 350 ms span.
     */
    public static class PageTiming {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        @SerializedName("webviewCreate")
        public Long webviewCreate;
        @Expose
        @SerializedName("loadUrl")
        public Long loadUrl;

        public PageTiming(Long webviewCreate, Long loadUrl) {
            if (PatchProxy.isSupport(new Object[]{webviewCreate, loadUrl}, this, changeQuickRedirect, 15300683)) {
                PatchProxy.accessDispatch(new Object[]{webviewCreate, loadUrl}, this, changeQuickRedirect, 15300683);
                return;
            }
            this.webviewCreate = webviewCreate;
            this.loadUrl = loadUrl;
        }
    }
}
