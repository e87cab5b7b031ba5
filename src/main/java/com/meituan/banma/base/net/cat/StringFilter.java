/*
 * Single-method predicate that decides whether a given string value is accepted.
 */
package com.meituan.banma.base.net.cat;

public interface StringFilter {
    boolean accept(String value);
}
