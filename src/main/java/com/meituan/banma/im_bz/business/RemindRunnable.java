/*
 * Runnable that IMRemindService posts to its main-thread handler. When run, it passes the captured
 * service, param and waybill data to runRemindStatic, which shows the banner. data may be null for
 * cache-based reminders.
 */
package com.meituan.banma.im_bz.business;

import com.meituan.banma.im_bz.common.ImBzRemindParam;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

public class RemindRunnable implements Runnable {
    public final IMRemindService remindService;
    public final ImBzRemindParam param;
    public final ImWaybillInfo.WaybillData data;

    public RemindRunnable(IMRemindService remindService, ImBzRemindParam param, ImWaybillInfo.WaybillData data) {
        this.remindService = remindService;
        this.param = param;
        this.data = data;
    }

    @Override
    public void run() {
        IMRemindService.runRemindStatic(this.remindService, this.param, this.data);
    }
}
