/*
 * Throttles requests per URL path using a config stored in multi-process preferences. The config
 * is JSON under "ConfigKey". init must run first, because loadConfig reads through prefs.
 * applyConfig turns the config into path-to-interval rules on the singleton. checkRequest compares
 * the current time with the last time stored by recordRequest and returns 0 (not limited), 1
 * (pass) or 2 (interrupt). Rules act only while endTime lies ahead of now by less than 7200
 * seconds.
 */
package com.meituan.banma.base.net.frequencyControl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.banma.base.net.time.TimeManager;

import java.util.HashMap;
import java.util.Map;

public class FrequencyController {

    public static final String TAG = "a";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile FrequencyController instance;

    public PreferenceStore prefs;

    /**
     * Seconds, compared against currentTimeSeconds.
     */
    public long endTime;

    /**
     * Interval rules in seconds, keyed by URL exactly as given in the config.
     */
    public Map<String, Integer> urlIntervals;
    /**
     * Last recorded request time in seconds, keyed by normalized path; applyConfig leaves it
     * untouched.
     */
    public Map<String, Long> lastRequestTimes;

    public FrequencyController() {
        urlIntervals = new HashMap<>();
        lastRequestTimes = new HashMap<>();
    }

    public static FrequencyController getInstance() {
        if (instance == null) {
            synchronized (FrequencyController.class) {
                if (instance == null) {
                    instance = new FrequencyController();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        prefs = SharePreferencesProvider.getPreferences(context, "RequestControlModule", Context.MODE_MULTI_PROCESS);
        loadConfig();
    }

    public void loadConfig() {
        // With the empty default, Gson returns null and applyConfig keeps the current rules.
        String configJson = prefs.getString("ConfigKey", "");
        try {
            FrequencyConfig config = new Gson().fromJson(configJson, FrequencyConfig.class);
            applyConfig(config);
        } catch (JsonParseException e) {
            // a malformed stored config is ignored
        }
    }

    public void applyConfig(FrequencyConfig config) {
        if (null == config) {
            return;
        }
        // Old rules are dropped before the new ones load, but recorded request times survive.
        urlIntervals.clear();
        endTime = config.endTime;
        if (config.freqControlUrls == null || config.freqControlUrls.isEmpty()) {
            return;
        }
        for (FrequencyConfig.FreqControlUrl freqControlUrl : config.freqControlUrls) {
            // A duplicate url keeps the later interval. Lookups use normalizeUrl, so only entries
            // already written as "/path" with no trailing slash can match.
            urlIntervals.put(freqControlUrl.url, freqControlUrl.interval);
        }
    }

    public long getEndTime() {
        return endTime;
    }

    private Integer getInterval(String url) {
        return urlIntervals.get(url);
    }

    private Long getLastRequestTime(String url) {
        return lastRequestTimes.get(url);
    }

    /**
     * Returns 0 when the request is not limited, 1 when it may pass and 2 when it is interrupted.
     */
    public static int checkRequest(String url) {
        if (!isWithinControlWindow()) {
            Logger2.debug(TAG, "request=>", url, " result normal, reason=>out of end time", "end time=>" + getInstance().getEndTime(), "now=>" + currentTimeSeconds());
            return 0;
        }
        String normalizedUrl = normalizeUrl(url);
        FrequencyController controller = getInstance();
        Integer interval = controller.getInterval(normalizedUrl);
        if (interval == null) {
            Logger2.debug(TAG, "request=>", url, " result normal, reason=>request not in limit rules", "end time=>" + getInstance().getEndTime(), "now=>" + currentTimeSeconds());
            return 0;
        }
        // A path with a rule but no recordRequest call yet always passes.
        Long lastRequestTime = controller.getLastRequestTime(normalizedUrl);
        if (lastRequestTime == null) {
            Logger2.debug(TAG, "request=>", url, " result pass, reason=>first request", "end time=>" + getInstance().getEndTime(), "now=>" + currentTimeSeconds());
            return 1;
        }
        // Example: interval 10 and last request at 100. At now 111, 101 > 100 passes. At now 110,
        // 100 is not greater than 100, so the request is interrupted.
        if (currentTimeSeconds() - interval > lastRequestTime) {
            Logger2.debug(TAG, "request=>", url, " result pass, reason=>frequency check pass", "end time=>" + getInstance().getEndTime(), "now=>" + currentTimeSeconds());
            return 1;
        }
        Logger2.debug(TAG, "request=>", url, " result interrupt, reason=>frequency check not pass", "end time=>" + getInstance().getEndTime(), "now=>" + currentTimeSeconds());
        return 2;
    }

    public void recordRequest(String url) {
        url = normalizeUrl(url);
        // Records every call, whether or not a rule exists for the path.
        lastRequestTimes.put(url, currentTimeSeconds());
    }

    private static boolean isWithinControlWindow() {
        FrequencyController controller = getInstance();
        // Example: endTime = now + 3600 is inside the window. now + 7200, or any endTime not after
        // now, is outside, so checkRequest returns 0.
        return currentTimeSeconds() < controller.endTime && controller.endTime - currentTimeSeconds() < 7200;
    }

    public void reset() {
        endTime = 0;
        lastRequestTimes.clear();
        urlIntervals.clear();
    }

    private static long currentTimeSeconds() {
        // Integer division turns the millisecond clock into whole seconds.
        return TimeManager.currentTime() / 1000;
    }

    @SuppressWarnings("all")
    private static String normalizeUrl(String url) {
        // Null or empty input maps to "", which matches no rule.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: "api/x/" becomes "/api/x". Only one trailing slash is removed, and "/" becomes
        // "".
        if (sb.charAt(0) != '/') {
            sb.insert(0, '/');
        }
        if (sb.charAt(sb.length() - 1) == '/') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
