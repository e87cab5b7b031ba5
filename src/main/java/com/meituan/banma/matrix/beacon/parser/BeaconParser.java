package com.meituan.banma.matrix.beacon.parser;

import android.text.TextUtils;

import com.meituan.banma.matrix.beacon.parser.advertising.AdvertisingField;
import com.meituan.banma.matrix.beacon.parser.advertising.AdvertisingPacket;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.utils.ByteUtils;
import com.meituan.banma.matrix.utils.ChaCha20Engine;
import com.meituan.banma.matrix.utils.LruCache2;
import com.meituan.banma.matrix.utils.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BeaconParser {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LruCache2<String, VBeaconInfo> VBEACON_CACHE = new LruCache2<>(200);

    public static BeaconAdvertisingInfo parseAdvertisingInfo(String deviceName, byte[] scanRecord) {
        Object[] objArr = {deviceName, scanRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 621521)) {
            return (BeaconAdvertisingInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 621521);
        }
        AdvertisingPacket advertisingPacket = new AdvertisingPacket(scanRecord);
        AdvertisingField manufacturerField = findAdData(advertisingPacket, 255);
        AdvertisingField uuidField = findAdData(advertisingPacket, 5);
        if (manufacturerField == null || uuidField == null || uuidField.data.length < 4 || (uuidField.data[2] & 255) != 18 || (uuidField.data[3] & 255) != 5) {
            return null;
        }
        if (manufacturerField.data.length < 17) {
            return null;
        }
        return new BeaconAdvertisingInfo(deviceName, ByteUtils.toHex(Arrays.copyOfRange(manufacturerField.data, 2, 8)), ByteUtils.toHex(Arrays.copyOfRange(manufacturerField.data, 16, 17)), ByteUtils.toHex(Arrays.copyOfRange(manufacturerField.data, 8, 16)));
    }

    private static AdvertisingField findAdData(AdvertisingPacket advertisingPacket, int type) {
        Object[] objArr = {advertisingPacket, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12855553)) {
            return (AdvertisingField) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12855553);
        } else if (advertisingPacket == null || advertisingPacket.fields == null || advertisingPacket.fields.size() == 0) {
            return null;
        } else {
            for (AdvertisingField field : advertisingPacket.fields) {
                if (field.type == type) {
                    return field;
                }
            }
            return null;
        }
    }

    public static VBeaconInfo parseVBeaconInfo(String advHex) {
        Object[] objArr = {advHex};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11821568)) {
            return (VBeaconInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11821568);
        }
        VBeaconInfo cachedInfo = VBEACON_CACHE.get(advHex);
        if (cachedInfo != null) {
            return cachedInfo;
        }
        String secretKey = ConfigConstants.secretKey;
        if (TextUtils.isEmpty(secretKey) || secretKey.length() != 32 || TextUtils.isEmpty(advHex) || !advHex.contains(VBeaconInfo.BLE_MATCH_UUID_PREFIX)) {
            return null;
        }
        byte[] header = null;
        byte[] checksum = null;
        byte[] payload = null;
        for (AdvertisingField field : new AdvertisingPacket(ByteUtils.fromHex(advHex)).fields) {
            if (field.type == 5 && field.length == 9) {
                byte[] headerBytes = ByteUtils.copyRange(field.data, 0, 4);
                checksum = ByteUtils.copyFrom(field.data, 6);
                header = headerBytes;
            } else if (field.type == 7 && field.length == 17) {
                // Encrypted payload is stored reversed
                byte[] reversed = reverseBytes(field.data);
                byte[] keyBytes = secretKey.getBytes();
                byte[] nonce = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".getBytes();
                ChaCha20Engine chaCha20Engine = new ChaCha20Engine(keyBytes, nonce, 0);
                byte[] decrypted = new byte[reversed.length];
                chaCha20Engine.process(decrypted, reversed, reversed.length);
                payload = decrypted;
            }
        }
        if (header == null || header.length != 4 || (header[2] & 255) != 38 || (header[3] & 255) != 3) {
            return null;
        }
        if (checksum == null || checksum.length != 2) {
            return null;
        }
        if (payload == null || payload.length != 16) {
            return null;
        }
        byte[] md5TwoBytes = Md5Utils.md5TwoBytes(payload);
        if (md5TwoBytes[0] != checksum[1] || md5TwoBytes[1] != checksum[0]) {
            return null;
        }
        VBeaconInfo info = new VBeaconInfo();
        info.appId = header[1];
        info.version = header[0];
        ByteBuffer buffer = ByteBuffer.wrap(payload, 0, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        info.poiId = buffer.getLong();
        info.sourcePoiDeviceId = ByteUtils.toHex(ByteUtils.copyRange(payload, 8, 7));
        VBEACON_CACHE.put(advHex, info);
        return info;
    }

    private static byte[] reverseBytes(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2430972)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2430972);
        } else if (bytes == null) {
            return null;
        } else {
            int length = bytes.length;
            for (int i = 0; i < length / 2; i++) {
                byte tmp = bytes[i];
                bytes[i] = bytes[(length - i) - 1];
                bytes[(length - i) - 1] = tmp;
            }
            return bytes;
        }
    }
}
