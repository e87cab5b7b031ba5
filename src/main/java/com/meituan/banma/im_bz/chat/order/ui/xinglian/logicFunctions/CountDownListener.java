/*
 * Contract between a countdown scheduler and its subscriber: getters supply times in seconds, and
 * tick callbacks receive the remaining time.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

public interface CountDownListener {

    long getEndTime();

    void onPositiveTick(long timeLeft);//超时前，倒计时回调

    long getCountDownEndTime();//截点时间

    void onMinusTick(long timeLeft);//超时后，倒计时回调

    long getUpdateTime();//快速刷新时间

    void onUpdateTick(long timeLeft);//快速刷新回调

    void onEvent();//倒计时事件
}
