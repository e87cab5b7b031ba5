/*
 * Collects device descriptors for metrics: display size and density from the system Resources,
 * manufacturer and brand from Build, the ABI list and a 32/64-bit classification, the CPU
 * "Features" line of /proc/cpuinfo, a root check that probes two su paths, and the size of the
 * app's reference profile. Display and vendor values are cached lazily in public string fields, so
 * later calls return the same string. Every method first offers its call to PatchProxy under its
 * own id and returns the dispatched result when isSupport reports one.
 */
package com.meituan.metrics.sys;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DeviceInfo2 {

    /**
     * Static, so it is shared by all instances and read by each method's PatchProxy check before
     * the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields act as lazy caches: a getter reloads its field when the value is null or empty,
     * and returns a non-empty value as is, including one a caller assigned directly.
     */
    public String manufacturer;
    public String screenWidth;
    public String screenHeight;
    public String density;
    public String brand;

    public String getScreenHeight() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 313)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 313);
        }
        if (TextUtils.isEmpty(screenHeight)) {
            // Concatenating with an empty string turns the int pixel count into text, e.g. 2340
            // becomes "2340"; after that the cached string is returned without asking the display
            // again.
            screenHeight = "" + Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public String getScreenWidth() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14616562)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14616562);
        }
        if (TextUtils.isEmpty(screenWidth)) {
            screenWidth = "" + Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public String getScreenDensity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1784244)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1784244);
        }
        if (TextUtils.isEmpty(density)) {
            // Density is a float, so a value of 2.75 is cached as "2.75".
            density = "" + Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    public String getManufacturer() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10545396)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10545396);
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public String[] getSupportedAbis() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9306538)) {
            return (String[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9306538);
        }
        // SUPPORTED_ABIS exists from API 21 on; older devices get a two-entry array built from the
        // primary and secondary ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS;
        } else {
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
    }

    public int getCpuBitness() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13847980)) {
            return (int) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13847980);
        }
        // Only SUPPORTED_64_BIT_ABIS is consulted, so below API 21 the result is 32 whatever the
        // hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return 64;
        }
        return 32;
    }

    public String getCpuFeatures() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8618917)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8618917);
        }
        String feature = "unknown";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String currentLine;
            // The loop stops at the first line containing "Features"; if no line matches,
            // currentLine ends as null, the check below skips it, and "unknown" is returned.
            while ((currentLine = bufferedReader.readLine()) != null) {
                if (currentLine.contains("Features")) {
                    break;
                }
            }
            if (!TextUtils.isEmpty(currentLine)) {
                // Only the text between the first and second colon is kept and trimmed, e.g.
                // "Features : fp asimd" gives "fp asimd".
                String[] strings = currentLine.split(":");
                if (strings.length > 1) {
                    feature = strings[1].trim();
                }
            }
        } catch (Throwable ignored) {
        } finally {
            CloseUtils.closeQuietly(bufferedReader);
        }
        return feature;
    }

    public String getBrand() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1680077)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1680077);
        }
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public boolean isRooted() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9568613)) {
            return (boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9568613);
        }
        // Only these two paths are probed, and a file counts only if it both exists and is
        // executable by this process.
        File su = new File("/system/bin/su");
        if (su.exists() && su.canExecute()) {
            return true;
        }
        su = new File("/system/xbin/su");
        return su.exists() && su.canExecute();
    }

    public static long getPrimaryProfileSize(Context context) {
        Object[] args = new Object[]{context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16521462)) {
            return (long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16521462);
        }
        File primaryProfile;
        // The profile is looked up as /data/misc/profiles/ref/<package name>/primary.prof; -1
        // means exists() reported no such file, otherwise the length is in bytes.
        File profileDir = new File("/data/misc/profiles/ref/", context.getPackageName());
        primaryProfile = new File(profileDir, "primary.prof");
        if (!primaryProfile.exists()) {
            return -1;
        }
        return primaryProfile.length();
    }
}
