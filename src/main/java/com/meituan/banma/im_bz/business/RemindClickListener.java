/*
 * Click listener for the reminder banner. It keeps the service, reminder param and waybill data
 * captured when the banner was shown, and forwards a tap to IMRemindService's private click
 * handling through onRemindViewClickStatic. data may be null when the reminder came from cached
 * waybill data.
 */
package com.meituan.banma.im_bz.business;

import android.view.View;

import com.meituan.banma.im_bz.common.ImBzRemindParam;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

public class RemindClickListener implements View.OnClickListener {
    public final IMRemindService remindService;
    public final ImBzRemindParam param;
    public final ImWaybillInfo.WaybillData data;

    public RemindClickListener(IMRemindService remindService, ImBzRemindParam param, ImWaybillInfo.WaybillData data) {
        this.remindService = remindService;
        this.param = param;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        IMRemindService.onRemindViewClickStatic(this.remindService, this.param, this.data, v);
    }
}
