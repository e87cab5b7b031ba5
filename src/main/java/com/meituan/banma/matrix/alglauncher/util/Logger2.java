/*
 * Single-method logging contract that takes one message string per call.
 */
package com.meituan.banma.matrix.alglauncher.util;

public interface Logger2{
    void log(String message );
}
