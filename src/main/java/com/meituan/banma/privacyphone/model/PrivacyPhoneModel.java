/*
 * Process-wide, in-memory cache kept in two separate nested maps. Every method is synchronized on
 * the single instance, so saves, reads and removals never interleave. Nothing here is persisted,
 * so the cache is empty after a process restart.
 */
package com.meituan.banma.privacyphone.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私号缓存：运单 id -> (真实号码 -> 隐私号)，主号（AXB1）与备用号（AXB2）分开存放。
 */
public class PrivacyPhoneModel {
    private static final PrivacyPhoneModel INSTANCE = new PrivacyPhoneModel();

    private final Map<Long, Map<String, String>> primary = new HashMap<>();
    private final Map<Long, Map<String, String>> backup = new HashMap<>();

    public static PrivacyPhoneModel getInstance() {
        return INSTANCE;
    }

    public synchronized void savePrivacyPhone(long waybillId, String realPhone, String privacyPhone, boolean isPrimary) {
        Map<Long, Map<String, String>> target = isPrimary ? primary : backup;
        Map<String, String> numbers = target.get(waybillId);
        // The inner map is created on the first save for a waybill.
        if (numbers == null) {
            numbers = new HashMap<>();
            target.put(waybillId, numbers);
        }
        // Saving again for the same real phone replaces the earlier privacy number.
        numbers.put(realPhone, privacyPhone);
    }

    public synchronized String getPrivacyPhone(long waybillId, String realPhone, boolean isPrimary) {
        Map<String, String> numbers = (isPrimary ? primary : backup).get(waybillId);
        // Null covers both an unknown waybill and an unknown phone within a known waybill.
        return numbers == null ? null : numbers.get(realPhone);
    }

    /**
     * 删除该运单的全部隐私号缓存，有缓存被删时返回 true
     */
    public synchronized boolean removePrivacyPhoneByWaybillId(long waybillId) {
        // Both removals run before the OR. A short-circuiting primary.remove(...) != null ||
        // backup.remove(...) != null would leave the backup entry behind.
        boolean removedPrimary = primary.remove(waybillId) != null;
        boolean removedBackup = backup.remove(waybillId) != null;
        return removedPrimary || removedBackup;
    }
}
