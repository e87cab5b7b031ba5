/*
 * Single-method contract for filling a title-bar view from permission, waybill and startup-config
 * data; TitleBarSwitcher delegates to whichever implementation is current.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar.base;

import android.view.View;

import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

public interface TitleBarBinder {
    void bind(View view, ImPermissionList.Permission permission, ImWaybillInfo.WaybillData waybillData, ImStartupConfig.Detail detail);
}
