/*
 * Wraps one camera frame's bytes with its width, height, stride and format, and offers a static
 * sanity check on a float matrix.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrameData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte[] data;
    public int format;
    public int height;
    public int rotation;
    public int stride;
    public int width;

    public FrameData(byte[] data, int width, int height, int stride, int format) {
        Object[] objArr = new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4566101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4566101);
            return;
        }
        // The array is stored as given, not copied, so later writes by the caller show up here.
        // rotation is not set and stays 0.
        this.data = data;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
    }

    public static boolean isValidMatrix(float[] m) {
        Object[] objArr = new Object[]{m};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 829312)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 829312)).booleanValue();
        } else if (m == null || m.length < 16) {
            return false;
        } else {
            return m[0] >= 0.0f;
        }
    }
}
