/*
 * Keeps a list of stickers, overlays the visible ones onto a texture each frame, and drops
 * unusable stickers before the overlay is built. The constructor stores the list and canvas size
 * and fills three direct float buffers with vertex and texture coordinates. prepare() must run
 * before updateStickers() and processTexture(), because both use stickerFilter, which stays null
 * until then. updateStickers() also needs a loader from setTextureLoader(). Each frame,
 * updateStickers(curTime) reloads missing bitmaps and moves the filter's clock, then
 * processTexture(int) draws. release() destroys the filter.
 */
package com.dianping.video.render;

import com.dianping.video.template.utils.AudioSampleUtils;
import com.dianping.video.template.utils.FilterTemplateUtils;
import com.dianping.video.template.utils.StickerBitmapLoader;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoInfoUtil;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.videofilter.sticker.StickerFilter;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * StickerRenderer 封装贴纸渲染的全部操作。
 *
 * 1. 过滤无效贴纸：尺寸非法或文件与 Bitmap 均不可用的贴纸会被移除。
 *
 * 2. Bitmap 加载：贴纸尺寸按相对于画布的比例换算为像素尺寸，
 *    Bitmap 为空或已回收时通过 StickerBitmapLoader 重新加载。
 *
 * 3. 渲染合成：StickerRenderer 持有 StickerFilter，在有可见贴纸时
 *    将贴纸叠加到输入纹理上并返回输出纹理。
 */
public class StickerRenderer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<StickerInfo> stickers;
    public StickerFilter stickerFilter;
    public FloatBuffer flippedTextureBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer cubeBuffer;
    public int width;
    public int height;

    /**
     * Set from outside and never released here; TemplateRenderer creates this loader and releases
     * it after releasing this renderer.
     */
    public StickerBitmapLoader textureLoader;

    public StickerRenderer(List<StickerInfo> stickers, int width, int height) {
        Object[] objArr = {stickers, new Integer(width), new Integer(height)};
        if (PatchProxy.isSupport(objArr, this, StickerRenderer.changeQuickRedirect, 7013258)) {
            PatchProxy.accessDispatch(objArr, this, StickerRenderer.changeQuickRedirect, 7013258);
            return;
        }
        this.stickers = stickers;
        this.width = width;
        this.height = height;
        // The flipped set (last flag true) goes to renderStickers as its second coordinate buffer
        // and the unflipped set below as its third. Each buffer holds TEXTURE_NO_ROTATION.length
        // floats at 4 bytes each, in direct native-order memory, and is rewound to position 0 so
        // reads start at the first coordinate.
        float[] flippedTextureArray = TextureRotationUtil.getRotation(com.dianping.video.videofilter.gpuimage.TextureRotation.NORMAL, false, true);
        flippedTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        flippedTextureBuffer.put(flippedTextureArray).position(0);

        float[] textureArray = TextureRotationUtil.getRotation(com.dianping.video.videofilter.gpuimage.TextureRotation.NORMAL, false, false);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(textureArray).position(0);

        float[] cubeArray = AudioSampleUtils.CUBE;
        cubeBuffer = ByteBuffer.allocateDirect(cubeArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(cubeArray).position(0);

    }


    public void prepare() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, StickerRenderer.changeQuickRedirect, 1832079)) {
            PatchProxy.accessDispatch(objArr, this, StickerRenderer.changeQuickRedirect, 1832079);
            return;
        }
        // Invalid stickers are dropped before setStickers so the filter only ever receives
        // stickers with a usable size and source.
        removeInvalidStickers();
        stickerFilter = new StickerFilter();
        // processTexture hands on getTextureId() as its result, so the framebuffer option is set
        // before init().
        stickerFilter.setUseFramebuffer(true);
        stickerFilter.setStickers(stickers);
        stickerFilter.init();
        // 设置实际输出尺寸
        stickerFilter.onOutputSizeChanged(width, height);
    }

    /**
     * Removes in place from the list given to the constructor, so the caller's list shrinks too; a
     * null list is left alone. A sticker is dropped when its width or height is not positive, or
     * when its path fails checkFile and it has no bitmap either.
     */
    private void removeInvalidStickers() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, StickerRenderer.changeQuickRedirect, 10459475)) {
            PatchProxy.accessDispatch(objArr, this, StickerRenderer.changeQuickRedirect, 10459475);
            return;
        }
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                StickerInfo stickerInfo = stickers.get(i);
                if (stickerInfo.width <= 0 || stickerInfo.height <= 0 || (!VideoInfoUtil.checkFile(stickerInfo.path, FilterTemplateUtils.STICKER_FILE_TYPE, FilterTemplateUtils.STICKER_FILE_FORMAT) && stickerInfo.bitmap == null)) {
                    //removed invalid sticker
                    UnifyCodeLog.e("remove_sticker", "stickerInfo is " + stickerInfo.toString());
                    stickers.remove(i);
                    // Stepping back keeps the next sticker from being skipped after the shift:
                    // with [A, B, C] and B removed at i = 1, C moves to index 1, i becomes 0, and
                    // the loop's increment checks index 1 again.
                    i--;
                }
            }
        }

    }

    public void setTextureLoader(StickerBitmapLoader loader) {
        textureLoader = loader;
    }


    /**
     * Only stickers whose bitmap is null or recycled are reloaded, so a loaded bitmap is reused
     * across frames until it is recycled.
     */
    public void updateStickers(long curTime) {
        Object[] objArr = {new Long(curTime)};
        if (PatchProxy.isSupport(objArr, this, StickerRenderer.changeQuickRedirect, 8373118)) {
            PatchProxy.accessDispatch(objArr, this, StickerRenderer.changeQuickRedirect, 8373118);
            return;
        }
        for (StickerInfo stickerInfo : stickers) {
            if (stickerInfo.bitmap == null || stickerInfo.bitmap.isRecycled()) {
                // Sticker sizes are fractions of the canvas; a width of 0.25 on a 1080-pixel
                // canvas asks for 270 pixels, and the int cast truncates any fraction.
                int realWidth = (int) (stickerInfo.width * width);
                int realHeight = (int) (stickerInfo.height * height);
                stickerInfo.bitmap = textureLoader.getBitmap(stickerInfo.path, realWidth, realHeight);
            }
        }
        stickerFilter.updateTime(curTime);

    }


    /**
     * When no sticker is active the input id comes back untouched and nothing is drawn; otherwise
     * the result is the filter's own texture, not inputTex.
     */
    public int processTexture(int inputTex) {
        Object[] objArr = {new Integer(inputTex)};
        if (PatchProxy.isSupport(objArr, this, StickerRenderer.changeQuickRedirect, 7887282)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, StickerRenderer.changeQuickRedirect, 7887282)).intValue();
        }
        if (stickerFilter.hasActiveStickers()) {
            stickerFilter.renderStickers(inputTex, cubeBuffer, flippedTextureBuffer, textureBuffer);
            return stickerFilter.getTextureId();
        } else {
            return inputTex;
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, StickerRenderer.changeQuickRedirect, 8590524)) {
            PatchProxy.accessDispatch(objArr, this, StickerRenderer.changeQuickRedirect, 8590524);
            return;
        }
        // Nulling the filter makes a second release() a no-op.
        if (stickerFilter != null) {
            stickerFilter.destroy();
            stickerFilter = null;
        }
    }
}
