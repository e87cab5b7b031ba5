/*
 * Detects HarmonyOS by checking the manufacturer, then asking a Huawei system class for its OS
 * brand through reflection.
 */
package com.meituan.android.upgrade.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OsBrandUtils {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static boolean isHarmonyOs() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // Robust hot-patch hook: a patch, if present, replaces this method's body.
    if (PatchProxy.isSupport(args, null, redirect, 2010787)) {
      return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 2010787)).booleanValue();
    } else if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
      return false;
    } else {
      try {
        Class<?> cls = Class.forName("com.huawei.system.BuildEx");
        // The match ignores case, so "HARMONY" also counts.
        return "harmony".equalsIgnoreCase(cls.getMethod("getOsBrand").invoke(cls).toString());
      } catch (Exception e) {
        // Any failure, such as a missing class or method or a null brand, yields false.
        return false;
      }
    }
  }
}
