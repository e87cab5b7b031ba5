/*
 * Estimates this process's CPU usage by running top for its own pid, reading the CPU column and
 * dividing it by the core count. If that attempt gives a negative value or throws, the instance
 * switches permanently to comparing Process.getElapsedCpuTime with SystemClock.uptimeMillis
 * between calls. The fallback keeps the last uptime and CPU time in fields, so its first call
 * returns 0 and later calls measure the interval since the previous one.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import android.os.SystemClock;

import com.meituan.banma.matrix.iotengine.utils.CpuUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TopCpuSampler implements CpuUsageSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Once set to true it is never reset, so top is not run again on this instance.
     */
    public boolean useFallback;

    public long lastUptimeMillis;

    public long lastCpuTime;

    public TopCpuSampler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9526595)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9526595);
            return;
        }
        useFallback = false;
        lastUptimeMillis = 0;
        lastCpuTime = 0;
    }

    @Override
    public double getUsage() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11172385)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11172385);
        }
        //默认是exec top不成功后用第二种方式取
        if (useFallback) {
            return calculateElapsedPercent();
        }
        double result;
        try {
            // Any exception from exec, reading or number parsing becomes -1, which triggers the
            // switch below instead of escaping.
            result = readTopCpuPercent();
        } catch (Exception e) {
            result = -1;
        }
        //小于0则表示top命令失败
        if (result < 0) {
            // The failing call still returns its negative value; only later calls use the
            // fallback.
            useFallback = true;
        }
        return result;
    }

    private double calculateElapsedPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15366206)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15366206);
        }
        float cpuPercent;

        long nowUptimeMillis = SystemClock.uptimeMillis();
        long processElapsedCpuTimeMillis = android.os.Process.getElapsedCpuTime();
        // lastUptimeMillis is 0 only before the first fallback call, which just records a
        // baseline.
        if (lastUptimeMillis > 0) {
            long uptimeMillisInterval = nowUptimeMillis - lastUptimeMillis;
            // Wall time is multiplied by the core count so the result is a share of all cores: a
            // 1000 ms interval on 4 cores gives 4000 ms, and 200 ms of process CPU time in that
            // interval gives 5%.
            long uptimeCpuTimeInterval = uptimeMillisInterval * CpuUtils.getCpuCoreCount();
            float cpuTimeInterval = processElapsedCpuTimeMillis - lastCpuTime;
            cpuPercent = (cpuTimeInterval * 100 / uptimeCpuTimeInterval);

        } else {
            cpuPercent = 0;
        }
        lastUptimeMillis = nowUptimeMillis;
        lastCpuTime = processElapsedCpuTimeMillis;
        return cpuPercent;
    }

    private double readTopCpuPercent() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1959973)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1959973);
        }
        BufferedReader reader = null;
        java.lang.Process process = null;
        try {
            // top runs once (-n 1), filtered to this pid; its output is read line by line until a
            // line contains the pid.
            process = Runtime.getRuntime().exec("top -n 1 -p " + android.os.Process.myPid());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String appCpuInfo = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("" + android.os.Process.myPid())) {
                    appCpuInfo = line;
                    break;
                }
            }

            if (appCpuInfo == null) {
                //没找到
                return -1;
            } else {
                // Text before the pid is cut off so that the split below starts at the pid column.
                appCpuInfo = appCpuInfo.substring(appCpuInfo.indexOf(String.valueOf(android.os.Process.myPid())));
                appCpuInfo = appCpuInfo.trim();
            }

            String[] result = appCpuInfo.split("\\s+");
            // Fewer than 12 columns means the line is not a full process row, so -1 is returned;
            // otherwise index 8 is divided by the core count, so a value of 40.0 on 4 cores gives
            // 10.0.
            if (result.length < 12) {
                return -1;
            }
            //取第九列的CPU占用，按核数折算
            return Double.parseDouble(result[8]) / CpuUtils.getCpuCoreCount();

        } finally {
            CloseUtils.closeQuietly(reader);
            // The top process is destroyed in every case, so it does not keep running after the
            // first matching line has been read.
            if (process != null) {
                process.destroy();
            }
        }
    }


}
