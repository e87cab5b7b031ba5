/*
 * Counts link events per link type and reports them as metrics through Monitor.report, either at
 * once or in batches. Immediate calls go straight to reportLinkWithType. Deferred counts are
 * queued as CountTask on a single-thread scheduler, which adds them to a per-type total in
 * DataBoardCore under "link_collect_type_" plus the type and remembers the type in pendingKeys. A
 * CollectTask, run at a fixed rate on the same thread, reports each remembered total and resets it
 * to zero.
 */
package com.meituan.banma.matrix.base.link.monitor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LinkMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Types that have received a deferred count. CountTask adds entries and the shown code never
     * removes them, so every later CollectTask revisits them. Only tasks on the single scheduler
     * thread read or write this plain HashSet.
     */
    public Set<String> pendingKeys;
    public ScheduledExecutorService scheduler;

    public static Set getPendingKeys(LinkMonitor linkMonitor) {
        return linkMonitor.pendingKeys;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call, so the scheduler starts only when the monitor is first requested.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LinkMonitor INSTANCE = new LinkMonitor();

        public static LinkMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static LinkMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11580762)) {
            return (LinkMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11580762);
        }
        return SingletonHolder.getInstance();
    }

    private LinkMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13648386)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13648386);
            return;
        }
        this.pendingKeys = new HashSet();
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(@NonNull Runnable runnable) {
                Logger2.info("LinkMonitor", "iot link monitor create thread");
                return new Thread(runnable, "iot_link_monitor");
            }
        });
        // Read once and used as both the initial delay and the period, in minutes. For example, 5
        // runs the first collection 5 minutes after construction and then every 5 minutes. Later
        // config changes do not reschedule, and a value of zero or less makes scheduleAtFixedRate
        // throw IllegalArgumentException, failing construction.
        int batchMinutes = ConfigConstants.batchSize;
        this.scheduler.scheduleAtFixedRate(new CollectTask(), (long) batchMinutes, (long) batchMinutes, TimeUnit.MINUTES);
    }

    /**
     * Reports immediately under iotLinkReport, bypassing the accumulated totals; counts of zero or
     * less are ignored.
     */
    public void reportLink(String linkType, int count) {
        Object[] objArr = {linkType, Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11721375)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11721375);
        } else if (count > 0 && !shouldReport()) {
            reportLinkWithType("iotLinkReport", linkType, count);
        }
    }

    /**
     * Example: CountTasks adding 3 and 2 leave a total of 5. This run reports 5 and writes 0 back.
     * On the next run the total is 0, so reportLinkWithType skips it, but the type stays pending.
     */
    public class CollectTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.lang.Runnable
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12505438)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12505438);
                return;
            }
            for (String linkType : (Set<String>) LinkMonitor.getPendingKeys(LinkMonitor.this)) {
                int count = DataBoardCore.getInstance().getInt("link_collect_type_" + linkType, 0);
                LinkMonitor.this.reportLinkWithType("iotLinkCollect", linkType, count);
                // CountTask runs on the same single thread, so no increment can land between the
                // read above and this reset and be lost.
                DataBoardCore.getInstance().putLocal("link_collect_type_" + linkType, Integer.valueOf(0));
            }
        }
    }

    /**
     * Carries one type and one signed increment, because reportLinkCount rejects only zero.
     */
    public class CountTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String linkType;
        public int value;

        public CountTask(String linkType, int value) {
            Object[] objArr = {LinkMonitor.this, linkType, Integer.valueOf(value)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9527114)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9527114);
                return;
            }
            this.linkType = linkType;
            this.value = value;
        }

        @Override // java.lang.Runnable
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3064675)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3064675);
                return;
            }
            if (!LinkMonitor.getPendingKeys(LinkMonitor.this).contains(this.linkType)) {
                LinkMonitor.getPendingKeys(LinkMonitor.this).add(this.linkType);
            }
            // Read-modify-write of the stored total. For example, stored 4 plus value -1 gives 3.
            // A total of zero or less is never reported, because reportLinkWithType requires count
            // > 0.
            int storedCount = DataBoardCore.getInstance().getInt("link_collect_type_" + this.linkType, 0);
            DataBoardCore.getInstance().putLocal("link_collect_type_" + this.linkType, Integer.valueOf(storedCount + this.value));
        }
    }

    /**
     * Unlike reportLink, any nonzero count passes, including negatives. Negatives only take effect
     * when accumulated; with reportNow they are dropped by reportLinkWithType.
     */
    public void reportLinkCount(String linkType, int count, boolean reportNow) {
        Object[] objArr = {linkType, Integer.valueOf(count), Byte.valueOf(reportNow ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8814310)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8814310);
        } else if (count != 0 && !shouldReport()) {
            if (reportNow) {
                reportLinkWithType("iotLinkCollect", linkType, count);
            } else {
                this.scheduler.execute(new CountTask(linkType, count));
            }
        }
    }

    // Returns true when link monitoring is switched off in the config
    private boolean shouldReport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6088046)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6088046)).booleanValue();
        }
        // Reporting is enabled only when cacheEnabled is exactly 1; any other value disables every
        // path in this class.
        return ConfigConstants.cacheEnabled != 1;
    }

    /**
     * Final step of every path. Rechecks the gate and count > 0, and tags linkType only when it is
     * non-empty, so a null or empty type sends an empty tag map.
     */
    public void reportLinkWithType(String metricKey, String linkType, int count) {
        Object[] objArr = {metricKey, linkType, Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12132685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12132685);
        } else if (count > 0 && !shouldReport()) {
            Map tags = new HashMap();
            if (!TextUtils.isEmpty(linkType)) {
                tags.put("linkType", linkType);
            }
            Monitor.report(metricKey, tags, count);
        }
    }
}
