/*
 * Drawable that paints staggered rows of two-line text, the main text with the sub text beneath
 * it, across a rotated canvas. Everything it draws is read from a WaterMarkParams: colours as
 * strings for Color.parseColor, sizes in pixels and rotation in degrees. The holding view applies
 * the transparency; this drawable's setAlpha and setColorFilter change nothing.
 */
package com.meituan.banma.im_bz.chat.order.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.ui.DisplayUtils;

public class WaterMarkDrawable extends Drawable {
    public WaterMarkParams params;
    public Paint paint;

    public WaterMarkDrawable(WaterMarkParams params) {
        paint = new Paint();
        this.params = params;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The right and bottom edges serve as width and height, which assumes the bounds start at
        // 0,0.
        int boundsWidth = getBounds().right;
        int boundsHeight = getBounds().bottom;

        canvas.drawColor(Color.parseColor(params.backgroundColor));

        paint.setColor(Color.parseColor(params.textColor));
        paint.setAntiAlias(true);
        paint.setTextSize(params.textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // 保存当前 canvas 状态
        canvas.save();
        // 旋转画布
        canvas.rotate(params.rotation);
        Rect bounds = new Rect();
        paint.getTextBounds(params.text, 0, params.text.length(), bounds);
        // 绘制水印
        int row = 0;
        // Each row moves down by offsetY plus the height of the main text. With the defaults at
        // density 2, a 20px text height gives a step of 160 + 20 = 180px.
        for (int y = params.offsetY; y <= boundsHeight; y += params.offsetY + bounds.height(), row++) {
            // 上下交错，偏移
            int offsetXValue = -boundsWidth + row % 2 * params.offsetX;
            // Columns step by gapX plus the main text's width. The sub text's width is not
            // measured.
            for (float x = offsetXValue; x < boundsWidth; x += params.gapX + bounds.width()) {
                canvas.drawText(params.text, x, y, paint);
                // The sub text sits one text size plus 2dp below the main text's baseline.
                canvas.drawText(params.subText, x, y + params.textSize + DisplayUtils.dpToPx(2), paint);
            }
        }
        canvas.restore();

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public static class WaterMarkParams {
        //字大小
        public int textSize;
        // 旋转角度
        public int rotation;

        public String text;
        public String subText;
        // 字颜色
        public String textColor;
        // 透明度
        public float alpha;

        // 背景颜色
        public String backgroundColor;

        //文字行间距
        public int offsetY;
        //文字列间距
        public int gapX;

        //上下两行中，行初始位置差值
        public int offsetX;

        /**
         * Defaults in pixels come from DisplayUtils.dpToPx, so they scale with screen density.
         * Callers such as ImBzWaterMarkView overwrite text and subText.
         */
        public WaterMarkParams() {
            textSize = DisplayUtils.dpToPx(13);
            rotation = -10;
            text = "示例配送";
            subText = "示例配送";
            textColor = "#999999";
            alpha = 0.1f;
            backgroundColor = "#00000000";
            offsetY = DisplayUtils.dpToPx(80);
            gapX = DisplayUtils.dpToPx(100);
            offsetX = DisplayUtils.dpToPx(100);

        }
    }
}
