/*
 * Fills a supplied JSONObject with a crash report. proceed gathers the stack trace, occurrence
 * count, crash time and version, device, app and process details, user id and uuid into an inner
 * object. It then stores that object's serialized text under the key message. A failure is logged
 * and leaves the target without a message entry.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.util.CrashReporter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SystemInfoPaddingNode extends BasePaddingNode<JSONObject> {
    public String mTrace;
    public int mCount;
    public long mCrashTime;
    public String mUUID;
    public int mCrashVer;

    public SystemInfoPaddingNode(int crashVer, String trace, int count, long crashTime, String uuid) {
        mCrashVer = crashVer;
        mTrace = trace;
        mCount = count;
        mCrashTime = crashTime;
        mUUID = uuid;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void proceed(JSONObject t) {
        try {
            JSONObject info = new JSONObject();
            info.putOpt("stackTrace", mTrace);
            info.putOpt("count", mCount);

            // Falls back to the id kept in shared preferences when the in-memory user id is empty.
            String uid = LocationUtils.getUserid();
            if (TextUtils.isEmpty(uid)) {
                uid = LocationUtils.getUseridFromSP();
            }
            if (Build.VERSION.SDK_INT <= 28) {
                info.putOpt("IMEI", null);
            }

            // Rendered as yyyy-MM-dd HH:mm:ss using the default locale and time zone.
            String crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mCrashTime));
            info.putOpt("CrashVer", mCrashVer);
            info.putOpt("time", crashTime);
            info.putOpt("deviceModel", Build.MODEL);
            info.putOpt("OSVer", Build.VERSION.RELEASE);
            info.putOpt("AppInfo", getAppInfo(ContextProvider.getContext()));
            info.putOpt("isMainProc", ProcessInfoProvider.getInstance(ContextProvider.getContext()).isInMainProcess());
            info.putOpt("userid", uid);
            info.putOpt("sdkver", "2.1.6.4");
            // A null uuid becomes an empty string so the key is written; putOpt would skip a null
            // value.
            mUUID = TextUtils.isEmpty(mUUID) ? "" : mUUID;
            info.putOpt("uuid", mUUID);
            // The serialized JSON escapes a newline as a backslash followed by n, and that pair is
            // replaced with |, so a trace line a\nb appears as a|b. Every =, #, & and literal
            // backslash-t sequence is removed.
            t.put("message", info.toString().replace("\\n", "|").replaceAll("(=|#|&|\\\\t)", ""));
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
        }

    }

    /**
     * Returns packageName:versionName, or an empty string if the package info lookup throws.
     */
    private String getAppInfo(Context context) {
        try {
            String pkName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            return pkName + ":" + versionName;
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
        }
        return "";
    }
}
