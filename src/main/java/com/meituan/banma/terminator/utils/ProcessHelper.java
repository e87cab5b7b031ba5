/*
 * Looks up the name of the current process once, caches it in processName, and then classifies the
 * process against that name. getProcessName fills the cache from the platform on API 28 and above,
 * and from /proc via getProcessNameByPid before that. isMainProcess, isDaemonProcess and
 * getProcessTag all compare or trim the cached name.
 */
package com.meituan.banma.terminator.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.terminator.MainApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProcessHelper {
    /**
     * Shared cache for getProcessName; it is volatile so that the double-checked lock below
     * publishes the value to other threads once it is set.
     */
    public static volatile String processName;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getProcessName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11517719)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11517719);
        }
        // The outer check skips the lock once the name is cached, and the inner check stops a
        // thread that waited on the lock from computing the name again. If the lookup yields null,
        // the cache stays null and the next call tries again.
        if (processName == null) {
            synchronized (ProcessHelper.class) {
                if (processName == null) {
                    int pid = android.os.Process.myPid();
                    // From API 28 the platform names the process itself; /proc/<pid>/cmdline is
                    // read only before that.
                    processName = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                            ? android.app.Application.getProcessName() : getProcessNameByPid(pid);
                }
            }
        }
        return processName;
    }

    /**
     * utility method to check whether current work in the host process
     */
    public static boolean isMainProcess(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = ProcessHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16430074)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16430074);
        }
        // The main process is the one whose name equals the package name, so a name such as
        // "com.example.app:push" does not match.
        return TextUtils.equals(context.getPackageName(), getProcessName());
    }

    public static boolean isDaemonProcess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6516972)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6516972);
        }
        return TextUtils.equals("com.meituan.banma.terminator:daemon", getProcessName());
    }

    public static String getProcessNameByPid(int pid) {
        Object[] args = {new Integer(pid)};
        ChangeQuickRedirect changeQuickRedirect = ProcessHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15155065)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15155065);
        }
        // Stays null unless the file exists and can be read; null is returned as "unknown".
        String processName = null;
        String cmdlineFilePath = "/proc/" + pid + "/cmdline";
        if (FileUtil.fileExists(cmdlineFilePath)) {
            try {
                StringBuilder sb = FileUtil.readFileToString(cmdlineFilePath, "UTF-8");
                if (sb != null) {
                    // cmdline holds NUL-separated arguments, so the first token is the name:
                    // "com.example.app\0" gives "com.example.app". An empty file gives "", not
                    // "unknown".
                    processName = sb.toString().split("\0")[0];
                }
            } catch (Exception e) {
                LogUtils2.logWarn("ProcessUtil", e);
            }
        }
        return processName == null ? "unknown" : processName;
    }


    /**
     * 表示运行该方法的进程名称
     * @return 主进程返回 main，其他进程返回从冒号开始的后缀，进程名为空时返回 unknown
     */
    public static String getProcessTag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ProcessHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16103184)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16103184);
        }
        String processName = getProcessName();
        // The package name itself gives "main". "com.example.app:push" gives ":push" with the
        // colon kept, a name with no colon is returned whole, null or "" gives "unknown", and the
        // "unknown" from getProcessNameByPid passes through unchanged.
        if (MainApplication.getInstance().getPackageName().equals(processName)) {
            processName = "main";
        } else if (!TextUtils.isEmpty(processName)) {
            int offset = processName.indexOf(":");
            if (offset != -1) {
                processName = processName.substring(offset);
            }
        } else {
            processName = "unknown";
        }
        return processName;
    }
}
