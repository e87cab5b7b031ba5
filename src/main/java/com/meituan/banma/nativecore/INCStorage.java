/*
 * Declares an empty interface that asks no methods of its implementers.
 */
package com.meituan.banma.nativecore;

public interface INCStorage {
}
