/*
 * Draws one sticker bitmap as a rotated quad over the current target. On the first draw it
 * computes the quad corners from the StickerInfo and the output size, uploads the bitmap as a
 * texture, and packs the corner positions and the caller's texture coordinates into one vertex
 * buffer object; later draws reuse all three. onDestroy releases the texture and the buffer and
 * resets their ids, so both are recreated on the next draw.
 */
package com.dianping.video.videofilter.sticker;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.TextureHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class StickerRenderer extends GPUImageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FloatBuffer vertexBuffer;
    /**
     * -1 until the bitmap is uploaded, and it stays -1 when the StickerInfo has no bitmap.
     */
    public int textureId;
    /**
     * 0 means no buffer object has been created yet.
     */
    public int vertexBufferId;
    /**
     * Byte offsets of the positions (eight floats, 32 bytes) and of the texture coordinates inside
     * the 64-byte vertex buffer.
     */
    public int[] bufferOffsets;
    public StickerInfo stickerInfo;

    public StickerRenderer(StickerInfo stickerInfo) {
        Object[] objArr = {stickerInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15301115)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15301115);
        } else {
            this.textureId = -1;
            this.vertexBufferId = 0;
            this.bufferOffsets = new int[]{0, 32};
            this.stickerInfo = stickerInfo;
        }
    }

    private void buildVertices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 966779)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 966779);
            return;
        }
        StickerInfo stickerInfo2 = this.stickerInfo;
        float f = stickerInfo2.startX;
        float f2 = stickerInfo2.startY;
        float f3 = stickerInfo2.width;
        float f4 = stickerInfo2.height;
        // Maps top-left-origin fractions to clip space with y flipped. For startX 0.25, startY
        // 0.25, width 0.5 and height 0.5, this gives f5 = -0.5, f6 = 0.5 and f7 = f8 = 1, so the
        // corners are (-0.5,-0.5), (0.5,-0.5), (-0.5,0.5) and (0.5,0.5), in bottom-left,
        // bottom-right, top-left, top-right order.
        float f5 = (f - 0.5f) * 2.0f;
        float f6 = -((f2 - 0.5f) * 2.0f);
        float f7 = f3 * 2.0f;
        float f8 = f4 * 2.0f;
        float[] fArr = {f5, f6 - f8, f5 + f7, f6 - f8, f5, f6, f5 + f7, f6};
        // rotate each corner around the sticker centre, correcting for the output aspect ratio
        for (int i = 0; i < 4; i++) {
            int i2 = i * 2;
            float f9 = fArr[i2];
            float f10 = (f7 / 2.0f) + f5;
            float f11 = f9 - f10;
            int i3 = i2 + 1;
            float f12 = fArr[i3];
            float f13 = f6 - (f8 / 2.0f);
            float f14 = f12 - f13;
            // With degree 90 and a square output, the top-right corner (0.5, 0.5) of that example
            // moves to (0.5, -0.5), so positive degrees turn the quad clockwise on screen.
            fArr[i2] = f10 + ((float) Math.cos(Math.toRadians((double) this.stickerInfo.degree))) * f11
                    + ((float) Math.sin(Math.toRadians((double) this.stickerInfo.degree))) * f14 * getOutputHeight() / getOutputWidth();
            fArr[i3] = f13 - f11 * ((float) Math.sin(Math.toRadians((double) this.stickerInfo.degree))) * getOutputWidth() / getOutputHeight()
                    + f14 * ((float) Math.cos(Math.toRadians((double) this.stickerInfo.degree)));
        }
        // A direct buffer in native byte order, as GL uploads require, rewound so the upload reads
        // from its start.
        this.vertexBuffer = ByteBuffer.allocateDirect(fArr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(fArr).position(0);
    }

    private void ensureTexture() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15006138)) {
            // Vertices are built only once, so the output size at the first draw is the one baked
            // into the quad.
            if (this.vertexBuffer == null) {
                buildVertices();
            }
            StickerInfo stickerInfo2 = this.stickerInfo;
            if (stickerInfo2 != null && stickerInfo2.bitmap != null && this.textureId == -1) {
                // The bitmap is uploaded only while textureId is still -1, so each renderer loads
                // it once.
                this.textureId = TextureHelper.loadTexture(stickerInfo2.bitmap, -1, false);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15006138);
        }
    }

    public void draw(FloatBuffer floatBuffer) {
        Object[] objArr = {floatBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1625542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1625542);
            return;
        }
        // Texture and buffer are set up lazily here, so draw must run with the GL context current.
        ensureTexture();
        uploadBuffer(floatBuffer);
        GLES20.glBindBuffer(34962, this.vertexBufferId);
        // drawBuffered receives the texture and the two byte offsets into the bound buffer.
        drawBuffered(this.textureId, this.bufferOffsets[0], this.bufferOffsets[1]);
        GLES20.glBindBuffer(34962, 0);
    }

    @Override // com.dianping.video.videofilter.gpuimage.GPUImageFilter
    public void onInit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15051557)) {
            super.onInit();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15051557);
        }
    }

    @Override // com.dianping.video.videofilter.gpuimage.GPUImageFilter
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12237693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12237693);
            return;
        }
        super.onDestroy();
        // Both ids return to their unset values so a later draw reloads the texture and re-uploads
        // the buffer; the computed vertex positions are kept.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.textureId = -1;
        GLES20.glDeleteBuffers(1, new int[]{this.vertexBufferId}, 0);
        this.vertexBufferId = 0;
    }

    private void uploadBuffer(FloatBuffer floatBuffer) {
        Object[] objArr = {floatBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1422358)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1422358);
        } else if (this.vertexBufferId == 0) {
            this.vertexBuffer.position(0);
            // The caller's buffer is rewound as well, because glBufferSubData reads from its
            // current position.
            floatBuffer.position(0);
            // one buffer object: vertex positions followed by texture coordinates
            int[] iArr = new int[1];
            GLES20.glGenBuffers(1, iArr, 0);
            this.vertexBufferId = iArr[0];
            GLES20.glBindBuffer(34962, this.vertexBufferId);
            // 64 bytes of GL_STATIC_DRAW storage, filled in two 32-byte halves: four 2-float
            // positions first, then four 2-float texture coordinates.
            GLES20.glBufferData(34962, 64, null, 35044);
            GLES20.glBufferSubData(34962, this.bufferOffsets[0], 32, this.vertexBuffer);
            GLES20.glBufferSubData(34962, this.bufferOffsets[1], 32, floatBuffer);
            GLES20.glBindBuffer(34962, 0);
        }
    }
}
