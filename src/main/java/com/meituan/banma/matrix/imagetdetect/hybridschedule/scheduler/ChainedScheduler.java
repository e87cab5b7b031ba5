/*
 * Runs checkPrecondition and, only when it passes, forwards the same control block and callback
 * unchanged to nextScheduler. Schedulers can be chained this way, each link adding its own checks
 * before the next.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChainedScheduler extends BaseScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned from outside this class. It must be set before schedule runs and the precondition
     * passes.
     */
    public Scheduler nextScheduler;

    @Override // com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler.Scheduler
    public void schedule(ScheduleControlBlock controlBlock, ResultCallback resultCallback) {
        Object[] objArr = {controlBlock, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7825618)) {
            if (!checkPrecondition(controlBlock, resultCallback)) {
                return;
            }
            this.nextScheduler.schedule(controlBlock, resultCallback);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7825618);
    }
}
