/*
 * Turns LocationModel fixes into map locations. The model reports LocationInfo through
 * LocationInfoForwarder, and valid fixes are cached as a CsiLocation. They are then posted to a
 * main-looper Handler, which dispatches the contained Location to the listeners kept by the base
 * class. activate starts the model, and deactivate destroys it before the base class clears the
 * listeners.
 */
package com.meituan.banma.terminator.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationModel;
import com.meituan.banma.terminator.locate.util.LocationUtils2;

import java.lang.ref.WeakReference;

public class LocationSource extends AbstractLocationSource {

    /**
     * Holds the source only weakly, so queued messages do not keep it alive; once it is collected,
     * pending fixes are dropped.
     */
    private static class LocationHandler extends Handler {
        public WeakReference<LocationSource> owner;

        public LocationHandler(LocationSource owner) {
            // Binding to the main looper makes listeners receive locations on the UI thread,
            // whatever thread the model reports on.
            super(Looper.getMainLooper());
            this.owner = new WeakReference(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationInfo locationInfo = (LocationInfo) msg.obj;
            if (locationInfo != null && this.owner != null) {
                LocationSource locationSource = this.owner.get();
                if (locationSource != null) {
                    locationSource.dispatchLocation(locationInfo.getLocation());
                }
            }
        }
    }

    public CsiLocation lastLocation;

    public boolean enabled;

    public LocationHandler handler;

    public LocationModel locationModel;

    public LocationSource(Context context) {
        // A null context falls back to the global application context.
        this.enabled = AppUtils.isDebuggable(context == null ? AppContext.getContext() : context);
        this.handler = new LocationHandler(this);
        this.locationModel = new LocationModel(new LocationInfoForwarder(this));
        Logger2.debug("BanmaMapLocationSource", "创建定位源实例");
    }

    private void handleLocation(LocationInfo locationInfo) {
        boolean isEnabled = this.enabled;
        // Null or invalid fixes are ignored, and lastLocation keeps the previous valid value.
        if (locationInfo != null && locationInfo.isValid()) {
            this.lastLocation = LocationUtils2.toCsiLocation(locationInfo);
            // Message.obtain(handler) sets the target, which sendToTarget needs in order to
            // deliver to this handler.
            Message msg = Message.obtain(this.handler);
            msg.obj = locationInfo;
            msg.sendToTarget();
        }
    }

    @Override
    public void activate() {
        locationModel.startLocating(5000L, 1L);
        Logger2.debug("BanmaMapLocationSource", "onResume，当前页面=" + CommonUtils.getCurrentPageName());
    }

    @Override
    public void deactivate() {
        // The model is stopped first so no new fix arrives while super.deactivate empties the
        // listener list.
        locationModel.destroy();
        super.deactivate();
        Logger2.debug("BanmaMapLocationSource", "onDestroy，当前页面=" + CommonUtils.getCurrentPageName());
    }

    /**
     * Static bridge letting LocationInfoForwarder reach the private handleLocation.
     */
    public static void forwardLocation(LocationSource source, LocationInfo locationInfo) {
        source.handleLocation(locationInfo);
    }

}
