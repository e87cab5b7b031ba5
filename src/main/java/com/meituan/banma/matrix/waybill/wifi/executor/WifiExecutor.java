/*
 * Defines the lifecycle shared by the Wi-Fi judges: prepare loads what a judge needs, execute
 * scores one scan list into an ExecutorResult, and release frees resources.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.waybill.exception.WaybillException;

import java.util.List;

/**
 * @Description : 相似度、重合度判定计算器
 */
public abstract class WifiExecutor {

    public abstract void prepare() throws WaybillException;

    public abstract ExecutorResult execute(List<ScanResult> input) throws WaybillException;

    public abstract void release();
}
