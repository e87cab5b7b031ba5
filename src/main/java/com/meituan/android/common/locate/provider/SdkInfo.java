/*
 * Holds the app id, channel and SDK version string, plus a base version without the last dotted
 * segment. The shared instance is either replaced by init with a given context or built lazily by
 * getInstance from the application context holder.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SdkInfo {
  public static ChangeQuickRedirect changeQuickRedirect;

  public String appId;
  public String channel;
  public String version;
  public String baseVersion;

  public static volatile SdkInfo instance;

  public SdkInfo(Context context) {
    Object[] params = {context};
    ChangeQuickRedirect redirect = SdkInfo.changeQuickRedirect;
    if (PatchProxy.isSupport(params, this, redirect, 181774)) {
      PatchProxy.accessDispatch(params, this, redirect, 181774);
      return;
    }
    // A null context or a null AppInfo leaves every field null, so getVersion then returns null.
    if (context == null) {
      return;
    }

    AppInfo info = AppInfo.getInstance(context);
    if (info == null) {
      return;
    }

    // appId is read from a static field of AppInfo, while channel comes from the instance.
    this.appId = AppInfo.appId;
    this.channel = info.channel;
    this.version = "2.41" + ".13" + "-qishou";

    // 去掉最后一段版本号
    try {
      // For 2.41.13-qishou the last dot sits before 13-qishou, giving 2.41; with no dot the index
      // is -1, substring throws and the full version is used.
      int index = version.lastIndexOf(".");
      baseVersion = version.substring(0, index);
    } catch (Throwable e) {
      baseVersion = version;
    }

  }

  public static void init(Context context) {
    Object[] params = {context};
    ChangeQuickRedirect redirect = SdkInfo.changeQuickRedirect;
    if (PatchProxy.isSupport(params, null, redirect, 12673847)) {
      PatchProxy.accessDispatch(params, null, redirect, 12673847);
      return;
    }
    // Overwrites any existing instance without locking.
    instance = new SdkInfo(context);
  }

  public static SdkInfo getInstance() {
    Object[] params = new Object[0];
    ChangeQuickRedirect redirect = SdkInfo.changeQuickRedirect;
    if (PatchProxy.isSupport(params, null, redirect, 526251)) {
      return (SdkInfo) PatchProxy.accessDispatch(params, null, redirect, 526251);
    }
    if (instance == null) {
      synchronized (SdkInfo.class) {
        if (instance == null) {
          Context context = AppContextHolder.getContext();
          instance = new SdkInfo(context);
        }
      }
    }
    return instance;
  }

  public String getVersion() {
    return version;
  }
}
