/*
 * Tracks daily upload quotas for stored log files and decides whether an upload pass may run. The
 * constructor loads persisted counters from the preferences returned by ConfigCenter and then
 * zeroes them if the last reset was not today. The counters are bytes sent over mobile data, files
 * reported, last report time and last reset time. Alog calls the permit methods before each upload
 * pass, and RemoteLogRepo, which shares this instance, would report results through the onReport
 * methods. onReportOneFileSuccess changes only memory, so onReportBatchFilesOK must follow for the
 * totals to survive a restart. Every method first offers PatchProxy a dispatch and returns its
 * result instead when supported.
 */
package com.meituan.android.common.locate.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class ALogStrategy {

    /**
     * Passed to PatchProxy by every method; when isSupport accepts a call, the method returns what
     * accessDispatch yields and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ALogStrategy ";
    public static final String PREF_KEY_HAS_REPORT_DATA = "PREF_KEY_HAS_REPORT_DATA";
    public static final String PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT = "PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT";
    public static final String PREF_KEY_LAST_REPORT_TIMESTAMPLE = "locate_alog_last_report_stample";
    public static final String PREF_KEY_LAST_RESET_COUNTER_TIME = "PREF_KEY_LAST_RESET_COUNTER_TIME";
    public static int cInfoMinStoInterval = 1;
    public static int minLengthAlogInfo = 200;
    public static int maxItemNumInOneFile = 100;

    public static int defaultMaxUploadNumber = 100;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, so a full upload is due once more than one hour has passed
     * since the last successful report.
     */
    public static long uploadTimeGapLimit = 60 * 60 * 1000;

    /**
     * Multiplication binds tighter than the shift, so this is (50 * 1) << 10 = 51,200 bytes, i.e.
     * 50 KiB.
     */
    public static long singleFileMaxSize = 50 * 1 << 10;

    public static int maxLocalResultFileCount = 30;

    //配置
    public boolean isLogWriteEnable = false;

    /**
     * Daily byte budget for uploads over mobile data, compared against mHasConsumeMobileDataSize.
     */
    public long CONFIG_MaxUploadVolumn = 0;

    //数据
    public long mLastReportTimeStample = 0;

    /**
     * Bytes reported over mobile data since the last reset; Wi-Fi uploads do not add to it.
     */
    public long mHasConsumeMobileDataSize = 0;

    /**
     * Files reported since the last reset, counted for every network type.
     */
    public long mHasReportFileNumber = 0;

    /**
     * Wall-clock millis of the last daily reset, or 0 when no reset was ever stored.
     */
    public long mLastTimeResetCounter = 0;

    public Context context;
    public SharedPreferences sharedPreferences;

    public ALogStrategy(Context c) {
        if(PatchProxy.isSupport(new Object[]{c},this,changeQuickRedirect,2114330)){
            PatchProxy.accessDispatch(new Object[]{c},this,changeQuickRedirect,2114330);
            return;
        }
        context = c;
        sharedPreferences = ConfigCenter.getSharePreference();
        // The preference holds KiB; the default 256 gives 256 * 1024 = 262,144 bytes.
        CONFIG_MaxUploadVolumn = 1024L *sharedPreferences.getLong("alog_mobile_data_volumn", 256);
        mLastTimeResetCounter = sharedPreferences.getLong(PREF_KEY_LAST_RESET_COUNTER_TIME,0);
        mLastReportTimeStample = sharedPreferences.getLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE,0);
        mHasReportFileNumber = sharedPreferences.getLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,0);
        mHasConsumeMobileDataSize = sharedPreferences.getLong(PREF_KEY_HAS_REPORT_DATA,0);
        // Runs after loading so counters left over from a previous day are cleared before any
        // permit check reads them.
        checkAndResetCounter();
        LogUtils.d(TAG + "init result:" + toString());
    }

    /**
     * Zeroes the byte and file counters once per calendar day and persists them together with the
     * new reset time.
     */
    public void checkAndResetCounter(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,2522515)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,2522515);
            return;
        }
        if (context == null || sharedPreferences == null) {
            return;
        }
        // A reset time that falls on today's date means the counters are current and are kept.
        try {
            if (isTheTimeToday(mLastTimeResetCounter)) {
                return;
            }
        } catch (Throwable e){
            // If the calendar comparison throws, this falls back to a 24-hour window measured from
            // the last reset.
            if (System.currentTimeMillis() - mLastTimeResetCounter < 24 * 60 * 60*1000) {
                return;
            }
        }
        LogUtils.d(TAG + "is new day,reset counter");
        mHasConsumeMobileDataSize = 0;
        mHasReportFileNumber = 0;
        mLastTimeResetCounter = System.currentTimeMillis();
        // apply() queues an asynchronous write, so the in-memory fields are the values later
        // checks use.
        this.sharedPreferences.edit().putLong(PREF_KEY_HAS_REPORT_DATA,mHasConsumeMobileDataSize).
                putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,mHasReportFileNumber).
                putLong(PREF_KEY_LAST_RESET_COUNTER_TIME,mLastTimeResetCounter).apply();

    }

    /**
     * 除了配置上传文件控制外，是否需要全部进行一次上传
     *
     */
    public boolean isNeedUploadAllFiles() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,6160557)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,6160557);
        }
        // A config-triggered flag set by Alog forces a full upload even within the hour; otherwise
        // only elapsed time decides.
        return Alog.isUploadWithConfig || isUploadTimeGapLongEnough();
    }

    private boolean isUploadTimeGapLongEnough(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,6955093)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,6955093);
        }
        // With no stored report time (0), the gap is the whole epoch time, so the first pass after
        // install counts as long enough.
        boolean uploadTimeLongEnough = System.currentTimeMillis() - mLastReportTimeStample > uploadTimeGapLimit;
        LogUtils.d(TAG+ "isUploadTimeGapLongEnough " +uploadTimeLongEnough);
        return uploadTimeLongEnough;
    }

    public boolean isConfigedAlogWriteEnable() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,9074884)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,9074884);
        }
        if (sharedPreferences == null) {
            return false;
        }
        // Read anew on each call, defaulting to enabled, so a config change takes effect without
        // rebuilding this object; the field only caches the last answer.
        isLogWriteEnable = sharedPreferences.getBoolean("enable_alog_write",true);
        return isLogWriteEnable;
    }

    /**
     * 配置log是否可以上传
     * @return true 可以上传，false 不可以上传
     */
    private boolean isConfigLogUploadPermit() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,8831836)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,8831836);
        }
        if (sharedPreferences == null) {
            return false;
        }
        // Defaults to permitted when the key has never been written.
        return sharedPreferences.getBoolean("enable_alog_upload",true);
    }

    public boolean isMobileDataRemainsOK() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,2558004)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,2558004);
        }
        LogUtils.d(TAG + "configed data:" + CONFIG_MaxUploadVolumn + " has consume:" + mHasConsumeMobileDataSize);
        // Strict comparison: with the default 262,144-byte budget, exactly 262,144 consumed bytes
        // blocks further mobile uploads. The check runs before a pass, so one pass can push the
        // total past the budget.
        return mHasConsumeMobileDataSize < CONFIG_MaxUploadVolumn;
    }

    /**
     * 已上报文件个数是否未超过配置中的限额
     */
    public boolean isUploadFileCountPermit() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,4458512)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,4458512);
        }
        // The limit comes from preferences on each call, falling back to defaultMaxUploadNumber
        // (100).
        int maxPermit = sharedPreferences.getInt("alog_upload_limit",defaultMaxUploadNumber);
        LogUtils.d(TAG+ "report file count:" + mHasReportFileNumber + " limit:"+maxPermit);
        // Uses <=, so with a limit of 100 a count of exactly 100 still permits another pass.
        return mHasReportFileNumber <= maxPermit;
    }

    /**
     * Updates only the in-memory counters; nothing is written until onReportBatchFilesOK runs.
     */
    public void onReportOneFileSuccess(long fileLength, boolean isMobileReport) {
        if(PatchProxy.isSupport(new Object[]{new Long(fileLength), new Byte(isMobileReport ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,7720081)){
            PatchProxy.accessDispatch(new Object[]{new Long(fileLength), new Byte(isMobileReport ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,7720081);
            return;
        }
        LogUtils.d(TAG +"onReportOneFileSuccess");
        mLastReportTimeStample = System.currentTimeMillis();
        mHasReportFileNumber++;
        if (isMobileReport) {
            mHasConsumeMobileDataSize += fileLength;
            LogUtils.d(TAG + "mHasConsumeMobileDataSize " +mHasConsumeMobileDataSize );
        }
    }

    public void onReportBatchFilesOK() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,11385919)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,11385919);
            return;
        }
        LogUtils.d(TAG +"onReportBatchFilesOK" + toString());
        // Persists the report counters and last report time; the reset time is not written here
        // because checkAndResetCounter already stored it.
        this.sharedPreferences.edit().
                putLong(PREF_KEY_HAS_REPORT_DATA,mHasConsumeMobileDataSize).
                putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT,mHasReportFileNumber).
                putLong(PREF_KEY_LAST_REPORT_TIMESTAMPLE, mLastReportTimeStample).apply();
    }

    private static boolean isTheTimeToday(long timeMillis){
        if(PatchProxy.isSupport(new Object[]{new Long(timeMillis)},null,changeQuickRedirect,10564755)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{new Long(timeMillis)},null,changeQuickRedirect,10564755);
        }
        // A zero timestamp means "never reset" and is treated as not today, which forces the first
        // reset.
        if (timeMillis == 0){
            return false;
        }
        // Compares year and day-of-year in the default time zone. For example, 23:59 on one day
        // and 00:01 on the next count as different days even though they are two minutes apart.
        Calendar todayCalendar = Calendar.getInstance();
        int today = todayCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.setTimeInMillis(timeMillis);
        return todayCalendar.get(Calendar.YEAR) == calendarTarget.get(Calendar.YEAR)
                && today == calendarTarget.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,9131125)){
            return (String)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,9131125);
        }
        return "ALogStrategy{" +
                "mLastReportTimeStample=" + mLastReportTimeStample +
                ", mHasConsumeMobileDataSize=" + mHasConsumeMobileDataSize +
                ", mHasReportFileNumber=" + mHasReportFileNumber +
                ", mLastTimeResetCounter=" + mLastTimeResetCounter +
                '}';
    }
}
