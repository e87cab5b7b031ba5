/*
 * Limits crash uploads to a daily quota kept in SharedPreferences. The constructor loads the
 * limit, today's count and the last report time; insertStrategy supplies the NetworkStrategy;
 * doStrategy sends the payload through it. The counter is reset when the stored timestamp falls on
 * a different calendar day, and only successful responses count against the quota.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.mtbf.spec.NetworkStrategy;
import com.meituan.android.common.locate.mtbf.spec.StrategyContext;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Calendar;

public class UploadContext<Data> implements StrategyContext<NetworkStrategy<Data, NetworkStrategy.NetworkResponse>> {

    public static final String PREF_KEY_HAS_REPORT_TIME = "has_report_time";
    public static final String TAG = "UploadContext>";
    public static final String PREF_KEY_LAST_REPORT_TIMESTAMPLE = "last_report_stample";
    public int mHasReportNumber = 0;
    public int mDailyReportLimit;
    public long mLastReportTimeStample = 0;
    public SharedPreferences mPrefs;
    public NetworkStrategy mNetworkInterFace;
    public Data mReqData;

    public UploadContext(Data reqData, SharedPreferences pref) {
        mReqData = reqData;
        mPrefs = pref;
        int limit = mPrefs.getInt("crash_upload_limit", 5);
        // The limit comes from preferences, defaults to 5 and is capped at 50; a stored 80 becomes
        // 50.
        mDailyReportLimit = limit > 50 ? 50 : limit;
        mHasReportNumber = mPrefs.getInt(PREF_KEY_HAS_REPORT_TIME, 0);
        mLastReportTimeStample = mPrefs.getLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, 0);
    }

    private boolean isTheTimeToday(long stample) {
        // A zero timestamp means no report has been recorded, so it never counts as today.
        if (stample == 0) {
            return false;
        }
        try {
            Calendar c = Calendar.getInstance();
            int today = c.get(Calendar.DAY_OF_YEAR);
            int currentYear = c.get(Calendar.YEAR);
            c = Calendar.getInstance();
            c.setTimeInMillis(stample);
            int dateOfStample = c.get(Calendar.DAY_OF_YEAR);
            int yearOfStample = c.get(Calendar.YEAR);
            // Dates are compared by year and day of year in the default time zone, so a report at
            // 23:59 and a check at 00:01 fall on different days.
            if (currentYear != yearOfStample || today != dateOfStample) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            LogUtils.log(UploadContext.class, e);
        }

        return false;
    }

    @Override
    public boolean doStrategy() {
        // On the first call of a new day, the count is reset to 0 and the timestamp moved to now,
        // both persisted, before the quota is checked.
        if (!isTheTimeToday(mLastReportTimeStample)) {
            LogUtils.d(TAG + "The time of the last report is not today");
            mHasReportNumber = 0;
            mPrefs.edit().putInt(PREF_KEY_HAS_REPORT_TIME, mHasReportNumber).apply();
            mLastReportTimeStample = System.currentTimeMillis();
            mPrefs.edit().putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, mLastReportTimeStample).apply();
        }

        // With a limit of 5 and five successful uploads already today, nothing is sent until the
        // day changes.
        if (mHasReportNumber < mDailyReportLimit) {
            if (mNetworkInterFace != null) {
                NetworkStrategy.NetworkResponse response = mNetworkInterFace.request(mReqData);
                if (response.success()) {
                    // Only a successful response uses up quota. The count and time are persisted
                    // at once, so a later UploadContext built from the same preferences starts
                    // from them.
                    mHasReportNumber++;
                    mPrefs.edit().putInt(PREF_KEY_HAS_REPORT_TIME, mHasReportNumber).apply();
                    mPrefs.edit().putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, System.currentTimeMillis()).apply();
                    return true;
                }
                return false;
            } else {
                LogUtils.d(TAG + "Network interface not found");
            }
        } else {
            LogUtils.d(TAG + "transmitted crash number has reached limit");
        }

        return false;
    }

    @Override
    public void insertStrategy(NetworkStrategy<Data, NetworkStrategy.NetworkResponse> strategy) {
        mNetworkInterFace = strategy;
    }
}
