/*
 * Adapts an untyped POI object, such as each element wrapped by MtTencentLocationImpl.getPoiList,
 * to the MtTencentPoi interface through reflection. Each getter first defers to PatchProxy when
 * isSupport reports a redirect for its own id. Otherwise it passes a method name to invokeMethod
 * and replaces a null result with "" or 0. invokeMethod logs and swallows failures, so an absent
 * getter and a null value look the same to callers.
 */
package com.meituan.android.common.locate.loader.tencent.bean;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MtTencentPoiImpl implements MtTencentPoi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor and read on every call. A null element from the location's POI
     * list lands here, after which each lookup fails with NullPointerException inside
     * invokeMethod's try, and every getter returns its default.
     */
    public Object mTencentPoi;

    public MtTencentPoiImpl(Object poi) {
        if (PatchProxy.isSupport(new Object[]{poi}, this, changeQuickRedirect, 4227214)) {
            PatchProxy.accessDispatch(new Object[]{poi}, this, changeQuickRedirect, 4227214);
            return;
        }
        mTencentPoi = poi;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 945710)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 945710);
        }
        Object value = invokeMethod("getName");
        // Strings default to "" rather than null, so an empty name and a missing one read the
        // same.
        return value == null ? "" : (String) value;
    }

    @Override
    public String getAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14725542)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14725542);
        }
        Object value = invokeMethod("getAddress");
        return value == null ? "" : (String) value;
    }

    @Override
    public String getCatalog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6500112)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6500112);
        }
        Object value = invokeMethod("getCatalog");
        return value == null ? "" : (String) value;
    }

    @Override
    public double getDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2647835)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2647835);
        }
        Object value = invokeMethod("getDistance");
        // The cast unboxes through Double, so the POI getter must return double or Double, and the
        // 0 default is promoted to 0.0. Example: a missing getDistance yields 0.0, which cannot be
        // told apart from a POI at zero distance.
        return value == null ? 0 : (double) value;
    }

    @Override
    public double getLatitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2039025)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2039025);
        }
        Object value = invokeMethod("getLatitude");
        return value == null ? 0 : (double) value;
    }

    @Override
    public double getLongitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2288200)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2288200);
        }
        Object value = invokeMethod("getLongitude");
        return value == null ? 0 : (double) value;
    }

    @Override
    public String getUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7492790)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7492790);
        }
        Object value = invokeMethod("getUid");
        return value == null ? "" : (String) value;
    }

    @Override
    public String getDirection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6142003)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6142003);
        }
        Object value = invokeMethod("getDirection");
        // Direction is read and returned as a String here, unlike the double getDirection of the
        // location wrapper; a non-String result fails the cast.
        return value == null ? "" : (String) value;
    }

    // Calls the named no-arg method on the wrapped Tencent POI object; returns null on failure.
    private Object invokeMethod(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, 8258142)) {
            return PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, 8258142);
        }
        try {
            // Only no-arg methods declared on the runtime class are found. Inherited ones raise
            // NoSuchMethodException, which is logged like the other failures before null is
            // returned.
            Method method = mTencentPoi.getClass().getDeclaredMethod(methodName);
            return method.invoke(mTencentPoi);
        } catch (NoSuchMethodException e) {
            LocateLogUtil.log2Logan(MtTencentPoiImpl.class.getSimpleName() + ":" + e.getMessage());
        } catch (IllegalAccessException e) {
            LocateLogUtil.log2Logan(MtTencentPoiImpl.class.getSimpleName() + ":" + e.getMessage());
        } catch (InvocationTargetException e) {
            LocateLogUtil.log2Logan(MtTencentPoiImpl.class.getSimpleName() + ":" + e.getMessage());
        } catch (Exception e) {
            LocateLogUtil.log2Logan(MtTencentPoiImpl.class.getSimpleName() + ":" + e.getMessage());
        }
        // This line is reached only after a logged failure; each getter then substitutes its own
        // default.
        return null;
    }
}
