package com.meituan.banma.matrix.iotengine.base;

/**
 * A bridge: a native function a script engine calls by name.
 */
public abstract class BaseBridge extends BaseIotFunction {
}
