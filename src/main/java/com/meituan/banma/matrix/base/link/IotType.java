/*
 * Lists three device kinds, each holding its own reported code.
 */
package com.meituan.banma.matrix.base.link;

/**
 * 上报数据的设备类型, value 为上报的 equipmentType
 */
public enum IotType {
    /**
     * Use getValue() to get these codes, not ordinal(), which counts from 0 rather than 1.
     */
    IOT_PHONE(1), IOT_WIFI(2), IOT_BLE(3);

    private final int value;

    IotType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
