/*
 * Finds the name of the running process and derives the main-process and suffix answers from it.
 * getProcessName caches the name, reading it from Application.getProcessName on Android P and
 * later or from /proc/self/cmdline before that. getFullProcessName falls back on ActivityManager's
 * process list when that name is empty. isMainProcess compares the name with the package name, and
 * getProcessSuffix takes the text after ':'.
 */
package com.meituan.banma.base.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;

/**
 * Names of the current process. getProcessName() is the full name ("com.meituan.banma.terminator"
 * or "com.meituan.banma.terminator:daemon"); getProcessName(Context) is the short one ("daemon",
 * or "main" for the main process).
 */
public class ProcessUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a name cached on one thread is seen by others; an empty value is looked up
     * again on the next call.
     */
    public static volatile String processName;

    public static String getProcessName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13619951)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13619951);
        }
        if (TextUtils.isEmpty(processName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                processName = readCmdline();
            }
        }
        return processName;
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    private static String readCmdline() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6931120)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6931120);
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // cmdline holds the arguments separated by NUL bytes, and the name is the text before
            // the first NUL. Only 256 bytes are read, so a longer name is cut there.
            byte[] buffer = new byte[256];
            // read returns -1 for an empty file, so the loop never runs and the result is an empty
            // string.
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Full name of this process as the system lists it for the app, else as read from the process.
     */
    private static String getFullProcessName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11579106)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11579106);
        }
        String name = getProcessName();
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Walks the list and takes the entry whose pid matches this process; if none matches,
            // the empty name is returned.
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        name = info.processName;
                    }
                }
            }
        }
        return name;
    }

    public static boolean isMainProcess(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5920440)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5920440)).booleanValue();
        }
        // The process is main only when its full name equals the package name exactly:
        // com.example.app is main and com.example.app:daemon is not. A null context gives false.
        return context != null && TextUtils.equals(context.getPackageName(), getFullProcessName(context));
    }

    /**
     * The part after ':' of the process name ("daemon"), or "main" for the main process.
     */
    public static String getProcessSuffix(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8613583)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8613583);
        }
        String name = getFullProcessName(context);
        // A null name returns an empty string, and a name without ':' returns main.
        if (name == null) {
            return "";
        }
        int index = name.indexOf(':');
        // For example, com.example.app:push gives push.
        return index >= 0 ? name.substring(index + 1) : "main";
    }

    public static String getProcessName(Context context) {
        return getProcessSuffix(context);
    }
}
