/*
 * Exposes a family of pixel-format conversions as one script-callable operation. The first
 * argument names the conversion, the second carries the pixels as bytes or doubles, and the last
 * two give width and height. validateArgs checks the argument count and types. execute turns the
 * pixel data into a byte array, wraps it in a ByteBuffer, hands it to the matching ImageOps
 * routine and returns the array behind that routine's result. validateArgs, execute and getOpName
 * each first ask PatchProxy whether a redirect is registered under their numeric id, and if so
 * return the dispatched result instead.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

/**
 * _mtnn_XXXToXXX(convertType, imgData, width, height)
 */
public class ColorConvertOp extends BaseIotFunction {
    @Override
    public boolean validateArgs(Object[] args) {
        // When PatchProxy.isSupport reports a redirect for this method id on changeQuickRedirect,
        // the dispatched value replaces the local check entirely.
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 12314907)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 12314907);
        }
        // Accepts exactly four arguments: a String conversion name, pixel data as double[] or
        // byte[], and two Numbers. The name itself is not checked here, so an unknown name passes
        // and later makes execute return null.
        return !(args == null || args.length != 4 || !(args[0] instanceof String) || (!(args[1] instanceof double[]) && !(args[1] instanceof byte[])) || !(args[2] instanceof Number) || !(args[3] instanceof Number));
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 2993972)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 2993972);
        }
        // The casts below assume the shapes validateArgs accepts; any other argument type throws
        // ClassCastException here.
        String type = (String) args[0];
        byte[] imgData;
        // A byte[] is used as is, so ByteBuffer.wrap shares it with the conversion call rather
        // than copying it; double[] input goes through ArrayConverter first.
        if (args[1] instanceof byte[]) {
            imgData = (byte[]) args[1];
        } else {
            imgData = ArrayConverter.doublesToBytes((double[]) args[1]);
        }
        // intValue truncates fractional sizes, so a width of 640.9 becomes 640.
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();

        // Matching a String switch uses equals, so the name must match a case exactly, including
        // letter case; "rgbToGray", for example, falls through to default.
        switch (type) {
            case "RGBToGray":
                // array() returns the whole backing array of the returned buffer, ignoring its
                // position and limit, and throws if that buffer has no accessible array.
                return ImageOps.INSTANCE.rgbToGray(ByteBuffer.wrap(imgData), width, height).array();
            case "BGRToGray":
                return ImageOps.INSTANCE.bgrToGray(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBAToGray":
                return ImageOps.INSTANCE.rgbaToGray(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBToBGR":
                return ImageOps.INSTANCE.rgbToBgr(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBAToBGR":
                return ImageOps.INSTANCE.rgbaToBgr(ByteBuffer.wrap(imgData), width, height).array();
            case "BGRToRGB":
                return ImageOps.INSTANCE.bgrToRgb(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBAToRGB":
                return ImageOps.INSTANCE.rgbaToRgb(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBToRGBA":
                return ImageOps.INSTANCE.rgbToRgba(ByteBuffer.wrap(imgData), width, height).array();
            case "BGRToRGBA":
                return ImageOps.INSTANCE.bgrToRgba(ByteBuffer.wrap(imgData), width, height).array();
            case "BGRToNV21NCNN":
                return ImageOps.INSTANCE.bgrToNv21Ncnn(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBToNV21":
                return ImageOps.INSTANCE.rgbToNv21(ByteBuffer.wrap(imgData), width, height).array();
            case "BGRToNV21":
                return ImageOps.INSTANCE.bgrToNv21(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBAToNV21":
                return ImageOps.INSTANCE.rgbaToNv21(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBToNV12":
                return ImageOps.INSTANCE.rgbToNv12(ByteBuffer.wrap(imgData), width, height).array();
            case "BGRToNV12":
                return ImageOps.INSTANCE.bgrToNv12(ByteBuffer.wrap(imgData), width, height).array();
            case "RGBAToNV12":
                return ImageOps.INSTANCE.rgbaToNv12(ByteBuffer.wrap(imgData), width, height).array();
            case "NV21ToRGB":
                return ImageOps.INSTANCE.nv21ToRgb(ByteBuffer.wrap(imgData), width, height).array();
            case "NV21ToBGR":
                return ImageOps.INSTANCE.nv21ToBgr(ByteBuffer.wrap(imgData), width, height).array();
            case "NV12ToRGB":
                return ImageOps.INSTANCE.nv12ToRgb(ByteBuffer.wrap(imgData), width, height).array();
            case "NV12ToBGR":
                return ImageOps.INSTANCE.nv12ToBgr(ByteBuffer.wrap(imgData), width, height).array();
            // An unrecognised conversion name returns null rather than throwing, so callers must
            // treat null as an unsupported type.
            default:
                return null;
        }
    }

    @Override
    public String getOpName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2468178)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2468178);
        }
        // A single name covers all twenty conversions; the concrete conversion is picked on each
        // call from the first argument.
        return "_mtnn_XXXToXXX";
    }

    @Override
    public Object getExtra() {
        return null;
    }

    /**
     * Redirect holder read by every PatchProxy check in this class. Being static it is shared by
     * all instances, and it is null until assigned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
