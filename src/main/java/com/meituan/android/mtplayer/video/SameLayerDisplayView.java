/*
 * Holds an externally supplied Surface and shares it with players and surface listeners for
 * same-layer video display. setSurface stores the surface and has the listener group notify every
 * registered listener, passing the SurfaceProvider as the callback through which a listener can
 * attach a player or release the surface. Both inner classes read and write the outer surface
 * field, so a surface set or released through one is seen by the other. Video size changes go to
 * the base view first, then to an optional size callback.
 */
package com.meituan.android.mtplayer.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class SameLayerDisplayView extends SameLayerBaseView {
    public interface VideoSizeCallback {
        void onVideoSizeChanged(int width, int height);
    }

    public Surface surface;
    public com.meituan.android.mtplayer.video.SurfaceCallback surfaceCallback;
    public SurfaceListenerGroup listenerGroup;
    public VideoSizeCallback sizeCallback;

    public SameLayerDisplayView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        listenerGroup = new SurfaceListenerGroup();
        surfaceCallback = new SurfaceProvider();
    }

    /**
     * Notifies every registered listener even when the new surface is null or invalid, unlike
     * addListener, which notifies only for a valid surface.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        listenerGroup.refresh();
    }

    public void setOnVideoDisplayCallBack(VideoSizeCallback sizeCallback) {
        this.sizeCallback = sizeCallback;
    }

    /**
     * Only the base view is updated when no size callback has been set.
     */
    @Override
    public void setVideoSize(int width, int height) {
        super.setVideoSize(width, height);
        if (sizeCallback != null) {
            sizeCallback.onVideoSizeChanged(width, height);
        }
        Log.i("SameLayerDisplayView", "setVideoSize: width = " + width + " height = " + height);
    }

    @Override
    public void addListener(SurfaceListener listener) {
        listenerGroup.addListener(listener);
    }

    @Override
    public void removeListener(SurfaceListener listener) {
        listenerGroup.removeListener(listener);
    }

    private class SurfaceListenerGroup {

        // never assigned, so listeners are always notified with 0 x 0
        public int width;
        public int height;
        public List<com.meituan.android.mtplayer.video.SurfaceListener> listeners;

        private SurfaceListenerGroup() {
            listeners = new ArrayList<>();
        }

        /**
         * A listener added while a valid surface exists is notified at once instead of waiting for
         * the next setSurface; duplicates are kept, so a listener added twice is notified twice on
         * each refresh.
         */
        private void addListener(com.meituan.android.mtplayer.video.SurfaceListener listener) {
            listeners.add(listener);
            if (surface != null && surface.isValid()) {
                listener.onSurfaceChanged(surfaceCallback, width, height);
            }
        }

        private void removeListener(com.meituan.android.mtplayer.video.SurfaceListener listener) {
            listeners.remove(listener);
        }

        public void refresh() {
            for (com.meituan.android.mtplayer.video.SurfaceListener listener : listeners) {
                listener.onSurfaceChanged(surfaceCallback, width, height);
            }
        }
    }

    private final class SurfaceProvider implements com.meituan.android.mtplayer.video.SurfaceCallback {

        @Override
        public void attachTo(com.meituan.android.mtplayer.video.player.SurfacePlayer player) {
            if (player == null) {
                return;
            }

            if (surface == null) {
                surface = obtainSurface();
            }
            player.setSurface(obtainSurface());
        }

        /**
         * Returns null for a missing or invalid surface, so attachTo hands the player null rather
         * than an unusable surface.
         */
        @Nullable
        public Surface obtainSurface() {
            if (surface != null && surface.isValid()) {
                return surface;
            } else {
                return null;
            }
        }

        /**
         * Releases the shared surface and clears the field, so obtainSurface returns null until
         * setSurface supplies a new one; a second call does nothing.
         */
        @Override
        public void release() {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

}
