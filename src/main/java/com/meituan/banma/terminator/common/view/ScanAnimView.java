/*
 * Draws one horizontal line across a rectangle and moves it down that rectangle on a repeating
 * animation. setRect supplies the area, and nothing is drawn until it is set. startAnim drives
 * progress from 0 to 1 every 2000 ms, and each update stores the value and invalidates the view.
 * onDraw then places the line at that fraction of the rect's height. stopAnim cancels the animator
 * and drops it, so the line stays where it last was.
 */
package com.meituan.banma.terminator.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Scan line that sweeps from the top to the bottom of the scan rect over and over.
 */
public class ScanAnimView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Rect rect;
    public ValueAnimator animator;
    /**
     * Fraction of the sweep, from 0 to 1, written on each animator update and read by onDraw.
     */
    public float progress;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFCC33"));
        paint.setStrokeWidth(4);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        invalidate();
    }

    public void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5523176)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5523176);
            return;
        }
        // Cancelling any running animator first keeps a second start from leaving two animators
        // invalidating the view.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        // Each repeat restarts at 0, so the line jumps back to the top after reaching the bottom.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets stopAnim be called again, or before any start, without
            // effect.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null rect (no display size) draws nothing.
        if (rect != null) {
            // Example: with top 100, height 400 and progress 0.25, the line is drawn at y = 100 +
            // 400 × 0.25 = 200.
            float y = rect.top + rect.height() * progress;
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        }
    }
}
