/*
 * Turns waybill lifecycle events into WiFi and BLE collection, arrive-detect list updates and a
 * follow-up DaBaiEvent on the event bus. onEvent reads the waybill id and the sender and recipient
 * types from the event tags. The eventKey then picks the actions and the outgoing event key. Fetch
 * and delivery hand the waybill to ArriveDetectManager and schedule its removal after a configured
 * delay, while transfer, cancel and address change remove it at once. sendWaybillEvent finally
 * posts whichever key was chosen and drops null keys.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.trigger.IdTrigger;
import com.meituan.banma.matrix.trigger.ValueTrigger;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 运单事件回调
 */
public class WaybillEventDispatcher implements MatrixAlgEventListener {
    @Override
    public void onEvent(MatrixAlgEvent awaitMeEvent) {
        //运单事件回调
        if (awaitMeEvent.tags == null) {
            return;
        }
        // Events whose id is missing, non-numeric or not positive are ignored entirely, so there
        // is no collection and no outgoing event.
        long waybillId = parseWaybillId(awaitMeEvent.tags);
        if (waybillId <= 0) {
            return;
        }
        int senderType = parseSenderType(awaitMeEvent.tags);
        int recipientType = parseRecipientType(awaitMeEvent.tags);
        // Stays null for arriveSuc and for unknown keys, so sendWaybillEvent posts nothing for
        // them.
        String keyEvent = null;
        switch (awaitMeEvent.eventKey) {
            case "acceptSuc":
                keyEvent = "fetchWaybill";
                break;
            case "arriveSuc": {
                // Arrival collects WiFi with code 1 and starts a BLE scan with a ValueTrigger, but
                // sends no outgoing event.
                WifiTracker.getInstance().collectForEvent(1, waybillId);
                ValueTrigger bleTrigger = new ValueTrigger(waybillId);
                BleTracker.getInstance().startScanOnEvent(bleTrigger);
                break;
            }
            case "fetchSuc": {
                keyEvent = "fetchedWaybill";

                WifiTracker.getInstance().collectForEvent(2, waybillId);
                IdTrigger bleTrigger = new IdTrigger(waybillId);
                BleTracker.getInstance().startScanOnEvent(bleTrigger);
                WaybillData waybill = new WaybillData();
                waybill.id = waybillId;
                waybill.senderType = senderType;
                waybill.recipientType = recipientType;
                // Integer division by 1000 drops the remainder, e.g. 12345 becomes 12.
                waybill.fetchTime = TimeSync.getCorrectedTime() / 1000;
                ArriveDetectManager.getInstance().updateFetchStatus(waybill);
                // The delayed task captures this same WaybillData instance, so removal targets the
                // waybill just added. The delay is read when the fetch event arrives.
                MatrixExecutorService.schedule(IotConfigModel.getInstance().getFetchDelayDetectTimeMs(), new Runnable() {
                    @Override
                    public void run() {
                        ArriveDetectManager.getInstance().removeFetchWaybill(waybill);
                    }
                });
                break;
            }
            case "deliverySuc": {
                keyEvent = "deliveredWaybill";

                WifiTracker.getInstance().collectForEvent(4, waybillId);
                WaybillData waybill = new WaybillData();
                waybill.id = waybillId;
                waybill.senderType = senderType;
                waybill.recipientType = recipientType;
                waybill.deliveryTime = TimeSync.getCorrectedTime() / 1000;
                ArriveDetectManager.getInstance().updateDeliverStatus(waybill);
                MatrixExecutorService.schedule(IotConfigModel.getInstance().getDeliveryDelayDetectTimeMs(), new Runnable() {
                    @Override
                    public void run() {
                        // The delivery, transfer and cancel paths pass true here, while an address
                        // change passes false.
                        ArriveDetectManager.getInstance().removeDeliveryWaybill(waybill, true);
                    }
                });
                break;
            }
            case "transferSuc": {
                keyEvent = "transforWaybill";

                // Only the id is filled in before the waybill is removed from both the fetch and
                // the delivery detection at once.
                WaybillData data = new WaybillData();
                data.id = waybillId;
                ArriveDetectManager.getInstance().removeFetchWaybill(data);
                ArriveDetectManager.getInstance().removeDeliveryWaybill(data, true);
                break;
            }
            case "cancelSuc": {
                keyEvent = "cancelWaybill";

                WaybillData data = new WaybillData();
                data.id = waybillId;
                ArriveDetectManager.getInstance().removeFetchWaybill(data);
                ArriveDetectManager.getInstance().removeDeliveryWaybill(data, true);
                break;
            }
            case "userModifyAddress": {
                keyEvent = "userModifyAddress";

                WaybillData data = new WaybillData();
                data.id = waybillId;
                // An address change removes the waybill from delivery detection only, and unlike
                // the other removal paths it passes false.
                ArriveDetectManager.getInstance().removeDeliveryWaybill(data, false);
                break;
            }
        }
        sendWaybillEvent(keyEvent, waybillId);
    }

    /**
     * Prefers waybillId and falls back to keyId, counting only Integer or Long values. For
     * example, {waybillId:"12", keyId:34L} skips the String and returns 34, and when neither key
     * matches the result is -1.
     */
    private long parseWaybillId(Map<String, Object> tags) {
        if (tags != null && tags.containsKey("waybillId")) {
            Object waybillId = tags.get("waybillId");
            if (waybillId instanceof Integer) {
                return (Integer) waybillId;
            }
            if (waybillId instanceof Long) {
                return (Long) waybillId;
            }
        }
        if (tags != null && tags.containsKey("keyId")) {
            Object waybillId = tags.get("keyId");
            if (waybillId instanceof Integer) {
                return (Integer) waybillId;
            }
            if (waybillId instanceof Long) {
                return (Long) waybillId;
            }
        }
        return -1;
    }

    /**
     * Posts only when a key was chosen and the id is positive. The id goes out as a String in the
     * tags, unlike the numeric form read on input.
     */
    private void sendWaybillEvent(String keyEvent, long waybillId) {
        if (!TextUtils.isEmpty(keyEvent) && waybillId > 0) {
            HashMap<String, Object> tags = new HashMap<>();
            tags.put("waybillId", String.valueOf(waybillId));
            Logger2.info("FeatureCloudProxy", "sendWaybillEvent: keyEvent:" + keyEvent + " waybillId:" + waybillId);
            MatrixEventBus.getInstance().post(new AlgEvent.DaBaiEvent(keyEvent, tags, 0));
        }
    }

    /**
     * Returns -1 when the tags are empty or senderType is not an Integer, so a Long value also
     * gives -1.
     */
    private int parseSenderType(Map<String, Object> tags) {
        if (tags == null || tags.isEmpty()) {
            return -1;
        }
        Object senderType = tags.get("senderType");
        if (senderType instanceof Integer) {
            return (Integer) senderType;
        }
        return -1;
    }

    /**
     * Follows the same rules as parseSenderType, applied to recipientType.
     */
    private int parseRecipientType(Map<String, Object> tags) {
        if (tags == null || tags.isEmpty()) {
            return -1;
        }
        Object recipientType = tags.get("recipientType");
        if (recipientType instanceof Integer) {
            return (Integer) recipientType;
        }
        return -1;
    }
}
