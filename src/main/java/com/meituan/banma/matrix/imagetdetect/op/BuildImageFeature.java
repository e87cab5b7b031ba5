/*
 * Loads an image file as a bitmap, optionally downscaled, and stores its width, height and pixel
 * bytes in the shared FeatureManager under a caller-given feature name and timestamp. execute
 * casts its five arguments without checking them, so it relies on isValidArgs having accepted them
 * first. The format string picks the pixel byte layout. An unknown format still leaves the width
 * and height records behind before returning the default result of -1.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuildImageFeature extends BaseIotFunction {
    /**
     * Hot-patch hook read at the top of every method: when PatchProxy reports support for that
     * method's id, the call and its arguments go to PatchProxy and its result is returned in place
     * of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isValidArgs(Object[] args) {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 11214903)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 11214903)).booleanValue();
        }
        // Needs at least five arguments, and any extra ones are ignored: a non-empty path, a
        // non-empty format, a size from 0 to 1080 inclusive, a non-empty feature name, and a
        // timestamp from 0 to 1800 inclusive. intValue truncates before the range test, so a size
        // of 1080.9 passes as 1080.
        return args != null && args.length >= 5 && (args[0] instanceof String) && !TextUtils.isEmpty((String) args[0]) && (args[1] instanceof String) && !TextUtils.isEmpty((String) args[1]) && (args[2] instanceof Number) && ((Number) args[2]).intValue() >= 0 && ((Number) args[2]).intValue() <= 1080 && (args[3] instanceof String) && !TextUtils.isEmpty((String) args[3]) && (args[4] instanceof Number) && ((Number) args[4]).intValue() >= 0 && ((Number) args[4]).intValue() <= 1800;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 10974289)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 10974289);
        }
        String imagePath = (String) args[0];
        String format = (String) args[1];
        int size = ((Number) args[2]).intValue();
        String featureName = (String) args[3];
        int timestamp = ((Number) args[4]).intValue();
        Bitmap bitmap;
        // A size of 0 loads the image at full resolution, while any positive size asks ImageOps
        // for a scaled load.
        if (size > 0) {
            bitmap = ImageOps.loadScaledBitmap(imagePath, size);
        } else {
            bitmap = ImageOps.loadBitmap(imagePath);
        }
        // Width and height are written before the format is examined, under the name plus a suffix
        // (a feature name "face" gives "face_width" and "face_height"). The int timestamp is
        // widened to long for every record.
        FeatureManager.getInstance().recordFeatureAt(featureName + "_width", Integer.valueOf(bitmap.getWidth()), (long) timestamp);
        FeatureManager.getInstance().recordFeatureAt(featureName + "_height", Integer.valueOf(bitmap.getHeight()), (long) timestamp);
        // The match is exact and case-sensitive, so "rgb" or "RGBA " fall to the default branch.
        switch (format) {
            case "RGBA":
                FeatureManager.getInstance().recordFeatureAt(featureName, ImageOps.toRgbaBytes(bitmap), (long) timestamp);
                // 0 reports success, and the -1 from getDefaultResult reports an unsupported
                // format.
                return Integer.valueOf(0);
            case "RGB":
                FeatureManager.getInstance().recordFeatureAt(featureName, ImageOps.toRgbBytes(bitmap), (long) timestamp);
                return Integer.valueOf(0);
            case "BGR":
                FeatureManager.getInstance().recordFeatureAt(featureName, ImageOps.toBgrBytes(bitmap), (long) timestamp);
                return Integer.valueOf(0);
            default:
                return getDefaultResult();
        }
    }

    @Override
    public Object getDefaultResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9393541)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9393541);
        }
        return Integer.valueOf(-1);
    }

    @Override
    public String getFunctionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3422845)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3422845);
        }
        return "buildImageFeature";
    }
}
