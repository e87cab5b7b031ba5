/*
 * Describes one sticker: its image, its placement and rotation as fractions of the output, and the
 * time window in which it shows. StickerFilter calls isActiveAt to decide visibility. equals and
 * hashCode follow id when it is set and fall back to object identity otherwise.
 */
package com.dianping.video.videofilter.sticker;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Bitmap bitmap;
    /**
     * Rotation in degrees about the sticker centre, applied by StickerRenderer.
     */
    public float degree;
    public long duration;
    public float height;
    public String id;
    public String path;
    public long offset;
    /**
     * startX, startY, width and height are fractions of the output, with startY measured down from
     * the top edge.
     */
    public float startX;
    public float startY;
    public float width;

    public boolean isActiveAt(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5926003)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5926003)).booleanValue();
        }
        long duration = this.duration;
        // A negative duration makes the sticker active at every time, whatever the offset.
        if (duration < 0) {
            return true;
        }
        long offset = this.offset;
        // time is compared with offset and offset + duration, each scaled by 1000, with both ends
        // inclusive. For example, offset 2 and duration 3 make the sticker active for time from 2000
        // to 5000.
        if (time < 1000 * offset || time > (offset + duration) * 1000) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13547316)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13547316)).booleanValue();
        } else if (!(obj instanceof StickerInfo) || this.id == null) {
            return super.equals(obj);
        } else {
            return this.id.equals(((StickerInfo) obj).id);
        }
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8426063)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8426063)).intValue();
        }
        // Hashes the id when it is set, matching equals, so id-equal entries land in the same hash
        // bucket.
        if (this.id == null) {
            return super.hashCode();
        }
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5014401)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5014401);
        }
        return "StickerInfo{id='" + this.id + "', bitmap=" + this.bitmap + ", path='" + this.path + "', startX=" + this.startX + ", startY=" + this.startY + ", width=" + this.width + ", height=" + this.height + ", degree=" + this.degree + ", duration=" + this.duration + ", offset=" + this.offset + '}';
    }
}
