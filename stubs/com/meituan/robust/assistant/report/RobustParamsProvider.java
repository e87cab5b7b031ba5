/*
 * Stand-in for the Robust hot-patch SDK's report assistant (not served): what the app tells the
 * patch service about the running user and build.
 */
package com.meituan.robust.assistant.report;

import android.content.Context;

public abstract class RobustParamsProvider {
    public abstract long getUserID(Context context);

    public abstract String getUUID(Context context);

    public abstract String getVersionName(Context context);

    public abstract String getCityId(Context context);

    public abstract String getChannel(Context context);
}
