/*
 * Holds one waybill: its identity, status, poi, sender and recipient coordinates and types, times,
 * attached beacons and last judgement results. fetched and deliver compare status with
 * WaybillStatus constants, and getBeaconNameSet collects the Bluetooth names of the attached
 * beacons. equals and hashCode use the same six fields, so two waybills that differ only in
 * coordinates, times or beacons count as equal in sets and maps.
 */
package com.meituan.banma.matrix.waybill;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.banma.matrix.judge.record.BleJudgeRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Keep
public class WaybillData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public int type;
    /**
     * This field feeds equals and hashCode, so changing it on an object already stored in a
     * HashSet or used as a HashMap key leaves the entry under its old hash.
     */
    public int status;
    public long poiId;
    public int preOrder;
    public double senderLng;
    public double senderLat;
    public int senderType;
    public double recipientLng;
    public double recipientLat;
    public int recipientType;
    public String remark;
    public long arriveTime;
    public long fetchTime;
    public long deliverTime;
    public long grabTime;
    public List<BeaconInfo> beaconInfoList;
    public int lastVBeaconJudge;

    public Map<String, BleJudgeRecord> lastBeaconJudges;

    public long deliveryAssessTime;

    public String recipientAddress;

    public boolean fetched() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12090189)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12090189);
        }
        // Returns true only for FETCHED (30), so a DELIVERED (50) or ACCEPTED (20) waybill returns
        // false here.
        return status == WaybillStatus.FETCHED;
    }

    public boolean deliver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2950197)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2950197);
        }
        // Returns true only for DELIVERED (50), so a FETCHED waybill returns false.
        return status == WaybillStatus.DELIVERED;
    }

    public Set<String> getBeaconNameSet() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15462305)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15462305);
        }
        // Returns null rather than an empty set when the list is null or empty, so callers must
        // null-check the result. A non-empty list whose entries all lack names yields an empty set
        // instead.
        if (beaconInfoList == null || beaconInfoList.size() == 0) {
            return null;
        }
        Set<String> beaconNameSet = new HashSet<>();
        for (int i = 0; i < beaconInfoList.size(); i++) {
            BeaconInfo beaconInfo = beaconInfoList.get(i);
            // Null entries and empty names are skipped. Duplicate names collapse into one member,
            // so two beacons both named X give a set of size 1.
            if (beaconInfo != null && !TextUtils.isEmpty(beaconInfo.bluetoothName)) {
                beaconNameSet.add(beaconInfo.bluetoothName);
            }
        }
        return beaconNameSet;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 15284508)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 15284508);
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaybillData)) {
            return false;
        }
        WaybillData that = (WaybillData) obj;
        // Only these six fields are compared. The beacon list, the judgement map, the coordinates,
        // the times, the remark and the address are all ignored.
        return this.type == that.type
                && this.id == that.id
                && this.poiId == that.poiId
                && this.status == that.status
                && this.senderType == that.senderType
                && this.recipientType == that.recipientType;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7828352)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7828352);
        }
        // Hashes exactly the six fields that equals compares, so equal objects always produce
        // equal hash codes.
        return Objects.hash(type, id, poiId, status, senderType, recipientType);
    }
}
