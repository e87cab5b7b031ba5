/*
 * Decides, for every waybill in the arrival-detect list, whether one of its assigned beacons was
 * heard in a Bluetooth scan, and reports the outcome. execute walks each waybill against each
 * trigger attached to the scan result, and judgeBeacon builds one BleJudgeRecord per assigned
 * beacon. Each record's arrival state comes from verifyBeacon, which recomputes an MD5 fingerprint
 * from the beacon's stored token and MAC plus the random values in each advertisement. All records
 * from one run are collected into a single list and sent once through CollectReportService. The
 * scan result passed to the constructor is the only state the methods share.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.text.TextUtils;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.beacon.parser.BeaconAdvertisingInfo;
import com.meituan.banma.matrix.beacon.parser.BeaconParser;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ble.BleDevice;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.trigger.IdTrigger;
import com.meituan.banma.matrix.trigger.MarkerTrigger;
import com.meituan.banma.matrix.trigger.StatelessTrigger;
import com.meituan.banma.matrix.trigger.Trigger;
import com.meituan.banma.matrix.trigger.ValueTrigger;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.BeaconInfo;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Judges arrival from one finished BLE scan; construct it with the scan result, then call execute.
 */
public class BleJudgeTask extends JudgeTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scan result being judged; its filters drive the trigger loop, and its results, error flag
     * and periodic flag fill the records.
     */
    public BleScanResult bleSession;

    public BleJudgeTask(BleScanResult scanResult) {
        // The detect list is captured from ArriveDetectManager when the task is built, so waybills
        // added later are not judged by this instance.
        super(ArriveDetectManager.getInstance().getDetectList());
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens every method.
        if (PatchProxy.isSupport(new Object[]{scanResult}, this, changeQuickRedirect, 8994154)) {
            PatchProxy.accessDispatch(new Object[]{scanResult}, this, changeQuickRedirect, 8994154);
            return;
        }
        bleSession = scanResult;
    }

    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15068307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15068307);
            return;
        }
        // With no waybills to check, nothing is logged or reported.
        if (getDetectDataList().isEmpty()) {
            return;
        }

        Logger2.error("smartdevice->BleJudgeTask", "BLE 到取货位置感知");
        List<BleJudgeRecord> beaconData = new ArrayList<>();
        // Records multiply: a waybill with 2 beacons under 3 filters yields 6 records, and a scan
        // with no filters yields none.
        for (DetectData data : getDetectDataList()) {
            for (Trigger trigger : bleSession.filters) {
                judgeBeacon(trigger, data, beaconData);
            }
        }
        // The report service is only called when at least one record was built.
        if (!beaconData.isEmpty()) {
            CollectReportService collectService = LinkFacade.newProxy(CollectReportService.class);
            collectService.reportBeacon(beaconData);
        }
    }

    private void judgeBeacon(Trigger trigger, DetectData data, List<BleJudgeRecord> beaconData) {
        if (PatchProxy.isSupport(new Object[]{trigger, data, beaconData}, this, changeQuickRedirect, 8138336)) {
            PatchProxy.accessDispatch(new Object[]{trigger, data, beaconData}, this, changeQuickRedirect, 8138336);
            return;
        }
        // A waybill without beacons is only logged and adds no records.
        if (data.beacons == null || data.beacons.size() == 0) {
            Logger2.error("smartdevice->BleJudgeTask", "waybill " + data.id + " without beacon device");
        } else {
            List<BleJudgeRecord> beaconRecords = new ArrayList<>();
            // Corrected time in milliseconds is cut to whole seconds in an int, shared by every
            // record built in this call.
            int detectTs = (int) (TimeSync.getCorrectedTime() / 1000);
            for (int i = 0; i < data.beacons.size(); i++) {
                BeaconInfo beaconInfo = data.beacons.get(i);

                // Verification runs again for each trigger, because judgeBeacon is called once per
                // trigger for the same waybill.
                boolean verifyResult = verifyBeacon(beaconInfo, this.bleSession.results);
                BleJudgeRecord beaconRecord = new BleJudgeRecord();
                beaconRecord.beaconDeviceInfo = beaconInfo;
                // A failed scan gives -1 whatever the fingerprint check said; otherwise 1 means a
                // matching advertisement was found and 2 means none was.
                if (this.bleSession.isError()) {
                    beaconRecord.arriveShopState = -1;
                } else {
                    beaconRecord.arriveShopState = verifyResult ? 1 : 2;
                }
                // IdTrigger matching this waybill gives 2, ValueTrigger matching gives 1,
                // MarkerTrigger or StatelessTrigger gives 3 for any waybill, and everything else,
                // including a non-matching id, gives -1.
                if (trigger instanceof IdTrigger) {
                    beaconRecord.operateType = data.id == ((IdTrigger) trigger).value ? 2 : -1;
                } else if (trigger instanceof ValueTrigger) {
                    beaconRecord.operateType = data.id == ((ValueTrigger) trigger).value ? 1 : -1;
                } else if (trigger instanceof MarkerTrigger || trigger instanceof StatelessTrigger) {
                    beaconRecord.operateType = 3;
                } else {
                    beaconRecord.operateType = -1;
                }

                beaconRecord.waybillId = data.id;
                beaconRecord.riderId = MatrixManager.getInstance().getConfig().getRider().riderId;

                beaconRecord.operateTime = detectTs;
                // Periodic scans are recorded as 1 and all others as 2.
                beaconRecord.bluetoothState = this.bleSession.isPeriodic() ? 1 : 2;
                beaconRecord.iotSnId = beaconInfo.snId;
                beaconRecord.iotVersion = beaconInfo.version;
                beaconRecord.poiId = data.poiId;
                beaconRecord.beaconDeviceType = beaconInfo.deviceType;
                beaconRecords.add(beaconRecord);
            }
            if (beaconRecords.size() > 0) {
                saveRecords(data, beaconRecords);
                beaconData.addAll(beaconRecords);
            }
        }

    }

    private void saveRecords(DetectData data, List<BleJudgeRecord> beaconRecords) {
    }

    /**
     * 校验：MD5(token&mac&randomMac&randomNum) 的大写十六进制串取后半段，与广播中的指纹比较
     *
     * @param beaconInfo
     * @param results
     * @return
     */
    public boolean verifyBeacon(BeaconInfo beaconInfo, List<BleDevice> results) {
        if (PatchProxy.isSupport(new Object[]{beaconInfo, results}, this, changeQuickRedirect, 16288147)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{beaconInfo, results}, this, changeQuickRedirect, 16288147);
        }
        // A missing or invalid beacon, or a scan with no devices, counts as not verified.
        if (beaconInfo == null || !beaconInfo.isValid() || results == null || results.isEmpty()) {
            return false;
        }

        // The stored MAC is stripped of colons, so "AA:BB:CC" takes part in the hash as "AABBCC".
        String wayMac = beaconInfo.bluetoothMac.replaceAll(":", "");
        String beaconKey = beaconInfo.token;

        for (BleDevice device : results) {
            // Advertisements the parser cannot read are skipped rather than failing the whole
            // check.
            BeaconAdvertisingInfo advInfo = BeaconParser.parseAdvertisingInfo(device.name, device.rawData);
            if (advInfo == null) {
                continue;
            }
            // Input to the hash is token, MAC, random MAC and random number joined by '&' in that
            // order.
            String dataString = String.format("%1$s&%2$s&%3$s&%4$s", beaconKey, wayMac, advInfo.randomMac, advInfo.randomNum);
            String md5 = md5Hex(dataString);
            md5 = md5.toUpperCase();
            // MD5 gives 32 hex characters, so the fingerprint is the last 16 (index 16 onward),
            // compared with the one carried in the advertisement.
            String fingerPrintString = md5.substring(md5.length() / 2);
            // The first device whose fingerprint matches ends the search with true; checkTag runs
            // only for that device.
            if (TextUtils.equals(fingerPrintString, advInfo.fingerPrintOfAdvert)) {
                Logger2.error("smartdevice->BleJudgeTask", "fingerPrintOfAdvert=" + advInfo.fingerPrintOfAdvert + " fingerPrintOfApp=" + fingerPrintString);
                checkTag(advInfo, fingerPrintString, beaconInfo);
                return true;
            }
        }

        return false;
    }

    /**
     * 校验 Beacon 的 tag 和本地是否匹配
     *
     * @param advInfo          校验帧
     * @param fingerPrintOfApp 校验值
     * @param beaconInfo       Beacon 信息
     */
    private void checkTag(BeaconAdvertisingInfo advInfo, String fingerPrintOfApp, BeaconInfo beaconInfo) {
        if (PatchProxy.isSupport(new Object[]{advInfo, fingerPrintOfApp, beaconInfo}, this, changeQuickRedirect, 7694795)) {
            PatchProxy.accessDispatch(new Object[]{advInfo, fingerPrintOfApp, beaconInfo}, this, changeQuickRedirect, 7694795);
            return;
        }

        // The tag is the uppercase MD5 of randomMac and randomNum joined by '&', and it is
        // compared against the tag stored on the beacon.
        String currentTag = md5Hex(String.format("%1$s&%2$s", advInfo.randomMac, advInfo.randomNum)).toUpperCase();
        if (TextUtils.isEmpty(currentTag)) {
            return;
        }

        if (!TextUtils.equals(currentTag, beaconInfo.currentTag)) {
            // 当前 beacon 的计数
            int count = Integer.parseInt(advInfo.randomNum, 16);  // 16进制解析计数
            String macAddress = formatMac(advInfo.randomMac);
        }
    }

    private String formatMac(String randomMac) {
        if (PatchProxy.isSupport(new Object[]{randomMac}, this, changeQuickRedirect, 2259890)) {
            return (String) PatchProxy.accessDispatch(new Object[]{randomMac}, this, changeQuickRedirect, 2259890);
        }
        if (TextUtils.isEmpty(randomMac)) {
            return randomMac;
        }

        // A colon follows every pair of characters and the trailing one is cut off, so "A1B2C3"
        // becomes "A1:B2:C3:" and then "A1:B2:C3".
        String newMac = randomMac.replaceAll("(.{2})", "$1:");
        return newMac.substring(0, newMac.length() - 1);
    }

    private String md5Hex(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 1983128)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 1983128);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] input = s.getBytes();
            md.update(input);
            byte[] _md5 = md.digest();
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < _md5.length; i++) {
                // Each of the 16 digest bytes becomes two uppercase hex digits, so the result is
                // 32 characters long, even for negative byte values.
                hex.append(String.format("%02X", _md5[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the digest cannot be computed, the input string comes back unhashed.
        return s;
    }
}
