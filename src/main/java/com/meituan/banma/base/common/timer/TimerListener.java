/*
 * Callback invoked on the main thread once per delivered timer tick.
 */
package com.meituan.banma.base.common.timer;

public interface TimerListener {
    void onTick();
}
