/*
 * Lets an object report a single timestamp as a long.
 */
package com.meituan.banma.matrix.feature.pool;

public interface Timestamped {
    long getTimestamp();
}
