/*
 * Keeps an in-memory map of LinkInfo records keyed by link type and relative URL, backed by
 * IotDatabase, and drives periodic report ticks on a ReportThread. The constructor fills the map
 * from the database before starting the thread. addLink writes each record through to the database
 * and the map, inserting new records and updating changed ones. getLinks and getLinkById read from
 * the map, and getLinkById falls back to the database. startPeriodicFlush posts a self-reposting
 * main-looper task that calls onReportTick every flushPeriodMs until stopPeriodicFlush removes it.
 */
package com.meituan.banma.matrix.base.link.report;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.matrix.base.link.handler.ReportThread;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LinkReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int cacheLimit = 180;
    /**
     * Static, and read by flushTask on each repost, so setFlushInterval changes the delay from the
     * next repost on.
     */
    public static long flushPeriodMs = 60000L;
    /**
     * Eager singleton: class initialization also loads the database and starts the report thread.
     */
    public static final LinkReporter INSTANCE = new LinkReporter();
    public Handler mainHandler;
    public Map<String, LinkInfo> linkInfos;
    public Runnable flushTask;
    public ReportThread reportThread;
    /**
     * Keeps repeated startPeriodicFlush calls from posting flushTask twice; only stopPeriodicFlush
     * clears it.
     */
    public boolean scheduled;

    public static void runFlush(LinkReporter linkReporter) {
        linkReporter.flush();
    }

    public static Handler getHandler(LinkReporter linkReporter) {
        return linkReporter.mainHandler;
    }

    public static long getFlushInterval() {
        return flushPeriodMs;
    }

    public static LinkReporter getInstance() {
        return INSTANCE;
    }

    public LinkReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2144767)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2144767);
            return;
        }
        this.reportThread = new ReportThread("iotReport");
        this.linkInfos = new HashMap();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Runs on the main thread. It flushes, then reposts itself with the current interval, and
        // keeps running until the handler's callbacks are removed.
        this.flushTask = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LinkReporter.runFlush(LinkReporter.this);
                LinkReporter.getHandler(LinkReporter.this).postDelayed(this, LinkReporter.getFlushInterval());
            }
        };
        this.scheduled = false;
        loadFromDatabase();
        this.reportThread.start();
    }

    /**
     * Forwards linkType and the second argument unchanged to setIntervalForLinkType; the argument
     * does not change the static flushPeriodMs despite sharing its name.
     */
    public void recordCount(String linkType, int flushPeriodMs) {
        Object[] objArr = {linkType, Integer.valueOf(flushPeriodMs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3758052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3758052);
        } else {
            this.reportThread.setIntervalForLinkType(linkType, flushPeriodMs);
        }
    }

    public void addLink(LinkInfo linkInfo) {
        Object[] objArr = {linkInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8348704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8348704);
        } else {
            persist(linkInfo);
        }
    }

    /**
     * Checks the cache key first, then the database. A record found in neither is inserted, gets
     * the returned id and is cached. Otherwise the new record takes the stored id and is written
     * and cached only when it differs from the stored one. Exceptions are logged and swallowed, so
     * the caller gets no failure signal.
     */
    private void persist(LinkInfo linkInfo) {
        Object[] objArr = {linkInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11417073)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11417073);
            return;
        }
        String cacheKey = buildKey(linkInfo.getLinkType(), linkInfo.getRelativeUrl());
        LinkInfo storedLinkInfo = this.linkInfos.get(cacheKey);
        try {
            if (storedLinkInfo == null) {
                storedLinkInfo = IotDatabase.getInstance().getLinkInfoDao().findByTypeAndUrl(linkInfo.getLinkType(), linkInfo.getRelativeUrl());
            }
            if (storedLinkInfo == null) {
                linkInfo.setId(IotDatabase.getInstance().getLinkInfoDao().insert(linkInfo));
                this.linkInfos.put(cacheKey, linkInfo);
                return;
            }
            // Copying the id makes the update below target the existing row.
            linkInfo.setId(storedLinkInfo.getId());
            if (!storedLinkInfo.equals(linkInfo)) {
                IotDatabase.getInstance().getLinkInfoDao().update(linkInfo);
                this.linkInfos.put(cacheKey, linkInfo);
            }
        } catch (Throwable e) {
            Logger2.errorWithStack("LinkReporter", e);
        }
    }

    /**
     * Fills only an empty map, so a second call does nothing. On an exception, the entries added
     * before the error remain.
     */
    private void loadFromDatabase() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3759481)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3759481);
            return;
        }
        try {
            if (this.linkInfos.size() <= 0) {
                for (LinkInfo linkInfo : IotDatabase.getInstance().getLinkInfoDao().findAll()) {
                    this.linkInfos.put(buildKey(linkInfo.getLinkType(), linkInfo.getRelativeUrl()), linkInfo);
                }
            }
        } catch (Throwable e) {
            Logger2.debug("LinkReporter", (Object) e);
        }
    }

    /**
     * Returns a new list each call; its elements are the cached LinkInfo instances themselves.
     */
    public ArrayList<LinkInfo> getLinks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11898021)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11898021);
        }
        ArrayList<LinkInfo> links = new ArrayList<>();
        for (LinkInfo linkInfo : this.linkInfos.values()) {
            links.add(linkInfo);
        }
        return links;
    }

    /**
     * Scans linearly because the map is keyed by type and URL, not id. On a miss, the database row
     * is cached under its key. Returns null when no row exists or the lookup throws.
     */
    public LinkInfo getLinkById(long linkId) {
        Object[] objArr = {new Long(linkId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1161524)) {
            return (LinkInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1161524);
        }
        for (LinkInfo linkInfo : this.linkInfos.values()) {
            if (linkInfo.getId() == linkId) {
                return linkInfo;
            }
        }
        LinkInfo storedLinkInfo = null;
        try {
            storedLinkInfo = IotDatabase.getInstance().getLinkInfoDao().findById(linkId);
            if (storedLinkInfo != null) {
                this.linkInfos.put(buildKey(storedLinkInfo.getLinkType(), storedLinkInfo.getRelativeUrl()), storedLinkInfo);
            }
        } catch (Throwable e) {
            Logger2.errorWithStack("LinkReporter", e);
        }
        return storedLinkInfo;
    }

    /**
     * Example: type "http" and URL "/a" give "http_/a"; a null part is formatted as the text null.
     */
    private String buildKey(String linkType, String relativeUrl) {
        Object[] objArr = {linkType, relativeUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6140556)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6140556);
        }
        return String.format("%s_%s", linkType, relativeUrl);
    }

    private void flush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15950147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15950147);
        } else {
            this.reportThread.onReportTick();
        }
    }

    /**
     * Only calls scheduleRealTimeReport; the periodic flush is not cancelled here.
     */
    public void suspend() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8321814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8321814);
        } else {
            this.reportThread.scheduleRealTimeReport();
        }
    }

    /**
     * The first flush runs one full interval after this call, not immediately.
     */
    public void startPeriodicFlush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10522723)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10522723);
        } else if (!this.scheduled) {
            this.mainHandler.postDelayed(this.flushTask, flushPeriodMs);
            this.scheduled = true;
        }
    }

    public void stopPeriodicFlush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2594718)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2594718);
            return;
        }
        this.scheduled = false;
        // Passing null removes every pending callback and message on this instance's own handler,
        // including flushTask.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public static long getFlushPeriodMs() {
        return flushPeriodMs;
    }

    /**
     * Values of zero or less are ignored. A delay already posted keeps its length. For example,
     * setting 30000 while a 60000 wait is pending leaves that wait at 60000, and later reposts use
     * 30000.
     */
    public void setFlushInterval(int periodMs) {
        Object[] objArr = {new Integer(periodMs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3574611)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3574611);
        } else if (periodMs > 0) {
            flushPeriodMs = (long) periodMs;
        }
    }
}
