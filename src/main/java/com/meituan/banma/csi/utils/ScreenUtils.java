/*
 * Screen helpers built on the application context's DisplayMetrics: density, dp-to-pixel
 * conversion, screen size and height, and whether any display is on. Density is read once and
 * cached in a static field, while size and height read the metrics again on each call. isScreenOn
 * uses the context it is given instead of the application context.
 */
package com.meituan.banma.csi.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached display density; 0 means it has not been read yet.
     */
    public static float density;

    private static Context getAppContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3801086)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3801086);
        }
        return AppContext.getContext();
    }

    public static float getDensity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13053305)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13053305)).floatValue();
        }
        // A real density is positive, so 0 marks the uncached state; once set, the cached value is
        // returned even if the display density later changes.
        if (density == 0) {
            density = getAppContext().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(dp)}, null, changeQuickRedirect, 3333799)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Float.valueOf(dp)}, null, changeQuickRedirect, 3333799)).intValue();
        }
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28 px; for -10 dp, -27.5 plus 0.5 truncates to -27.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static Point getScreenSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 936815)) {
            return (Point) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 936815);
        }
        DisplayMetrics metrics = getAppContext().getResources().getDisplayMetrics();
        // A new Point is built on each call, so callers may modify it.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenHeight() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6552409)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6552409)).intValue();
        }
        return getScreenSize().y;
    }

    public static boolean isScreenOn(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3633520)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3633520)).booleanValue();
        }
        try {
            // Returns true as soon as any display is in a state other than STATE_OFF; no displays,
            // or any exception such as one from a null context, give false.
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.debug(ScreenUtils.class.getSimpleName(), e);
        }
        return false;
    }
}
