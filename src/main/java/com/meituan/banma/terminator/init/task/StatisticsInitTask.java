/*
 * Sets the default statistics channel from a string resource, then initializes Statistics with an
 * environment built from the Application.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.env.StatisticsEnvironment;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 2699980)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 2699980);
        } else {
            // The channel name is set before initStatistics, so it is already in place when
            // initialization starts.
            Statistics.setDefaultChannelName(application.getString(R.string.channel_name));
            StatisticsEnvironment environment = new StatisticsEnvironment(application);
            Statistics.initStatistics(application, environment);
        }
    }
}
