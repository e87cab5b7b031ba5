/*
 * Predicate checked on every timer run; ticks go out only while it holds.
 */
package com.meituan.banma.base.common.timer;

public interface TimerCondition {
    boolean isSatisfied();
}
