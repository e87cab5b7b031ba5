/*
 * A view animation that spins its target one full turn around the vertical axis through the view's
 * center. initialize takes the center from the view size and installs a decelerating interpolator.
 * The animation framework then calls applyTransformation for each frame, which turns a Camera
 * rotation into the frame's matrix. The one Camera is reused across frames and returned to its
 * unrotated state after each one by save and restore.
 */
package com.meituan.banma.bioassay.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlipAnimation extends Animation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Half the animated view's width and height, set in initialize and used as the pivot of the
     * turn.
     */
    public int centerX;
    public int centerY;
    public Camera camera;

    public FlipAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13307226)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13307226);
            return;
        }
        this.camera = new Camera();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(parentWidth), new Integer(parentHeight)}, this, changeQuickRedirect, 3886856)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(parentWidth), new Integer(parentHeight)}, this, changeQuickRedirect, 3886856);
            return;
        }
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Set here, so it replaces any interpolator assigned before the animation is initialized.
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), transformation}, this, changeQuickRedirect, 1528436)) {
            PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), transformation}, this, changeQuickRedirect, 1528436);
            return;
        }
        Matrix matrix = transformation.getMatrix();
        this.camera.save();
        // The angle grows with interpolated time: at 0.5 the view has turned 180 degrees, and at
        // 1.0 it has made a full 360 and faces front again.
        this.camera.rotateY(360.0f * interpolatedTime);
        this.camera.getMatrix(matrix);
        // Moving by minus the center before the rotation and back after it makes the view turn
        // about its center instead of its top-left corner.
        matrix.preTranslate((float) (-this.centerX), (float) (-this.centerY));
        matrix.postTranslate((float) this.centerX, (float) this.centerY);
        // Undoes rotateY so the next frame starts from an unrotated camera.
        this.camera.restore();
    }
}
