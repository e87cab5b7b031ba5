package com.meituan.banma.terminator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a phone would: the Application from the manifest, then the launcher Activity,
 * then each Activity that the shown screen starts. Prints every screen's views and texts.
 * Run by {@link StartMain}; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class StartRun {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        // Started by the user: the launcher's task is there when the process starts.
        shadowOf(org.robolectric.shadow.api.Shadow.newInstanceOf(android.app.ActivityManager.class))
                .setTasks(java.util.Collections.singletonList(new android.app.ActivityManager.RunningTaskInfo()));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        printInitTasks();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no screen of the app answers " + intent);
                return;
            }
            String name = info.activityInfo.name;
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen not in the build yet: " + name);
                return;
            }
            intent.setClassName(app, name);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
            System.out.println("screen: " + name);
            print(activity.getWindow().getDecorView(), "  ");
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null) {
                System.out.println("starts: " + intent);
            }
        }
        startAfterFailedLaunches(app);
    }

    /**
     * A next start of the app's process after the launches of today crashed past the limit (3):
     * the switches came from the remote config (Horn) as the first screen registered it; the crash
     * marks are written as CrashHandler leaves them, and the user opens the app again.
     */
    private static void startAfterFailedLaunches(Application app) throws Exception {
        if (!app.getClass().getName().equals("com.meituan.banma.terminator.MainApplication")) {
            return;
        }
        android.content.SharedPreferences marks = app.getSharedPreferences("sp_lch_defend_global_unique", 0);
        System.out.println("launch defend from the remote config: enable=" + marks.getInt("enable", 0)
                + " enable_safe_mode=" + marks.getInt("enable_safe_mode", 0));
        System.out.println("next start, after 4 crashed launches today:");
        marks.edit().putInt("launch_stat", 1).putInt("exception_occur", 1).putString("reason", "crash")
                .putInt("launch_exp_count", 3).putLong("lch_last_exp_time", System.currentTimeMillis()).commit();
        com.meituan.metrics.MetricsManager2.instance = null;
        Application next = (Application) app.getClass().getConstructor().newInstance();
        next.getClass().getMethod("attachBaseContext", android.content.Context.class).invoke(next, app.getBaseContext());
        next.onCreate();
        System.out.println("safe mode: " + com.meituan.metrics.MetricsManager2.getInstance().isSafeMode()
                + " (module init skipped: " + next.getClass().getField("safeModeState").get(next).equals(1) + ")");
    }

    /** The init chain as MainApplication ran it (AppInitializer's task list, in run order). */
    private static void printInitTasks() throws Exception {
        Class<?> initializer;
        try {
            initializer = Class.forName("com.meituan.banma.terminator.init.AppInitializer");
        } catch (ClassNotFoundException e) {
            System.out.println("init chain not in the build yet: AppInitializer");
            return;
        }
        Object instance = initializer.getMethod("getInstance").invoke(null);
        java.util.List<?> tasks = (java.util.List<?>) initializer.getField("tasks").get(instance);
        System.out.println("init tasks run: " + tasks.size()
                + (tasks.isEmpty() ? " (safe mode skips module init)" : ""));
        for (Object task : tasks) {
            System.out.println("  init task: " + task.getClass().getSimpleName());
        }
    }

    /**
     * The same start on a plain Application, while MainApplication (whose init chain needs every
     * part) is not in the build yet: the screens still run.
     */
    @Config(application = Application.class)
    public static class OnPlainApplication extends StartRun {
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
