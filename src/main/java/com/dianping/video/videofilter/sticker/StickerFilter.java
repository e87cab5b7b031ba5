/*
 * Draws an input frame, then overlays timed sticker images on it with alpha blending, either into
 * the current target or into its own offscreen framebuffer. setStickers supplies the sticker
 * entries. updateTime picks the entries active at a given time, creates one renderer per id on
 * first need, and destroys a renderer once no entry with that id is active. renderStickers then
 * draws the frame followed by each active renderer in list order. The renderer map, the active-id
 * list and the output size are shared across these calls, and setUseFramebuffer must be called
 * before onOutputSizeChanged, because only then are the framebuffer and its texture allocated.
 */
package com.dianping.video.videofilter.sticker;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerFilter extends GPUImageFilter {
    /**
     * One-element arrays holding the offscreen framebuffer and its colour texture; both stay null
     * unless createFramebuffer runs in framebuffer mode, and return to null after
     * releaseFramebuffer.
     */
    public int[] framebuffers;
    public int outputHeight;
    public int outputWidth;
    public boolean useFramebuffer;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int[] textures;
    /**
     * One renderer per sticker id, so entries that share an id share one renderer, built from
     * whichever of them updateTime finds active first.
     */
    public HashMap<String, StickerRenderer> renderers;
    /**
     * Ids active at the last updateTime, in stickerInfos order, which is also the drawing order;
     * an id listed by two active entries appears twice and is drawn twice.
     */
    public List<String> activeIds;
    public List<StickerInfo> stickerInfos;

    public StickerFilter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11551858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11551858);
            return;
        }
        this.renderers = new HashMap<>();
        this.activeIds = new ArrayList<>();
        this.stickerInfos = new ArrayList<>();
    }

    /**
     * Takes effect at the next onOutputSizeChanged, which is when the framebuffer is created;
     * renderStickers also reads it to decide whether to bind that framebuffer.
     */
    public void setUseFramebuffer(boolean z) {
        this.useFramebuffer = z;
    }

    public void setStickers(List<StickerInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16482961)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16482961);
            return;
        }
        // The entries are copied into the filter's own list and existing renderers are left as
        // they are; a null list throws from addAll after the old entries have already been
        // cleared.
        this.stickerInfos.clear();
        this.stickerInfos.addAll(list);
    }

    public void updateTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10536986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10536986);
            return;
        }
        this.activeIds.clear();
        for (StickerInfo stickerInfo : this.stickerInfos) {
            if (stickerInfo.isActiveAt(j)) {
                this.activeIds.add(stickerInfo.id);
                if (!this.renderers.containsKey(stickerInfo.id)) {
                    this.renderers.put(stickerInfo.id, createRenderer(stickerInfo));
                }
            } else if (!isIdActiveAt(stickerInfo.id, j)) {
                StickerRenderer removed = this.renderers.remove(stickerInfo.id);
                if (removed != null) {
                    removed.onDestroy();
                }
            }
        }
    }

    /**
     * Linear scan with a null-safe id comparison, so each inactive entry costs a full pass over
     * stickerInfos.
     */
    private boolean isIdActiveAt(String str, long j) {
        for (StickerInfo stickerInfo : this.stickerInfos) {
            boolean sameId = str == null ? stickerInfo.id == null : str.equals(stickerInfo.id);
            if (sameId && stickerInfo.isActiveAt(j)) {
                return true;
            }
        }
        return false;
    }

    private StickerRenderer createRenderer(StickerInfo stickerInfo) {
        Object[] objArr = {stickerInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 329926)) {
            return (StickerRenderer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 329926);
        }
        // New renderers are initialised and given the current output size at once, so their
        // aspect-ratio correction uses it from their first draw.
        StickerRenderer stickerRenderer = new StickerRenderer(stickerInfo);
        stickerRenderer.init();
        stickerRenderer.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        return stickerRenderer;
    }

    @Override // com.dianping.video.videofilter.gpuimage.GPUImageFilter
    public void onOutputSizeChanged(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10223982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10223982);
            return;
        }
        super.onOutputSizeChanged(i, i2);
        // Stored so that renderers created later by updateTime get the same size.
        this.outputWidth = i;
        this.outputHeight = i2;
        for (StickerRenderer stickerRenderer : this.renderers.values()) {
            stickerRenderer.onOutputSizeChanged(i, i2);
        }
        // The old framebuffer and texture are deleted before new ones are made, so repeated size
        // changes don't pile up GL objects.
        if (this.framebuffers != null) {
            releaseFramebuffer();
        }
        createFramebuffer();
    }

    @Override // com.dianping.video.videofilter.gpuimage.GPUImageFilter
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1454074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1454074);
            return;
        }
        for (StickerRenderer stickerRenderer : this.renderers.values()) {
            stickerRenderer.destroy();
        }
        this.renderers.clear();
        this.stickerInfos.clear();
        this.activeIds.clear();
        // Framebuffer mode is switched off, so reusing the filter needs setUseFramebuffer and a
        // new size before offscreen drawing works again.
        this.useFramebuffer = false;
        releaseFramebuffer();
    }

    public void renderStickers(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2, FloatBuffer floatBuffer3) {
        Object[] objArr = {new Integer(i), floatBuffer, floatBuffer2, floatBuffer3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 783707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 783707);
            return;
        }
        // Nothing is drawn until the inherited init has run.
        if (!isInitialized()) {
            return;
        }
        if (this.useFramebuffer) {
            // In framebuffer mode the output goes to the offscreen texture; otherwise it goes to
            // whatever framebuffer is already bound.
            GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        }
        try {
            // Texture i is drawn first with the first two buffers, so the stickers land on top of
            // it.
            super.onDraw(i, floatBuffer, floatBuffer2);
            GLES20.glEnable(3042);
            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA adds the source colour unscaled and dims the
            // destination by the source alpha, which expects premultiplied sticker colours.
            GLES20.glBlendFunc(1, 771);
            for (String str : this.activeIds) {
                StickerRenderer stickerRenderer = this.renderers.get(str);
                if (stickerRenderer != null) {
                    // Every sticker gets the same third buffer as its texture coordinates.
                    stickerRenderer.draw(floatBuffer3);
                }
            }
            GLES20.glDisable(3042);
            if (this.useFramebuffer) {
                GLES20.glBindFramebuffer(36160, 0);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed frame doesn't reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns the offscreen colour texture, or -1 when none exists, as when framebuffer mode is
     * off or after a release.
     */
    public final int getTextureId() {
        int[] iArr = this.textures;
        if (iArr == null || iArr[0] == -1) {
            return -1;
        }
        return iArr[0];
    }

    public boolean hasActiveStickers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3196180)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3196180)).booleanValue();
        }
        return this.activeIds.size() != 0;
    }

    private void createFramebuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9963140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9963140);
        } else if (this.useFramebuffer) {
            this.framebuffers = new int[1];
            this.textures = new int[1];
            GLES20.glGenFramebuffers(1, this.framebuffers, 0);
            GLES20.glGenTextures(1, this.textures, 0);
            GLES20.glBindTexture(3553, this.textures[0]);
            // Empty RGBA unsigned-byte texture of the frame size, with linear filtering and
            // clamp-to-edge wrapping, attached below as colour attachment 0.
            GLES20.glTexImage2D(3553, 0, 6408, frameWidth, frameHeight, 0, 6408, 5121, null);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[0], 0);
            // Unbinding both leaves later drawing aimed at the default target.
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindFramebuffer(36160, 0);
        }
    }

    private void releaseFramebuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12643540)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12643540);
            return;
        }
        // Each array is nulled after deletion, so a second call does nothing and getTextureId
        // reports -1.
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
    }
}
