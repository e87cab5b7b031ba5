/*
 * Buffers location fixes for a logged-in user and uploads them in batches through one shared
 * instance. onLocationUpdate adds each fix to pendingLocations when the strategy allows it. It
 * then uploads on a one-shot request, on every Nth fix whose source is "systemGPS", or once the
 * time interval since the last timed upload has passed; otherwise it posts a delayed check on a
 * main-thread handler. reportLocations drains the buffer, turns it into JSON, gzips and
 * Base64-encodes it, and sends it asynchronously, only logging the outcome. Until setStrategy is
 * called, every fix is dropped.
 */
package com.meituan.banma.terminator.locate.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.terminator.account.UserLoginModel;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.net.request.RequestApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import rx.android.schedulers.AndroidSchedulers;

public class LocationReportManager {
    /**
     * Wall-clock millis of the last time-triggered or check-triggered upload. It starts at 0, so
     * the first eligible update passes the interval test at once; once and distance uploads do not
     * update it.
     */
    public long lastReportTime;
    public ReportStrategy strategy;
    public Context context;
    /**
     * Counts "systemGPS" fixes only; it is reset to 0 at Integer.MAX_VALUE before incrementing, so
     * it never overflows.
     */
    public int systemGpsCount = 0;
    /**
     * Fixes waiting for upload, read and cleared only under this instance's lock via the two
     * synchronized methods.
     */
    public List<LocationInfo> pendingLocations = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed check runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    private LocationReportManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static LocationReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The fix is buffered before any trigger is tested, so it is included in the upload it
     * triggers. Each trigger returns early, so at most one upload happens per call.
     */
    public synchronized void onLocationUpdate(LocationInfo locationInfo) {
        if (!UserLoginModel.getInstance().isLoggedIn()) {
            Logger2.info("LocationReportManager", "user not login. report location ignore!");
            return;
        }

        if (strategy == null || !strategy.isReportEnabled()) {
            return;
        }

        pendingLocations.add(locationInfo);

        // Once mode uploads everything buffered, then notifies the strategy; lastReportTime is
        // left unchanged.
        if (strategy.isReportOnce()) {
            reportLocations();
            strategy.onReportOnceDone();
            Logger2.info("LocationReportManager", "report location from once locate");
            return;
        }

        if (TextUtils.equals("systemGPS", locationInfo.getLocationFrom())) {

            if (systemGpsCount == Integer.MAX_VALUE) {
                systemGpsCount = 0;
            }

            systemGpsCount++;

            // getDistanceIntervalCount must be nonzero because it is the modulus divisor; with 3,
            // the 3rd, 6th, 9th… GPS fixes upload and skip the time check.
            if (systemGpsCount % strategy.getDistanceIntervalCount() == 0) {
                reportLocations();
                Logger2.info("LocationReportManager", "report location from distance interval");
                return;
            }
        }

        // Reached by non-GPS fixes and by GPS fixes that missed the count. With an interval of
        // 30000 ms, a last report at 100000 and now 125000, 25000 < 30000, so a check is scheduled
        // instead.
        if (System.currentTimeMillis() - lastReportTime >= strategy.getTimeIntervalMs()) {
            reportLocations();
            lastReportTime = System.currentTimeMillis();
            Logger2.info("LocationReportManager", "report location from time interval");
        } else {
            scheduleCheckReport();
        }
    }

    private void scheduleCheckReport() {
        // Removes every queued callback on this handler, so only one check is pending, and each
        // new update pushes it back by a full interval.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Strategy and lastReportTime are read when the check runs, not when it was
                // posted; lastReportTime is updated even if the buffer was empty and nothing was
                // sent.
                if (System.currentTimeMillis() - lastReportTime >= strategy.getTimeIntervalMs()) {
                    reportLocations();
                    lastReportTime = System.currentTimeMillis();
                    Logger2.info("LocationReportManager", "report location from check");
                }
            }
        }, strategy.getTimeIntervalMs());
    }

    /**
     * The buffer is copied and cleared under the lock, so fixes arriving during the network call
     * form the next batch. A failed upload is only logged, and its batch is not re-queued.
     */
    private synchronized void reportLocations() {
        List<LocationInfo> tempLocations = new ArrayList<>();
        if (pendingLocations.size() == 0) {
            return;
        }
        tempLocations.addAll(pendingLocations);
        pendingLocations.clear();
        RequestApi requestApi = DefaultNetConfig.getInstance().createService(RequestApi.class);
        requestApi.reportLocation(buildLocationJson(tempLocations)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>() {
                    @Override
                    public void onSuccess(int requestId, String url, BaseBean data) {
                        Logger2.info("LocationReportManager", "report location onRequestSuccess");
                    }

                    @Override
                    public void onFailure(BanmaNetError netError) {
                        Logger2.info("LocationReportManager", "report location onRequestFailed");
                    }
                });
    }

    /**
     * Each fix becomes one JSON object. rTime is the whole seconds since the fix, computed from
     * elapsedRealtime minus the fix's ctimetag, e.g. (50000 − 47500) / 1000 = 2. cTime is the fix
     * time in seconds.
     */
    private String buildLocationJson(List<LocationInfo> tempLocations) {
        long ctimetag = SystemClock.elapsedRealtime();

        JsonArray locationArray = new JsonArray();

        for (LocationInfo tempLocation : tempLocations) {
            JsonObject locationObject = new JsonObject();
            locationObject.addProperty("lng", tempLocation.getLongitude());// 经度
            locationObject.addProperty("lat", tempLocation.getLatitude());// 纬度
            locationObject.addProperty("pro", tempLocation.getProvider());// provider
            locationObject.addProperty("acc", tempLocation.getAccuracy());// 精度
            locationObject.addProperty("speed", tempLocation.getSpeed());// 速度

            // 秒
            long locationTimeDura = (ctimetag - tempLocation.ctimetag);
            long elapsed = locationTimeDura / 1000;
            locationObject.addProperty("rTime", elapsed);

            locationObject.addProperty("proDetail", tempLocation.getLocationFrom());
            locationObject.addProperty("cTime", tempLocation.getTime() / 1000);

            locationArray.add(locationObject);
        }

        String content = locationArray.toString();

        Logger2.info("LocationReportManager", "getLocationInfo locationInfoStr: " + content);

        String result = compressAndEncode(content);
        // If compression yields null or empty, the plain JSON text is sent instead.
        if (TextUtils.isEmpty(result)) {
            return content;
        }
        return result;
    }

    /**
     * 压缩和编码字符串
     *
     * @param input 需要压缩的值
     * @return 压缩后URL_SAFE|NO_WRAP的base64编码的字符串，输入为空或失败时返回null
     */
    public static String compressAndEncode(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             GZIPOutputStream gz = new GZIPOutputStream(out)) {
            // getBytes() uses the platform default charset.
            gz.write(input.getBytes());
            // Closing the gzip stream here writes its trailer into out before the bytes are read;
            // the try-with-resources closes both streams again afterwards.
            gz.close();
            return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Class initialisation creates the instance on the first getInstance call, and the JVM runs it
     * once.
     */
    private static class SingletonHolder {
        public static final LocationReportManager INSTANCE = new LocationReportManager();
    }

    /**
     * Supplies the upload rules: time interval in ms, GPS fix count per upload, one-shot and
     * enabled flags, and a callback after a one-shot upload.
     */
    public interface ReportStrategy {
        int getTimeIntervalMs();

        int getDistanceIntervalCount();

        boolean isReportOnce();

        boolean isReportEnabled();

        void onReportOnceDone();

    }

    public void setStrategy(ReportStrategy strategy) {
        this.strategy = strategy;
    }
}
