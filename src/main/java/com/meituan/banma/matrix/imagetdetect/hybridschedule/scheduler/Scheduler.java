/*
 * Common entry point: a scheduler takes a control block and reports its outcome later through the
 * given callback.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;

public interface Scheduler {
    void schedule(ScheduleControlBlock scheduleControlBlock, ResultCallback resultCallback);
}
