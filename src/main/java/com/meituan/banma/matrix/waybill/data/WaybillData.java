/*
 * Models one waybill with a sender side and a recipient side, each with a type, coordinates, POI
 * and AOI ids, address and beacons, plus a status and accept, fetch and delivery times.
 * fetchDetectData and deliveryDetectData project one side into a DetectData. fetchDelay,
 * deliveryDelay and the two remaining-time methods compare a stored time in seconds with
 * TimeSync's corrected millisecond clock, using windows read from IotConfigModel. Equality and
 * hashing use id alone, and update merges a newer copy only when the ids match.
 */
package com.meituan.banma.matrix.waybill.data;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class WaybillData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;//配送单Id
    public int status;
    public int senderType;
    public double senderLat;//寄件人纬度
    public double senderLng;//寄件人经度
    public long senderPoiId;//寄件人POIID
    public String senderAoiId;// aoi id
    public String senderAddress;//寄件人地址
    public List<BeaconInfo> senderBeacons;//寄件人蓝牙信息

    public int recipientType;
    public double recipientLat;//收件人纬度
    public double recipientLng;//收件人经度
    public long recipientPoiId;//收件人POIID
    public String recipientAoiId;// aoi id
    public String recipientAddress;//收件人地址
    public List<BeaconInfo> recipientBeacons;//收件人蓝牙信息

    public long acceptTime; //接单时间
    public long fetchTime; //揽件时间
    public long deliveryTime;//送达时间

    /**
     * ext is neither copied by update nor carried into a DetectData.
     */
    public Map<String, Object> ext;//扩展字段

    public boolean fetched() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered, PatchProxy's result is returned and the status check is
        // skipped. Every method in this class starts with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12752257)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12752257)).booleanValue();
        }
        // True only when status is exactly 30; any other value gives false.
        return status == 30;
    }

    public boolean delivered() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9414478)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9414478)).booleanValue();
        }
        // True only when status is exactly 50.
        return status == 50;
    }

    public boolean fetchDelay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8609986)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8609986)).booleanValue();
        }
        // fetchTime is multiplied by 1000 to get milliseconds before it is subtracted from the
        // corrected clock, and the result is true while the elapsed time is under the window. For
        // example, fetchTime 1,000 s, now 1,060,000 ms and window 120,000 ms give 60,000 <
        // 120,000, so true. A fetchTime of 0 makes the elapsed time equal to the whole clock
        // value.
        return TimeSync.getCorrectedTime() - fetchTime * 1000 < IotConfigModel.getInstance().getFetchDelayDetectTimeMs();
    }

    public boolean deliveryDelay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15430794)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15430794)).booleanValue();
        }
        // Same test against deliveryTime and the delivery window. A deliveryTime in the future
        // gives a negative elapsed time and therefore true.
        return TimeSync.getCorrectedTime() - deliveryTime * 1000 < IotConfigModel.getInstance().getDeliveryDelayDetectTimeMs();
    }

    public DetectData fetchDetectData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6092523)) {
            return (DetectData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6092523);
        }
        // Only the sender fields are copied. The beacon list is the same object, not a copy, so a
        // change made through either reference is seen by both.
        DetectData detectData = new DetectData();
        detectData.id = this.id;
        detectData.type = this.senderType;
        detectData.lat = this.senderLat;
        detectData.lng = this.senderLng;
        detectData.poiId = this.senderPoiId;
        detectData.aoiId = this.senderAoiId;
        detectData.address = this.senderAddress;
        detectData.beacons = this.senderBeacons;
        return detectData;
    }

    public DetectData deliveryDetectData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6903213)) {
            return (DetectData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6903213);
        }
        // Mirror of fetchDetectData for the recipient side, sharing recipientBeacons by reference.
        DetectData detectData = new DetectData();
        detectData.id = this.id;
        detectData.type = this.recipientType;
        detectData.lat = this.recipientLat;
        detectData.lng = this.recipientLng;
        detectData.poiId = this.recipientPoiId;
        detectData.aoiId = this.recipientAoiId;
        detectData.address = this.recipientAddress;
        detectData.beacons = this.recipientBeacons;
        return detectData;
    }

    public void update(WaybillData data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3732912)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3732912);
            return;
        }
        // A null argument, or one for another waybill, is ignored, so only data with the same id
        // can overwrite this one.
        if (data == null || this.id != data.id) {
            return;
        }
        // Every field except id and ext is overwritten, nulls included, and the beacon lists are
        // taken by reference.
        this.status = data.status;
        this.senderType = data.senderType;
        this.senderLat = data.senderLat;
        this.senderLng = data.senderLng;
        this.senderPoiId = data.senderPoiId;
        this.senderAoiId = data.senderAoiId;
        this.senderAddress = data.senderAddress;
        this.senderBeacons = data.senderBeacons;
        this.recipientType = data.recipientType;
        this.recipientLat = data.recipientLat;
        this.recipientLng = data.recipientLng;
        this.recipientPoiId = data.recipientPoiId;
        this.recipientAoiId = data.recipientAoiId;
        this.recipientAddress = data.recipientAddress;
        this.recipientBeacons = data.recipientBeacons;
        this.acceptTime = data.acceptTime;
        this.fetchTime = data.fetchTime;
        this.deliveryTime = data.deliveryTime;
    }


    @Override
    public boolean equals(Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9986353)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9986353)).booleanValue();
        }
        if (this == o) return true;
        if (!(o instanceof WaybillData)) {
            return false;
        }
        WaybillData that = (WaybillData) o;
        // Identity is the id alone, so two snapshots of one waybill with a different status or
        // address are equal and collapse to one entry in a HashSet.
        if (id != that.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11104914)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11104914)).intValue();
        }
        // Hashes only id, which matches equals.
        return Objects.hash(id);
    }

    public long getRemainingFetchDetectTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7811841)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7811841)).longValue();
        }
        // Time left in the fetch window, clamped at 0. With fetchTime 1,000 s, window 120,000 ms
        // and now 1,060,000 ms, the result is 1,000,000 + 120,000 - 1,060,000 = 60,000; from
        // 1,120,000 ms onward it stays 0.
        return Math.max(0, this.fetchTime * 1000 + IotConfigModel.getInstance().getFetchDelayDetectTimeMs() - TimeSync.getCorrectedTime());
    }

    public long getRemainingDeliveryDetectTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2247159)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2247159)).longValue();
        }
        // Same computation for the delivery window, based on deliveryTime.
        return Math.max(0, this.deliveryTime * 1000 + IotConfigModel.getInstance().getDeliveryDelayDetectTimeMs() - TimeSync.getCorrectedTime());
    }

}
