/*
 * Static record of the current activity and of the page names visited, each with how long the
 * previous page lasted, kept as two parallel lists that change together.
 */
package com.meituan.banma.base.common.ui;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.banma.base.common.log.Logger2;

import java.util.LinkedList;

public class PageTracker {
    public static final String TAG = "a";
    public static AppCompatActivity currentActivity;
    public static LinkedList<String> pageNames = new LinkedList();
    public static LinkedList<Long> pageDurations = new LinkedList();
    /**
     * Starts at class load, so the first recorded duration is measured from then.
     */
    public static long lastTimestamp = System.currentTimeMillis();

    @Nullable
    public static AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(AppCompatActivity activity) {
        currentActivity = activity;
    }

    /**
     * Keeps the last ten distinct pages with the time since the previous one, in tenths of a second.
     */
    public static void recordPage(String pageName) {
        long now = System.currentTimeMillis();
        // A repeat of the last page is ignored, so becoming visible twice in a row adds one entry.
        if (pageNames.size() <= 0 || !pageName.equals(pageNames.getLast())) {
            if (pageNames.size() > 9) {
                pageNames.removeFirst();
                pageDurations.removeFirst();
            }
            // Milliseconds divided by 100 and truncated: 2350 ms gives 23.
            long lastTime = (now - lastTimestamp) / 100;
            pageNames.add(pageName);
            pageDurations.add(Long.valueOf(lastTime));
            lastTimestamp = now;
            Logger2.info(TAG, "---" + pageName + "-lastTime-" + lastTime + "---");
        }
    }

    public static String getCurrentPage() {
        return pageNames.size() > 0 ? pageNames.getLast() : "";
    }
}
