/*
 * Holds one location to detect against, with its coordinates, POI and AOI ids, address and beacon
 * list, and gives it value equality. WaybillData builds instances from either its sender side or
 * its recipient side.
 */
package com.meituan.banma.matrix.waybill.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class DetectData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public int type;
    public double lat;
    public double lng;
    public long poiId;
    public String aoiId; // aoi id
    public String address;
    public List<BeaconInfo> beacons;

    /**
     * ext takes no part in equals or hashCode, so two instances that differ only in ext are equal.
     */
    public Map<String, Object> ext;

    @Override
    public boolean equals(Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2458600)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2458600)).booleanValue();
        }
        if (this == o) return true;
        if (!(o instanceof DetectData)) {
            return false;
        }
        DetectData that = (DetectData) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. beacons use
        // List.equals, and because BeaconInfo does not override equals, elements match only when
        // they are the same objects.
        if (id != that.id || type != that.type ||
                Double.compare(that.lat, lat) != 0 ||
                Double.compare(that.lng, lng) != 0 ||
                poiId != that.poiId || !Objects.equals(aoiId, that.aoiId) ||
                !Objects.equals(address, that.address) ||
                !Objects.equals(beacons, that.beacons)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2433081)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2433081)).intValue();
        }
        // Hashes exactly the fields that equals compares, so equal instances always get equal
        // hashes.
        return Objects.hash(id, type, lat, lng, poiId, aoiId, address, beacons);
    }
}
