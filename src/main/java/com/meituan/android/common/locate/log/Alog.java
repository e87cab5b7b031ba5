/*
 * Singleton front end for the location log: it stores log entries locally and uploads the stored
 * files in passes. wRaw formats an entry with LogItemWriteModel, and the pool returned by
 * LocateSingleThreadPool.getInstance() stores it through LocalLogRepo. init must run first: it
 * builds the ALogStrategy shared with RemoteLogRepo, registers for config changes and schedules a
 * type 2 upload 40 s later. Each upload pass is gated by a per-type in-progress flag, the network
 * state and the strategy's quotas, then runs on a SimpleAsyncTask. A config message carrying a
 * newer timestamp sets isUploadWithConfig, which makes passes upload all files instead of only
 * those that reached the limit.
 */
package com.meituan.android.common.locate.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.log.model.LogItemWriteModel;
import com.meituan.android.common.locate.log.model.LogUploadContentModel;
import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateSingleThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.SimpleAsyncTask;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class Alog implements ConfigCenter.ConfigChangeListener.ALogUploadListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean IS_CONTENT_ENCRYPT = true;

    public static final String TAG = "Alog ";
    public static Alog sInstance;
    /**
     * Stays -1 until preferences or a config message supply a value; volatile because
     * onALogUploadTimeChange rewrites it.
     */
    public static volatile int alogUploadPeriod = -1;
    public static boolean enableP2PUpload = false;
    public static SharedPreferences sp;
    public RemoteLogRepo mRemoteRepo;
    public ALogStrategy mStrategy;
    /**
     * Read by ALogStrategy.isNeedUploadAllFiles; volatile so the background upload task sees the
     * value last written by the config callback.
     */
    public static volatile boolean isUploadWithConfig = false;
    public Context context;

    /**
     * In-progress flags for upload types 0, 1 and 2. uploadInner sets them; onPostExecute or
     * resetUploadingFlag clears them, and that stops two passes of one type from overlapping.
     */
    public volatile boolean isUploadingLocate = false;
    public volatile boolean isUploadingBle = false;
    public volatile boolean isUploadingAL = false;
    /**
     * Timestamp from the last config message that triggered an upload; a later message must carry
     * a strictly greater value to trigger another.
     */
    public long lastUploadTime;

    public Alog(Context context, RetrofitNetworkRequester locateNetRequester, OkHttpClient httpClient) {
        if (PatchProxy.isSupport(new Object[]{context, locateNetRequester, httpClient}, this, changeQuickRedirect, 16291331)) {
            PatchProxy.accessDispatch(new Object[]{context, locateNetRequester, httpClient}, this, changeQuickRedirect, 16291331);
            return;
        }
        this.context = context;
        // Registers before the other members are built, so a config callback arriving meanwhile
        // reaches a partly initialised object; onALogUploadTimeChange handles a null sp itself.
        ConfigCenter.registerALogUploadTimeChange(this);
        LogUploadContentModel.init(context);
        mStrategy = new ALogStrategy(context);
        // The same strategy instance is shared, so upload results the repository reports update
        // the quotas that uploadInner checks.
        mRemoteRepo = new RemoteLogRepo(context, locateNetRequester, httpClient, mStrategy);
        sp = ConfigCenter.getSharePreference();
        if (sp != null) {
            // When no time has been stored yet, the built-in default is the baseline that a config
            // timestamp must exceed.
            lastUploadTime = sp.getLong("log_last_upload_time", 1584688086544L);
            enableP2PUpload = sp.getBoolean("enable_point_to_point_upload", false);
            alogUploadPeriod = sp.getInt("upload_period", -1);
        }
    }

    public static void init(Context context, RetrofitNetworkRequester locateNetRequester, OkHttpClient httpClient) {
        if (PatchProxy.isSupport(new Object[]{context, locateNetRequester, httpClient}, null, changeQuickRedirect, 6211269)) {
            PatchProxy.accessDispatch(new Object[]{context, locateNetRequester, httpClient}, null, changeQuickRedirect, 6211269);
            return;
        } else {
            // Each call replaces the singleton and registers another listener.
            sInstance = new Alog(context, locateNetRequester, httpClient);

            LogUtils.d(TAG + " init ok");
            // Schedules the first upload pass 40 s after start-up.
            tryUploadLog(false);
        }
    }

    public static Alog getInstance() {
        return sInstance;
    }

    private static void tryUploadLog(boolean isAtOnce) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAtOnce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14253392)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAtOnce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14253392);
        } else {
            // Both values of isAtOnce take this same path: a type 2 pass after 40,000 ms.
            tryUploadWithDelays(40L * 1000, 2);
        }
    }

    public static synchronized void w(String tag, String content) {
    }

    /**
     * Entries are always stored as type 2. Before init they are dropped, and any exception is
     * logged rather than thrown to the caller.
     */
    public static void wRaw(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, 16275563)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, 16275563);
        } else {
            try {
                if (getInstance() != null) {
                    getInstance().writeInner(tag, content, 2);
                }
            } catch (Throwable throwable) {
                LogUtils.log(throwable);
            }
        }
    }


    /**
     * 原始写入
     */
    private void writeInner(final String tag, final String content, final int type) {
        if (PatchProxy.isSupport(new Object[]{tag, content, new Integer(type)}, this, changeQuickRedirect, 345691)) {
            PatchProxy.accessDispatch(new Object[]{tag, content, new Integer(type)}, this, changeQuickRedirect, 345691);
            return;
        }
        if (!mStrategy.isConfigedAlogWriteEnable()) {
            LogUtils.d(tag + "not write because config:");
            return;
        }

        // Formatting happens on the caller's thread; only the storage step is handed to the pool.
        final String logStr = new LogItemWriteModel(tag, content, null).getStr();

        LogUtils.d(TAG + "store str:" + logStr);
        // Storage is submitted to a pool so the caller never waits on file I/O.
        LocateSingleThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LocalLogRepo.storeResult(context, logStr, type);
            }
        });
    }


    /**
     * @param delayMillis   上传延迟（毫秒）
     * @param uploadingType 上传类型
     */
    public static void tryUploadWithDelays(long delayMillis, final int uploadingType) {
        if (PatchProxy.isSupport(new Object[]{new Long(delayMillis), new Integer(uploadingType)}, null, changeQuickRedirect, 8061914)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayMillis), new Integer(uploadingType)}, null, changeQuickRedirect, 8061914);
        } else {
            // The pass runs on FakeMainThread's handler after the delay; repeated calls queue
            // independent passes, and the in-progress flags drop any that overlap.
            FakeMainThread.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryUpload(uploadingType);
                }
            }, delayMillis);
        }


    }

    /**
     * 尝试上传指定类型的本地 log 文件
     */
    public static void tryUpload(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 2578852)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 2578852);
        } else {
            try {
                // Before init the instance is null, so this call throws and the exception is only
                // logged.
                getInstance().uploadInner(type);
            } catch (Throwable throwable) {
                LogUtils.log(throwable);
            }
        }
    }

    /**
     * synchronized makes each flag's check and set atomic across concurrent callers. A type other
     * than 0, 1 or 2 matches no case and runs with no in-progress guard.
     */
    @SuppressLint({"SwitchIntDef"})
    private synchronized void uploadInner(final int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12860226)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12860226);
            return;
        }
        // 如果正在上传 retutn
        switch (type){
            case 0:
                if (isUploadingLocate){
                    return;
                } else {
                    LogUtils.d("is uploading locate");
                    isUploadingLocate = true;
                }
                break;
            case 1:
                if (isUploadingBle){
                    return;
                } else {
                    LogUtils.d("is uploading ble");
                    isUploadingBle = true;
                }
                break;
            case 2:
                if (isUploadingAL){
                    return;
                } else {
                    LogUtils.d("is uploading applist");
                    isUploadingAL = true;
                }
                break;
        }

        // Each early return must clear the flag it just set; otherwise that type could never
        // upload again for the rest of the process.
        if (!isNetworkSatisfied()) {
            resetUploadingFlag(type);
            return;
        }
        // This gate reads the write switch, not enable_alog_upload, so disabling writes also stops
        // uploads.
        if (!mStrategy.isConfigedAlogWriteEnable()) {
            resetUploadingFlag(type);
            return;
        }
        if (!mStrategy.isUploadFileCountPermit()) {
            resetUploadingFlag(type);
            return;
        }
        new SimpleAsyncTask<Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                LogUtils.d(TAG + "doInBackground");
                try {
                    // A config-triggered or hour-old state uploads every file of the type;
                    // otherwise only files that reached their limit go up.
                    if (mStrategy.isNeedUploadAllFiles()) {
                        LogUtils.d(TAG + "will upload all : " + type);
                        mRemoteRepo.uploadFileCompulsory(type);
                    } else {
                        LogUtils.d(TAG + "will upload file reached limited : " + type);
                        mRemoteRepo.uploadFileReachedLimited(type);
                    }
                } catch (Throwable e) {
                    LogUtils.log(getClass(), e);
                }
                return null;
            }

            @Override
            protected void onPostException(Throwable e) {

            }

            @Override
            protected void onPostExecute(Void unused) {
                LogUtils.d(TAG + "onPostExecute");

                // Clearing the flag lets the next scheduled pass of this type start.
                switch (type){
                    case 0:
                        isUploadingLocate = false;
                        LogUtils.d("uploading end : " + type);
                        break;
                    case 1:
                        isUploadingBle = false;
                        LogUtils.d("uploading end : " + type);
                        break;
                    case 2:
                        isUploadingAL = false;
                        LogUtils.d("uploading end : " + type);
                        break;
                }
            }
        }.execute();
    }

    // 未启动上传时清除该类型的上传中标记
    private void resetUploadingFlag(int type) {
        switch (type){
            case 0:
                isUploadingLocate = false;
                break;
            case 1:
                isUploadingBle = false;
                break;
            case 2:
                isUploadingAL = false;
                break;
        }
    }

    private boolean isNetworkSatisfied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7280752)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7280752);
        } else if (WifiUtils.wifiConnected(context)) {
            return true;
        } else {
            boolean isMobileDataDataOK = isMobileDataPermit();
            LogUtils.d(TAG + "is mobile data:" + isMobileDataDataOK);
            return isMobileDataDataOK;
        }
    }

    private boolean isMobileDataPermit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1738855)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1738855);
        } else if (LocationUtils.isHighSpeedNetworkConnected(context)) {
            return mStrategy.isMobileDataRemainsOK();
        } else {
            return false;
        }
    }

    @Override
    public void onALogUploadTimeChange(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1136314)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1136314);
        } else {
            // Covers a callback that arrives before the constructor has assigned sp.
            if (sp == null)
                sp = ConfigCenter.getSharePreference();
            try {
                LogUtils.d("Alog receive alog upload info : " + str);
                JSONObject jo = new JSONObject(str);
                // Stays 0 when the message has no timestamp, so such a message never triggers an
                // upload.
                long curTime = 0;
                long preTime = lastUploadTime;
                if (jo.has("enable_point_to_point_upload")) {
                    enableP2PUpload = jo.getBoolean("enable_point_to_point_upload");
                    sp.edit().putBoolean("enable_point_to_point_upload", enableP2PUpload).apply();
                }
                if (jo.has("upload_period")) {
                    alogUploadPeriod = jo.getInt("upload_period");
                    sp.edit().putInt("upload_period", alogUploadPeriod).apply();
                }
                if (jo.has("log_last_upload_time")) {
                    curTime = jo.getLong("log_last_upload_time");
                }
                LogUtils.d("new time is : " + curTime + "last time is : " + preTime);
                // For example, with 1,000 stored and 2,000 received, an upload runs and 2,000
                // becomes the baseline. If 2,000 arrives again, the comparison fails and the flag
                // is cleared.
                if (curTime > preTime) {
                    //执行上传
                    isUploadWithConfig = true;
                    lastUploadTime = curTime;
                    // The flag is set before scheduling so the delayed pass uploads every file; it
                    // stays true for all passes until a later message without a newer time clears
                    // it.
                    tryUploadLog(true);
                    sp.edit().putLong("log_last_upload_time", curTime).apply();
                } else {
                    isUploadWithConfig = false;
                }

            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }
    }
}
