/*
 * Adapts an untyped location object to the MtTencentLocation interface by calling its getters
 * through reflection, one named method per accessor. Each accessor first offers its call to
 * PatchProxy with its own numeric id, and returns the dispatched result if isSupport reports a
 * redirect. Otherwise it passes a method name to invokeMethod and turns a null result into a
 * default of "", 0 or null. invokeMethod logs and swallows lookup and call failures, so a missing
 * getter reads the same as a null value. getPoiList wraps each element of the returned list in
 * MtTencentPoiImpl, which reflects on POI objects in the same way.
 */
package com.meituan.android.common.locate.loader.tencent.bean;

import android.os.Bundle;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MtTencentLocationImpl implements MtTencentLocation {
    /**
     * Static redirect consulted by every PatchProxy.isSupport call in this class; each method
     * passes it together with a different numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped object is read afresh on every accessor call, and it is public and not final, so
     * replacing it changes what later calls return. A null here is not checked: the lookup in
     * invokeMethod then throws NullPointerException, the final catch logs it, and every accessor
     * falls back to its default.
     */
    public Object mTencentLocation;

    public MtTencentLocationImpl(Object location) {
        // When isSupport reports a redirect, accessDispatch runs instead, and the early return
        // leaves mTencentLocation unassigned unless the dispatched code sets it.
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 15973171)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 15973171);
            return;
        }
        mTencentLocation = location;
    }

    @Override
    public String getProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4782796)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4782796);
        }
        // A null from the wrapped getter and any reflection failure both arrive here as null and
        // map to the empty string. A non-String result fails the cast with ClassCastException,
        // which is outside invokeMethod's try.
        Object result = invokeMethod("getProvider");
        return result == null ? "" : (String) result;
    }

    // Calls the named no-arg method on the wrapped Tencent location object; returns null on failure.
    private Object invokeMethod(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, 14663918)) {
            return PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, 14663918);
        }
        try {
            // getDeclaredMethod only sees no-arg methods declared by the runtime class itself, so
            // a getter inherited from a superclass ends in NoSuchMethodException. No setAccessible
            // call is made, so a getter the caller cannot access raises IllegalAccessException.
            Method method = mTencentLocation.getClass().getDeclaredMethod(methodName);
            return method.invoke(mTencentLocation);
        } catch (NoSuchMethodException e) {
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
        } catch (IllegalAccessException e) {
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
        } catch (InvocationTargetException e) {
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
        } catch (Exception e) {
            LocateLogUtil.log2Logan(MtTencentLocationImpl.class.getSimpleName() + ":" + e.getMessage());
        }
        // This line is reached only after a logged failure, and callers cannot tell it apart from
        // a getter that returned null.
        return null;
    }

    @Override
    public double getLatitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 823678)) {
            // The dispatched Object is unboxed, so a redirect must return a non-null Double or
            // this cast throws.
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 823678);
        }
        Object value = invokeMethod("getLatitude");
        // Example: a getter returning 39.9 gives 39.9, while a missing getLatitude gives 0.0.
        // Since 0.0 is also a valid coordinate, a zero here does not prove that the lookup failed.
        return value == null ? 0.0 : (double) value;
    }

    @Override
    public double getLongitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8755320)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8755320);
        }
        Object value = invokeMethod("getLongitude");
        return value == null ? 0.0 : (double) value;
    }

    @Override
    public double getAltitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1548646)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1548646);
        }
        Object object = invokeMethod("getAltitude");
        // The int literal 0 is promoted to 0.0 by the conditional expression; the float and long
        // defaults below are promoted the same way.
        return object == null ? 0 : (double) object;
    }

    @Override
    public float getAccuracy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6753091)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6753091);
        }
        Object object = invokeMethod("getAccuracy");
        // The cast unboxes through Float, so the wrapped getter must return float or Float; a
        // Double result would throw ClassCastException here.
        return object == null ? 0 : (float) object;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6939356)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6939356);
        }
        Object object = invokeMethod("getName");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11635066)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11635066);
        }
        Object object = invokeMethod("getAddress");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getNation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 992224)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 992224);
        }
        Object object = invokeMethod("getNation");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getProvince() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8356106)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8356106);
        }
        Object object = invokeMethod("getProvince");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10254068)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10254068);
        }
        Object object = invokeMethod("getCity");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getDistrict() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12814264)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12814264);
        }
        Object object = invokeMethod("getDistrict");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getTown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15745032)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15745032);
        }
        Object object = invokeMethod("getTown");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getVillage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12557930)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12557930);
        }
        Object object = invokeMethod("getVillage");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getStreet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 532557)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 532557);
        }
        Object object = invokeMethod("getStreet");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getStreetNo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11088796)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11088796);
        }
        Object object = invokeMethod("getStreetNo");
        return object == null ? "" : (String) object;
    }

    @Override
    public Integer getAreaStat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 151087)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 151087);
        }
        Object object = invokeMethod("getAreaStat");
        // The declared return type is Integer, but this path never returns null: a missing value
        // becomes 0, and a present one is unboxed and reboxed.
        return object == null ? 0 : (int) object;
    }

    @Override
    public List<MtTencentPoi> getPoiList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7641800)) {
            return (List<MtTencentPoi>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7641800);
        }
        Object object = invokeMethod("getPoiList");
        // Only a non-empty List is converted. An empty list, a null, a non-List value and a failed
        // lookup all return null rather than an empty list, so callers must null-check.
        if(object instanceof List && ((List) object).size() > 0) {
            List<MtTencentPoi> mtPoiList = new ArrayList<>();
            // Elements are wrapped one to one, in list order and without type checks; three POIs
            // give three MtTencentPoiImpl in the same positions. A null element still gets a
            // wrapper, and that wrapper's getters return their defaults.
            for (Object poi : (List)object) {
                mtPoiList.add(new MtTencentPoiImpl(poi));
            }
            // A new list is built on every call, so changes to it do not reach the wrapped
            // object's list.
            return mtPoiList;
        }
        return null;
    }

    @Override
    public float getBearing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2079374)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2079374);
        }
        Object object = invokeMethod("getBearing");
        return object == null ? 0 : (float) object;
    }

    @Override
    public float getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5831819)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5831819);
        }
        Object object = invokeMethod("getSpeed");
        return object == null ? 0 : (float) object;
    }

    @Override
    public long getTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12364390)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12364390);
        }
        Object object = invokeMethod("getTime");
        // A missing time reads as 0, so callers cannot tell an absent timestamp from a real zero.
        return object == null ? 0 : (long) object;
    }

    @Override
    public long getElapsedRealtime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9289632)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9289632);
        }
        Object object = invokeMethod("getElapsedRealtime");
        return object == null ? 0 : (long) object;
    }

    @Override
    public int getGPSRssi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14861127)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14861127);
        }
        Object object = invokeMethod("getGPSRssi");
        // The value must unbox as Integer; a Long or Short result would fail this cast.
        return object == null ? 0 : (int) object;
    }

    @Override
    public String getIndoorBuildingId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8450141)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8450141);
        }
        Object object = invokeMethod("getIndoorBuildingId");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getIndoorBuildingFloor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7949538)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7949538);
        }
        Object object = invokeMethod("getIndoorBuildingFloor");
        return object == null ? "" : (String) object;
    }

    @Override
    public int getIndoorLocationType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3225985)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3225985);
        }
        Object object = invokeMethod("getIndoorLocationType");
        return object == null ? 0 : (int) object;
    }

    @Override
    public double getDirection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 476131)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 476131);
        }
        Object object = invokeMethod("getDirection");
        return object == null ? 0 : (double) object;
    }

    @Override
    public String getCityCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16349715)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16349715);
        }
        Object object = invokeMethod("getCityCode");
        return object == null ? "" : (String) object;
    }

    @Override
    public String getCityPhoneCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12661242)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12661242);
        }
        Object object = invokeMethod("getCityPhoneCode");
        return object == null ? "" : (String) object;
    }

    @Override
    public int getCoordinateType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2615397)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2615397);
        }
        Object object = invokeMethod("getCoordinateType");
        return object == null ? 0 : (int) object;
    }

    @Override
    public int isMockGps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1009302)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1009302);
        }
        Object object = invokeMethod("isMockGps");
        // The result is an int, not a boolean: whatever int the getter returns is passed through,
        // and 0 is used when it is absent.
        return object == null ? 0 : (int) object;
    }

    @Override
    public Bundle getExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11936033)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11936033);
        }
        Object object = invokeMethod("getExtra");
        // Unlike the other accessors, there is no default object here: absent extras stay null,
        // and a non-Bundle value fails the cast.
        return object == null ? null : (Bundle) object;
    }
}
