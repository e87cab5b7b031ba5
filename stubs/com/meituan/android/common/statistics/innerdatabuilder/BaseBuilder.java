// Stand-in for the Lx statistics SDK's BaseBuilder (com.meituan.android.common.statistics.innerdatabuilder):
// the base of the builders that add inner data to an event before it is reported.
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseBuilder {

    /** A builder adds its data unless it is turned off. */
    protected boolean mNeedReport = true;

    public abstract boolean checkIfNeedReport();

    public abstract void onProcessData(Context context, JSONObject baseInfo, JSONObject customInfo, JSONObject envInfo, long processStartTime);
}
