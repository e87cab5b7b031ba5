/*
 * Registers four timing-tracker settings in ConfigStore under one horn key, then answers, per
 * bundle name, whether staged timing should be tracked for openUrl, setResult and
 * onActivityResult. The constructor registers an enable flag and three whitelists, each with a
 * default. Each shouldTrack method then reads the flag and its matching list back from
 * ConfigStore.instance. Every method first hands the call to the patch redirect when it supports
 * it, skipping the local body.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class TimingTrackerConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Built when the class is initialized, so the four registrations run at that point; constructing
   * another instance would register them again.
   */
  public static TimingTrackerConfig instance = new TimingTrackerConfig();

  public TimingTrackerConfig() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When a redirect supports this call, it replaces the whole constructor and nothing is
    // registered.
    if (PatchProxy.isSupport(args, this, redirect, 8822629)) {
      PatchProxy.accessDispatch(args, this, redirect, 8822629);
      return;
    }
    // All four entries share one options instance
    ConfigOptions configOptions = createConfigOptions();
    // Each whitelist default holds one bundle name. The type is the raw ArrayList.class, which is
    // why the readers cast stored values to ArrayList.
    registerConfig(
        "openUrlWhiteList",
        ArrayList.class,
        new ArrayList(Collections.singleton("rn_hotel_hotelchannel-homepage")),
        "openUrl 开启分阶段耗时打点",
        configOptions);
    registerConfig(
        "setResultWhiteList",
        ArrayList.class,
        new ArrayList(Collections.singleton("rn_hotel_hotel-city")),
        "setResult 开启分阶段耗时打点",
        configOptions);
    registerConfig(
        "onActivityResultWhiteList",
        ArrayList.class,
        new ArrayList(Collections.singleton("rn_hotel_hotelchannel-homepage")),
        "onActivityResult 开启分阶段耗时打点",
        configOptions);
    registerConfig(
        "enableTimingTracker",
        Boolean.class,
        Boolean.valueOf(true),
        "开启分阶段耗时打点",
        configOptions);
  }

  /**
   * The horn key is fixed here, so every entry registered through this method is grouped under the
   * same remote key.
   */
  private void registerConfig(
      String configKey,
      Type configType,
      Object defaultValue,
      String desc,
      ConfigOptions configOptions) {
    Object[] args = {configKey, configType, defaultValue, desc, configOptions};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 15244950)) {
      PatchProxy.accessDispatch(args, this, redirect, 15244950);
      return;
    }
    String hornKey = "mrn_bridge_timing_tracker_android";
    ConfigStore.register(
        configKey,
        configType,
        defaultValue,
        hornKey,
        desc,
        configOptions
    );
  }

  public boolean shouldTrackOpenUrl(String bundleName) {
    Object[] args = {bundleName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4741410)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 4741410);
    }
    // The whitelist is read only when the flag is true. A stored value of another type would make
    // the cast throw ClassCastException.
    return ((Boolean) ConfigStore.instance.get("enableTimingTracker")).booleanValue() && ((ArrayList) ConfigStore.instance.get("openUrlWhiteList")).contains(bundleName);
  }

  public boolean shouldTrackSetResult(String bundleName) {
    Object[] args = {bundleName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 15999675)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 15999675);
    }
    // With the default values, only rn_hotel_hotel-city returns true here.
    return ((Boolean) ConfigStore.instance.get("enableTimingTracker")).booleanValue() && ((ArrayList) ConfigStore.instance.get("setResultWhiteList")).contains(bundleName);
  }

  public boolean shouldTrackActivityResult(String bundleName) {
    Object[] args = {bundleName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 105312)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 105312);
    }
    // By default this list holds the same bundle as openUrlWhiteList.
    return ((Boolean) ConfigStore.instance.get("enableTimingTracker")).booleanValue() && ((ArrayList) ConfigStore.instance.get("onActivityResultWhiteList")).contains(bundleName);
  }

  private ConfigOptions createConfigOptions() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14277787)) {
      return (ConfigOptions) PatchProxy.accessDispatch(args, this, redirect, 14277787);
    }
    ConfigOptions configOptions = ConfigOptionsFactory.create();
    // The factory's options come back with enabled cleared. All four registrations share this one
    // object, so a change to it applies to every entry.
    configOptions.enabled = false;
    return configOptions;
  }
}
