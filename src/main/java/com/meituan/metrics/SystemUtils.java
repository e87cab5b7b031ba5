/*
 * Static helpers for the metrics code: opening links and the dialer, capturing the main thread's
 * stack, comparing and formatting dates, and finding out which process the code runs in. The
 * process-name lookup tries several sources in turn and keeps the first non-empty result in
 * cachedProcessName. isMainProcess builds on that name and stores its answer in mainProcessState,
 * so each answer is worked out at most once per process. Most methods first check PatchProxy, so a
 * registered redirect can replace their result.
 */
package com.meituan.metrics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 0 = not checked yet, 1 = main process, 2 = other process
    public static int mainProcessState;

    /**
     * The NEW_TASK flag lets a non-activity context start the activity. resolveActivity is checked
     * first so that startActivity is never called when no app can open the link. Any throwable,
     * such as one caused by a null context or a bad URL, makes the method return false.
     */
    public static boolean openUri(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, 220878)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, 220878);
        }
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static String getMainThreadStackTrace() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12747692)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12747692);
        }
        try {
            // Reads the stack of the main looper's thread from whatever thread calls this, so the
            // result is a snapshot taken while that thread keeps running.
            StackTraceElement[] mainTrace = Looper.getMainLooper().getThread().getStackTrace();
            if (mainTrace == null || mainTrace.length == 0) {
                return "No stack trace available for main thread.";
            }
            StringBuilder builder = new StringBuilder();
            int length = mainTrace.length;
            // Writes one frame per line, each followed by a newline, starting with the innermost
            // call.
            for (int i = 0; i < length; i++) {
                builder.append(mainTrace[i].toString());
                builder.append("\n");
            }
            return builder.toString();
        } catch (Throwable t) {
            // Returns the exception's message, which can be null.
            return t.getMessage();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. If
     * no app handles the intent, the method does nothing and reports nothing.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{context, phoneNumber}, null, changeQuickRedirect, 11367046)) {
            PatchProxy.accessDispatch(new Object[]{context, phoneNumber}, null, changeQuickRedirect, 11367046);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Both calendars use the default time zone. For example, 23:30 and 00:30 the next day have
     * different day-of-year values, so the result is false. Matching days in different years are
     * also rejected by the year check.
     */
    public static boolean isSameDay(long timestampFirst, long timestampSecond) {
        boolean sameDay = false;
        if (PatchProxy.isSupport(new Object[]{new Long(timestampFirst), new Long(timestampSecond)}, null, changeQuickRedirect, 4916415)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(timestampFirst), new Long(timestampSecond)}, null, changeQuickRedirect, 4916415)).booleanValue();
        }
        Calendar calFirst = Calendar.getInstance();
        calFirst.setTimeInMillis(timestampFirst);
        Calendar calSecond = Calendar.getInstance();
        calSecond.setTimeInMillis(timestampSecond);
        // field 1 is the year, field 6 the day of the year
        if (calFirst.get(1) == calSecond.get(1) && calFirst.get(6) == calSecond.get(6)) {
            sameDay = true;
        }
        return sameDay;
    }

    public static String formatNow() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7147916)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7147916);
        }
        // Builds a new SimpleDateFormat on each call instead of sharing one instance across
        // threads; the result uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // Returns 0 if a running task was found, 1 if none, -1 if it cannot be checked.
    public static int getAppTaskState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1214750)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1214750)).intValue();
        } else if (context == null) {
            return -1;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return -1;
            }
            // Asks for at most one task, so any non-empty list counts as a task being present; a
            // null or empty list gives 1.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if ((taskInfo == null || taskInfo.isEmpty()) ? false : true) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * Compares the process name with the package name, ignoring case. For example, the process
     * "app:remote" against the package "app" gives false and stores 2. When either name cannot be
     * found, 2 is stored as well, so later calls return false without looking again.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = null;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5692565)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5692565)).booleanValue();
        } else if (mainProcessState != 0) {
            return mainProcessState == 1;
        } else {
            String processName = getProcessName(context);
            if (context != null) {
                packageName = context.getPackageName();
            }
            if (processName != null && packageName != null) {
                boolean isMain = processName.equalsIgnoreCase(packageName);
                mainProcessState = isMain ? 1 : 2;
                return isMain;
            }
            mainProcessState = 2;
            return false;
        }
    }

    /**
     * An empty value counts as not cached, so getProcessName tries again until some source gives a
     * non-empty name.
     */
    public static String cachedProcessName;

    public static String getProcessName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4702767)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4702767);
        } else if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        } else {
            // Sources are tried in this order: Application.getProcessName on API 28 and above,
            // then ActivityThread through reflection, then the running-process list when a context
            // is given, and finally /proc. Each later source is used only while the name is still
            // empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cachedProcessName = Application.getProcessName();
            }
            if (TextUtils.isEmpty(cachedProcessName)) {
                cachedProcessName = getProcessNameFromActivityThread();
                if (context != null && TextUtils.isEmpty(cachedProcessName)) {
                    cachedProcessName = getProcessNameFromActivityManager(context);
                }
                if (TextUtils.isEmpty(cachedProcessName)) {
                    cachedProcessName = getProcessNameFromProc();
                }
            }
            return cachedProcessName;
        }
    }

    private static String getProcessNameFromActivityThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13361771)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13361771);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        } else {
            try {
                // Uses reflection to reach the hidden ActivityThread class. Any failure is printed
                // to standard output and gives null, so getProcessName goes on to the next source.
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object activityThread = method.invoke(null, new Object[0]);
                Method getNameMethod = clazz.getDeclaredMethod("getProcessName");
                getNameMethod.setAccessible(true);
                return (String) getNameMethod.invoke(activityThread, new Object[0]);
            } catch (Throwable e) {
                System.out.println(Log.getStackTraceString(e));
                return null;
            }
        }
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6068030)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6068030);
        }
        try {
            int pid = Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (list != null) {
                // Finds the entry whose pid matches this process. The result is null when the list
                // is null or holds no match.
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
                return null;
            }
            return null;
        } catch (Throwable e) {
            System.out.println(Log.getStackTraceString(e));
        }
        return null;
    }

    private static String getProcessNameFromProc() {
        BufferedReader reader = null;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8320290)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8320290);
        } else {
            try {
                // Reads the first line of this process's cmdline file in /proc.
                File file = new File("/proc/" + Process.myPid() + "/cmdline");
                reader = new BufferedReader(new FileReader(file));
                String processName = reader.readLine();
                if (processName != null) {
                    // Keeps only letters, digits and the characters . - _ + : so that separators
                    // and padding are removed. For example, "app:remote" followed by NUL bytes
                    // becomes "app:remote".
                    String cleanedName = processName.replaceAll("[^0-9a-zA-Z.\\-_+:]+", "").replace("\n", "");
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                    return cleanedName;
                }
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            } catch (Throwable e) {
                // The reader may still be null if opening the file failed, so it is closed only
                // when it was created. Any error ends in the null return below.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return null;
        }
    }
}
