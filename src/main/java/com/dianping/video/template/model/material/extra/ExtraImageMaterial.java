/*
 * Extra image material that carries a scale factor plus the image both as a file path and as an
 * in-memory Bitmap.
 */
package com.dianping.video.template.model.material.extra;

import android.graphics.Bitmap;

import com.dianping.video.template.model.ExtraMaterialBase;

public class ExtraImageMaterial extends ExtraMaterialBase {
    public float scale;

    /** 图片路径 */
    public String path;

    /** 图片内容 */
    public Bitmap bitmap;

    public float getScale() {
        return scale;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
