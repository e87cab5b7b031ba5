/*
 * Holds tuning values for a "spit" strategy (satellite counts, acc threshold, GPS validity time
 * and first-entry flags), kept as one lazily built shared instance. The constructor sets built-in
 * defaults, then reads a JSON string from shared preferences and lets parseConfig overwrite some
 * of those fields. saveConfig applies a new JSON object in memory at once and stages the same
 * string for storage, so a later construction loads it again. Every method first asks PatchProxy
 * whether it supports the call; if so, the call goes through accessDispatch and the method's own
 * body is skipped.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SpitStrategy {
    public static final String LOG_TAG = SpitStrategy.class.getSimpleName() + " ";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    public static volatile SpitStrategy instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;

    //是否生效新的换脏策略
    public boolean openNewSpitStrategy;

    public int minSatelliteCount;

    public int usedSatelliteCount;

    public boolean firstSpitEnabled;
    //第一次进入换脏逻辑
    public boolean isFirstForceSpit;

    /**
     * Static, so it holds the last JSON string read or saved by any instance; an empty string
     * means nothing is stored.
     */
    public static String spitStrategyConfig = "";

    public static SpitStrategy getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SpitStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6955617)) {
            return (SpitStrategy) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6955617);
        }

        // Checked twice: the outer test avoids locking once the instance exists, and the inner
        // test stops two threads that both passed the outer test from each constructing one.
        if (instance == null) {
            synchronized (SpitStrategy.class) {
                if (instance == null) {
                    instance = new SpitStrategy(AppContextHolder.getContext());
                }
            }
        }

        return instance;
    }

    public SpitStrategy(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = SpitStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7228329)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7228329);
            return;
        }
        // Defaults are set before any early return, so a null context or missing preferences still
        // leave every field with a usable value.
        enabled = true;
        openNewSpitStrategy = true;
        minSatelliteCount = 4;
        usedSatelliteCount = 4;
        firstSpitEnabled = true;
        isFirstForceSpit = true;
        wifiFilterEnabled = false;
        isFirstAccFilter = false;
        satelliteFilterEnabled = false;
        isFirstGnssFilter = false;
        defaultGpsValidTime = 2000;
        gpsValidTime = 2000;
        defaultAccNum = 150;
        accNum = 150;
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = PreferenceHelper.getSharedPreferences(context.getApplicationContext());
        if (sp == null) {
            return;
        }
        loadFromPreferences(sp);
    }

    private void loadFromPreferences(SharedPreferences sp) {
        Object[] args = {sp};
        ChangeQuickRedirect changeQuickRedirect = SpitStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9804622)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9804622);
            return;
        }
        spitStrategyConfig = sp.getString("spit_strategy_config", "");
        // No stored config, so the defaults stay.
        if ("".equals(spitStrategyConfig)) return;
        JSONObject strategyConfig;
        try {
            strategyConfig = new JSONObject(spitStrategyConfig);
        } catch (JSONException e) {
            // Malformed JSON is logged at level 3, and the defaults stay in place.
            LocateLogUtil.log("spit strategy config json exception", 3);
            return;
        }
        parseConfig(strategyConfig);
    }


    private void parseConfig(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect = SpitStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16247907)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16247907);
            return;
        }
        // Each opt call falls back to its default when the key is missing or unconvertible, so
        // every parse rewrites all seven fields. For example, {"acc_num":200} sets accNum to 200
        // but returns usedSatelliteCount to 4, even if an earlier config had changed it.
        // minSatelliteCount, enabled, firstSpitEnabled, the filter-enabled flags and the default
        // fields are never set here.
        try {
            openNewSpitStrategy = jsonObject.optBoolean("open_new_spit_strategy", true);
            usedSatelliteCount = jsonObject.optInt("used_satellite_count", 4);
            accNum = jsonObject.optInt("acc_num", 150);
            isFirstForceSpit = jsonObject.optBoolean("is_first_force_spit", true);
            isFirstAccFilter = jsonObject.optBoolean("is_first_acc_filter", false);
            isFirstGnssFilter = jsonObject.optBoolean("is_first_gnss_filter", false);

            // Only gpsValidTime changes, so defaultGpsValidTime keeps its constructor value of
            // 2000.
            gpsValidTime = jsonObject.optLong("gps_valid_time", 2000);

        } catch (Exception e) {
            LocateLogUtil.log("parse wifi config exception:" + e.getMessage(), 3);
        }
    }

    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        Object[] args = {jsonObject, editor};
        ChangeQuickRedirect changeQuickRedirect = SpitStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15759524)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15759524);
            return;
        }
        // A null object leaves both memory and the editor untouched.
        if (jsonObject == null) return;
        spitStrategyConfig = jsonObject.toString();
        parseConfig(jsonObject);
        // This only stages the value; the caller must commit or apply the editor for it to
        // persist.
        editor.putString("spit_strategy_config", spitStrategyConfig);
    }


    public boolean wifiFilterEnabled;


    //第一次进入acc换脏逻辑
    public boolean isFirstAccFilter;
    /**
     * Set only in the constructor, so later configs never change it.
     */
    public long defaultGpsValidTime;

    //gps实体类的有效间隔，默认为2S
    public long gpsValidTime;

    public int defaultAccNum;

    //acc阈值
    public int accNum;


    public boolean satelliteFilterEnabled;

    //第一次进入gnss换脏逻辑
    public boolean isFirstGnssFilter;
}
