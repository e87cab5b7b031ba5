/*
 * Scroller that makes every scroll started through either startScroll overload last the configured
 * duration instead of the caller's value or the platform default. The duration starts at 800 ms,
 * and setDuration changes it for later scrolls. Each method first asks PatchProxy whether a
 * replacement is registered for it; if one is, the call is dispatched there and the method's own
 * body is skipped.
 */
package com.meituan.banma.base.common.ui.view.banner;

import android.content.Context;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerScroller extends Scroller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length in milliseconds passed to every super.startScroll call. A scroll that is already
     * running keeps the length it started with.
     */
    public int duration;

    public BannerScroller(Context context) {
        super(context);
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10987291)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10987291);
        } else {
            // When a patch handles the constructor, this line is skipped, so the starting duration
            // then depends on the patch.
            this.duration = 800;
        }
    }

    // The given duration is ignored; the configured one is used instead.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        Object[] objArr = {Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(dx), Integer.valueOf(dy), Integer.valueOf(ignoredDuration)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1974636)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1974636);
        } else {
            // The caller's duration is replaced here, so a ViewPager-style caller asking for 200
            // ms still scrolls for 800 ms by default.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        Object[] objArr = {Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(dx), Integer.valueOf(dy)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2360545)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2360545);
        } else {
            // Left alone, the four-argument form would use Scroller's built-in default length.
            // Routing it through the five-argument super call makes both overloads behave the
            // same.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * Takes effect on the next startScroll. There is no range check, so 0 or a negative value is
     * passed straight on to Scroller.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
