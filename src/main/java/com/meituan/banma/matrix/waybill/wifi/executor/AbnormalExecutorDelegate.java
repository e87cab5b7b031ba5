/*
 * Wraps another WifiExecutor and screens each scan before passing it on. An empty scan list is
 * rejected with a negative result code and reported as a judge error. A scan identical to the
 * previous one, once unchanged for longer than the configured cache threshold, is rejected and
 * reported the same way. Any other scan goes to the wrapped executor. The only state is the last
 * distinct scan list and the time it was first seen, and prepare and release are forwarded
 * unchanged.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;
import android.util.ArrayMap;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.wifi.WifiUtils;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.exception.WaybillException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常场景判定分类
 */
public class AbnormalExecutorDelegate extends WifiExecutor {
    public WifiExecutor delegate;
    /**
     * Copy of the most recent scan that differed from its predecessor. lastScanTime is the
     * corrected time at which that scan first appeared, so a repeating scan keeps the older
     * timestamp.
     */
    public List<ScanResult> lastScanResults;
    public long lastScanTime;

    public AbnormalExecutorDelegate(WifiExecutor delegate) {
        lastScanResults = new ArrayList<>();
        lastScanTime = 0;
        this.delegate = delegate;
    }

    @Override
    public void prepare() throws WaybillException {
        delegate.prepare();
    }

    @Override
    public ExecutorResult execute(List<ScanResult> input) throws WaybillException {
        boolean sameScan = isSameScan(lastScanResults, input);
        if (!sameScan) {
            lastScanResults.clear();
            lastScanResults.addAll(input);
            lastScanTime = TimeSync.getCorrectedTime();
        }

        // The config value is in seconds. For example, 30 gives 30000 ms, so an identical scan is
        // flagged as cache once more than 30 s have passed since it first appeared.
        int threshold = IotConfigModel.getInstance().poiDetectConfig.WIFI_JUDGE_CACHE_THRESHOLD * 1000;
        boolean cacheFlag = !input.isEmpty() && sameScan && TimeSync.getCorrectedTime() - lastScanTime > threshold;

        if (input.isEmpty()) {
            Logger2.debug("smartdevice->AbnormalExecutorDelegate", "扫描列表为空");
            reportJudgeError("empty");
            // The codes -1 (empty) and -2 (cache) are neither STATE_IN nor STATE_OUT, so callers
            // can tell rejected scans from real judgements.
            return new ExecutorResult(-1);
        }

        if (cacheFlag) {
            Logger2.debug("smartdevice->AbnormalExecutorDelegate", "扫描列表为缓存");
            reportJudgeError("cache");
            return new ExecutorResult(-2);
        }

        return delegate.execute(input);
    }

    private boolean isSameScan(List<ScanResult> a, List<ScanResult> b) {
        // Compares BSSID-to-signal-level pairs regardless of order; lists of different sizes never
        // match.
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        Map<String, Integer> map = new HashMap<>();
        for (ScanResult scanResult : a) {
            map.put(scanResult.BSSID, scanResult.level);
        }

        for (ScanResult scanResult : b) {
            Integer integer = map.get(scanResult.BSSID);
            if (integer == null || !integer.equals(scanResult.level)) {
                return false;
            }
        }
        return true;
    }

    private void reportJudgeError(String judgeType) {
        if (!IotConfigModel.getInstance().isJudgeMonitorOn()) {
            return;
        }
        Map<String, Object> tags = new ArrayMap<>();
        tags.put("judgeType", judgeType);
        tags.put("deviceType", AppConstants.deviceType);
        tags.put("wifiScanSwitch", WifiUtils.isWifiScanAlwaysAvailable() ? 1 : 0);
        IotEngineMonitorNew.getInstance().incrementEventCount("iotWiFiJudgeError", tags);
    }

    @Override
    public void release() {
        delegate.release();
    }
}
