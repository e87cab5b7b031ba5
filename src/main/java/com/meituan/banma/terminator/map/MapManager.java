/*
 * Provides one shared MapManager through the holder idiom and initialises the map SDK once per
 * process. init ignores its Application argument and uses the global AppContext.
 */
package com.meituan.banma.terminator.map;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

public class MapManager {
  public boolean initialized;
  
  public static MapManager getInstance() {
    return Holder.instance;
  }

  private static class Holder {
    public static MapManager instance = new MapManager();
  }

  public MapManager() {
    initialized = false;
  }

  public void init(Application application) {
    initSdk();
  }

  public void initSdk() {
    if (initialized) {
      return;
    }
    // The flag is set before the SDK call, so a failing initMapSDK is not retried on later calls.
    initialized = true;
    MapsInitializer.initMapSDK(
        AppContext.getContext(), 
        3,
        359, 
        AppInfo2.getChannel(), 
        null);
    LogUtils2.debug("MapManager", (Object) "map sdk init success");
  }
}
