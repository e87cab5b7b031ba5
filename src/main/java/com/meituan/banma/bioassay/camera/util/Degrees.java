package com.meituan.banma.bioassay.camera.util;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Degrees {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the display's rotation constant 0..3 to degrees; any other value gives 0.
     */
    public static int getDisplayRotation(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14837459)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14837459);
        }
        switch (((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Angle of i measured from i2, folded into 0..360. When i2 is 90 or 270 and z is set, the
     * result is turned a further 180. E.g. i=90, i2=270, z=false: 90-270=-180, which gives 180;
     * with z=true it gives 0.
     */
    public static int getRelativeRotation(int i, int i2, boolean z) {
        int i3;
        int i4 = 0;
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14421828)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14421828)).intValue();
        }
        if (isVertical(i2)) {
            i4 = 1;
        }
        // Zero is subtracted as 360, which normalizes to the same result: 90-360=-270 gives 90, as
        // 90-0 does.
        if (i2 == 0) {
            i3 = 360;
        } else {
            i3 = i2;
        }
        int normalizeDegrees = normalizeDegrees(i - i3);
        // The half turn is applied only to a 90 or 270 second angle.
        if (i4 == 0 || !z) {
            return normalizeDegrees;
        }
        return getOppositeDegrees(normalizeDegrees);
    }

    /**
     * Adds a half turn to a right angle; 360 counts as 0, and any other input gives 0.
     */
    public static int getOppositeDegrees(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 12108052)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 12108052)).intValue();
        }
        switch (i) {
            case 0:
            case 360:
                return 180;
            case 90:
                return 270;
            case 180:
                return 0;
            case 270:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Shifts by whole turns into 0..360. Exactly 360 becomes 0; e.g. -90 gives 270 and 450 gives
     * 90.
     */
    private static int normalizeDegrees(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 3394706)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 3394706)).intValue();
        } else if (i == 360) {
            return 0;
        } else {
            if (i > 360) {
                do {
                    i -= 360;
                } while (i > 360);
                return i;
            } else if (i >= 0) {
                return i;
            } else {
                do {
                    i += 360;
                } while (i < 0);
                return i;
            }
        }
    }

    /**
     * True only for exactly 90 or 270; unnormalized values such as -90 are false.
     */
    private static boolean isVertical(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 2131494)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 2131494)).booleanValue();
        } else if (i == 90 || i == 270) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts 360 as well as 0 and 180, since callers may pass an unnormalized full turn.
     */
    public static boolean isHorizontal(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 8929517)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 8929517)).booleanValue();
        } else if (i == 0 || i == 180 || i == 360) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Source retention only: marks int parameters as degrees and is gone from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DegreeUnits {
    }
}
