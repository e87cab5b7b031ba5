/*
 * Base class for encode configs; it holds a level that defaults to 1.
 */
package com.meituan.banma.matrix.record.config;

public abstract class EncodeConfigBase {
    public int level = 1;
}
