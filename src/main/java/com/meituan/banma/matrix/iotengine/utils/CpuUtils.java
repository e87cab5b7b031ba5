package com.meituan.banma.matrix.iotengine.utils;

/**
 * CPU facts the CPU samplers scale by.
 */
public class CpuUtils {

    public static int getCpuCoreCount() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
