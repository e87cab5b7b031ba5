/*
 * Converts display rotations to angles in degrees and compares angles. It reads the current
 * display rotation, measures one angle against a reference, turns an angle by half a turn and
 * sorts angles into vertical or horizontal. getRelativeRotation chains isVertical,
 * normalizeDegrees and getOppositeDegrees. Each method first defers to PatchProxy when it reports
 * support for that call.
 */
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

    public static int getDisplayRotation(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14837459)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14837459);
        }
        // Any rotation code outside the four Surface constants falls through to 0.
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
     * Angle of degrees measured from referenceDegrees, folded into 0..360. When referenceDegrees
     * is 90 or 270 and frontFacing is set, the result is turned a further 180. E.g. degrees=90,
     * referenceDegrees=270, frontFacing=false: 90-270=-180, which gives 180; with
     * frontFacing=true it gives 0.
     */
    public static int getRelativeRotation(int degrees, int referenceDegrees, boolean frontFacing) {
        int subtracted;
        int vertical = 0;
        // frontFacing travels to the dispatcher as a Byte of 1 or 0.
        Object[] objArr = {Integer.valueOf(degrees), Integer.valueOf(referenceDegrees), new Byte(frontFacing ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14421828)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14421828)).intValue();
        }
        if (isVertical(referenceDegrees)) {
            vertical = 1;
        }
        // A reference of 0 is subtracted as 360; after folding, this gives the same as subtracting
        // 0, e.g. 90-360=-270 folds to 90.
        if (referenceDegrees == 0) {
            subtracted = 360;
        } else {
            subtracted = referenceDegrees;
        }
        int normalizeDegrees = normalizeDegrees(degrees - subtracted);
        if (vertical == 0 || !frontFacing) {
            return normalizeDegrees;
        }
        return getOppositeDegrees(normalizeDegrees);
    }

    /**
     * Turns a right angle by 180: 90 gives 270, 270 gives 90, 180 gives 0, and both 0 and 360 give
     * 180. Any other value, such as 45, gives 0.
     */
    public static int getOppositeDegrees(int degrees) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 12108052)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 12108052)).intValue();
        }
        switch (degrees) {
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
     * Folds an angle by whole turns, one loop pass per turn. 360 becomes 0, and negatives rise
     * until they are no longer below 0, so -360 gives 0 and -90 gives 270. Values above 360 drop
     * only until they are no longer above 360, so 450 gives 90 but 720 gives 360.
     */
    private static int normalizeDegrees(int degrees) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 3394706)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 3394706)).intValue();
        } else if (degrees == 360) {
            return 0;
        } else {
            if (degrees > 360) {
                do {
                    degrees -= 360;
                } while (degrees > 360);
                return degrees;
            } else if (degrees >= 0) {
                return degrees;
            } else {
                do {
                    degrees += 360;
                } while (degrees < 0);
                return degrees;
            }
        }
    }

    /**
     * Only exact 90 and 270 count; inputs such as 450 or -90 are not folded first.
     */
    private static boolean isVertical(int degrees) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 2131494)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 2131494)).booleanValue();
        } else if (degrees == 90 || degrees == 270) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 360 counts as horizontal alongside 0 and 180; an angle such as 45 is neither horizontal nor
     * vertical.
     */
    public static boolean isHorizontal(int degrees) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 8929517)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(degrees)}, null, changeQuickRedirect, 8929517)).booleanValue();
        } else if (degrees == 0 || degrees == 180 || degrees == 360) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Kept only in source; it declares no members and no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DegreeUnits {
    }
}
