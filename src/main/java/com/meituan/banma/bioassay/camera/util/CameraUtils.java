/*
 * Static helpers around the legacy android.hardware.Camera API and the device: they check for
 * camera hardware, pick a camera id, filter flash modes, build timestamped output paths and darken
 * a color. Every method first asks PatchProxy.isSupport with the shared changeQuickRedirect field.
 * When that answers true, the method returns the result of PatchProxy.accessDispatch in place of
 * its own body. No method keeps state between calls apart from that field.
 */
package com.meituan.banma.bioassay.camera.util;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only when both Build.BRAND and Build.MANUFACTURER equal "chromium", ignoring case; a
     * match on just one of them gives false.
     */
    public static boolean isChromium() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12846910)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12846910)).booleanValue();
        }
        return Build.BRAND.equalsIgnoreCase("chromium") && Build.MANUFACTURER.equalsIgnoreCase("chromium");
    }

    /**
     * A null directory falls back to the private cache directory. The name is the current millis
     * plus suffix as given, e.g. "<millis>.jpg". Only the path is built and no file is created. Two
     * calls in the same millisecond with the same suffix get the same path.
     */
    public static File createTimestampedFile(@NonNull Context context, @Nullable String dirPath, String suffix) {
        if (PatchProxy.isSupport(new Object[]{context, dirPath, suffix}, null, changeQuickRedirect, 4141888)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, dirPath, suffix}, null, changeQuickRedirect, 4141888);
        }
        if (dirPath == null) {
            dirPath = FileUtils.getCacheDirectory(context);
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        File file = new File(dirPath);
        // Unlike the file, the directory itself is created here when it does not exist yet.
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, timestamp + suffix);
    }

    public static boolean hasCamera(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14573610)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14573610)).booleanValue();
        }
        // True if the device declares either a rear or a front camera; one of the two is enough.
        return context.getPackageManager().hasSystemFeature("android.hardware.camera") || context.getPackageManager().hasSystemFeature("android.hardware.camera.front");
    }

    public static int getCameraCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 557005)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 557005)).intValue();
        }
        return Camera.getNumberOfCameras();
    }

    /**
     * The id of the camera a liveness check uses: the front camera, else the back one, else -1.
     */
    public static int getCameraId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4417303)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4417303)).intValue();
        }
        int backId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The one CameraInfo is refilled for each id. backId keeps the first id seen, whatever its
        // facing, and a front camera still wins because it returns at once. Cameras 0 back and 1
        // front give 1, two back cameras give 0, and no cameras give -1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
            if (backId == -1) {
                backId = i;
            }
        }
        return backId;
    }

    public static List<String> getFlashModes(Context context, Camera.Parameters parameters) {
        List<String> supportedFlashModes;
        if (PatchProxy.isSupport(new Object[]{context, parameters}, null, changeQuickRedirect, 172035)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, parameters}, null, changeQuickRedirect, 172035);
        }
        ArrayList arrayList = new ArrayList();
        // The result is empty when the device lacks the flash feature, when the parameters report
        // no modes (null), or when "off" is the only mode. E.g. ["off"] gives [] while
        // ["off","torch"] gives both. The modes are copied into a new list.
        if (context.getPackageManager().hasSystemFeature("android.hardware.camera.flash") && (supportedFlashModes = parameters.getSupportedFlashModes()) != null && (supportedFlashModes.size() != 1 || !supportedFlashModes.get(0).equals("off"))) {
            arrayList.addAll(supportedFlashModes);
        }
        return arrayList;
    }

    @ColorInt
    public static int darken(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, null, changeQuickRedirect, 9341595)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, null, changeQuickRedirect, 9341595)).intValue();
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness drops, by a fifth: a value of 1.0 becomes 0.8, and hue and saturation
        // stay. The one-argument HSVToColor returns an opaque color, so any alpha in the input is
        // lost.
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(hsv);
    }
}
