/*
 * Computes this process's CPU share from the kernel's jiffy counters. Each getUsage call reads the
 * first line of /proc/stat and of /proc/self/stat, and parseJiffies compares both totals with
 * those saved on the previous call. The result therefore depends on call history: the first call
 * only stores a baseline and returns 0.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcStatCpuSampler implements CpuUsageSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero means no reading has been stored yet; parseJiffies uses this to detect the first call.
     */
    public long lastTotalJiffies;
    public long lastProcessJiffies;

    public ProcStatCpuSampler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3291150)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3291150);
            return;
        }
        lastTotalJiffies = 0;
        lastProcessJiffies = 0;
        lastTotalJiffies = 0;
        lastProcessJiffies = 0;
    }

    @Override
    public double getUsage() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12900464)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12900464);
        }
        BufferedReader readerTotal = null;
        BufferedReader readerProcess = null;

        try {
            readerTotal = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);

            String totalStat = readerTotal.readLine();
            // An empty /proc/stat gives -1 before the second file is opened.
            if (totalStat == null) {
                return -1;
            }

            readerProcess = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/self/stat")), 1000);

            return parseJiffies(totalStat, readerProcess.readLine());
        } finally {
            // Both readers are closed whether parsing returns or throws; a reader that was never
            // opened is still null here.
            CloseUtils.closeQuietly(readerTotal);
            CloseUtils.closeQuietly(readerProcess);
        }
    }


    private long parseJiffies(String totalStat, String processStat) {
        if (PatchProxy.isSupport(new Object[]{totalStat, processStat}, this, changeQuickRedirect, 6010930)) {
            return (long) PatchProxy.accessDispatch(new Object[]{totalStat, processStat}, this, changeQuickRedirect,
                    6010930);
        }
        // The aggregate line starts with "cpu" followed by two spaces, so splitting on single
        // spaces leaves an empty token at index 1 and puts user, nice, system, idle, iowait, irq
        // and softirq at indices 2 to 8.
        String[] total = totalStat.split(" ");
        if (total.length < 9) {
            return -1;
        }
        long totalJiffies = Long.parseLong(total[2]) + Long.parseLong(total[3])
                + Long.parseLong(total[4]) + Long.parseLong(total[5])
                + Long.parseLong(total[6]) + Long.parseLong(total[7])
                + Long.parseLong(total[8]);
        String[] process = processStat.split(" ");
        if (process.length < 17) {
            return -1;
        }
        // Indices 13 to 16 are the stat fields utime, stime, cutime and cstime of this process.
        long processJiffies = Long.parseLong(process[13]) + Long.parseLong(process[14])
                + Long.parseLong(process[15]) + Long.parseLong(process[16]);
        long cpuRatio = 0;
        if (lastTotalJiffies != 0) {
            long totalDuration = totalJiffies - lastTotalJiffies;
            if (totalDuration > 0) {
                // Integer percentage of all CPU time since the last call: with previous totals
                // 1000 and 50 and current totals 1400 and 90, (90 - 50) * 100 / 400 gives 10.
                cpuRatio = (processJiffies - lastProcessJiffies) * 100 / totalDuration;

            } else {
                // A total counter that did not advance gives -1 instead of dividing by zero.
                cpuRatio = -1;
            }
        }
        // Saved after every complete parse, including the -1 case, so the next call measures from
        // this reading.
        lastTotalJiffies = totalJiffies;
        lastProcessJiffies = processJiffies;
        return cpuRatio;
    }
}
