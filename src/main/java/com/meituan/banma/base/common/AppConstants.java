/*
 * Keeps device and app facts in static fields for the rest of the base library. init reads the
 * display metrics and the package version from a context and copies them into several alias
 * fields. The getters take the context from here or from AppContext, the id from UUIDInitializer,
 * and build the download path from that context.
 */
package com.meituan.banma.base.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.uuid.UUIDInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * App and device facts read once from the application (AppContext.registerAgent calls init). The
 * device fields are set when the class loads; the app fields stay empty until init.
 */
public class AppConstants {
    /**
     * Patch hook used by the methods below: when PatchProxy.isSupport accepts a call,
     * accessDispatch handles it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Device
    public static String brand = Build.BRAND;
    /**
     * Each alias holds the same Build value, fixed when the class loads.
     */
    public static String deviceBrand = Build.BRAND;
    public static String DEVICE_BRAND = Build.BRAND;
    public static String model = Build.MODEL;
    public static String deviceType = Build.MODEL;
    public static String DEVICE_TYPE = Build.MODEL;
    public static String deviceVersion = Build.VERSION.RELEASE;
    public static String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * Zero until init reads the display metrics; the screen sizes are in pixels.
     */
    public static float density;
    public static float scaledDensity;
    public static int screenWidth;
    public static int screenHeight;

    // App
    public static String versionName = "";
    /**
     * Copies of versionName, written only by init.
     */
    public static String version = "";
    public static String appVersion = "";
    public static String APP_VERSION = "";
    public static int versionCode;
    /** 1 is the crowdsource app, any other value the homebrew (own riders) app. */
    public static int appType;
    /**
     * init copies appType here, so appType must be set before init for the two to agree.
     */
    public static int APP_TYPE;
    /** 1 reports monitor data at the short intervals. */
    public static int reportMode;
    public static String MRN_HOST = "banma";
    public static int MRN_VERSION;
    public static int appId;
    public static String unionid = "";
    public static Context appContext;

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13992509)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13992509);
            return;
        }
        // The application context is kept instead of the caller's, so a passed Activity is not
        // held by this static field.
        appContext = context.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        try {
            // If the lookup throws, the error is logged and versionName and versionCode keep their
            // previous values, "" and 0 on a first call.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger2.error("AppConstants", e);
        }
        // The aliases are copied after the try block, so they match versionName even when the
        // lookup failed.
        version = versionName;
        appVersion = versionName;
        APP_VERSION = versionName;
        APP_TYPE = appType;
        MRN_VERSION = versionCode;
    }

    public static Context getAppContext() {
        // Before init the context comes from the registered AppInfo agent; with neither set this
        // returns null.
        return appContext != null ? appContext : AppContext.getContext();
    }

    public static String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1715618)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1715618);
        }
        return UUIDInitializer.getInstance().getUUID();
    }

    /** The device id is the app's UUID. */
    public static String getDeviceId() {
        return getUuid();
    }

    /** Empty until something sets unionid. */
    public static String getUnionid() {
        return unionid;
    }

    public static int getAppId() {
        return appId;
    }

    /** Folder for downloaded packages: the app's external downloads folder, else its files folder. */
    public static String getDownloadDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14572038)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14572038);
        }
        Context context = getAppContext();
        // getExternalFilesDir returns null when shared storage is not available; the path is then
        // a download folder inside the app's private files folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }
}
