package com.meituan.banma.monitor.utils;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 提供获取当前进程相关信息的工具类
 */

public class ProcessUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 64位判断结果缓存：-1 未判断，1 为64位，0 非64位
    public static int is64BitCache = -1;

    /**
     * 当前进程名字
     */
    public static String getCurrentProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6615169)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6615169);
        }

        int pid = android.os.Process.myPid();
        return getProcessName(pid);
    }

    public static String getProcessName(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 8146350)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 8146350);
        }

        String filepath = "/proc/" + pid + "/cmdline";
        if (FileUtils.fileExists(filepath)) {
            try {
                StringBuilder sb = FileUtils.readFileText(filepath, "UTF-8");
                if (sb != null) {
                    return sb.toString().split("\u0000")[0];
                }

            } catch (Exception ex) {
                LogUtils2.logException("getProcessName", ex);
            }
        }
        return "";
    }

    /**
     * 运行的系统是否为64位
     *
     * @return 是否为64位
     */
    public static boolean isRunningOn64Bit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2711866)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2711866);
        }

        if (is64BitCache >= 0) {
            return is64BitCache == 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            is64BitCache = android.os.Process.is64Bit() ? 1 : 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            is64BitCache = Build.CPU_ABI.contains("64") ? 1 : 0;
        } else {
            // 5.0以前. 读取/proc/<pid>/maps文件判断是否存在64位lib，存在则为true
            is64BitCache = hasLib64Mapping() ? 1 : 0;
        }
        return is64BitCache == 1;
    }


    private static boolean hasLib64Mapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5487746)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5487746);
        }

        int pid = android.os.Process.myPid();
        File mapsFile = new File("/proc/" + pid + "/maps");
        try (FileReader reader = new FileReader(mapsFile); BufferedReader br = new BufferedReader(reader)) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("/system/lib64/")) {
                    return true;
                } else if (line.contains("/system/lib/")) {
                    return false;
                }
            }
        } catch (IOException e) {
            LogUtils2.logText("ProcessUtils", "containLib64 error:" + e.getMessage());
            return false;
        }
        return false;
    }
}
