/*
 * Gathers what the order chat screen needs: the Android context, the auto-send parameters, and the
 * permission, startup, support and waybill data. The constructors set only the context, the auto
 * parameters and the dialog flag. The other public fields stay null until a caller assigns them.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import android.content.Context;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 跳转到聊天界面参数
 */
public class OrderSessionParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StartOrderChatAutoParams autoParams;
    public Context context;
    public List<ImPermissionList.Permission> permissionList;
    public ImStartupConfig startupConfig;
    public ImSupportInfo supportInfo;
    public ImWaybillInfo.WaybillData waybillData;
    public boolean isImDialogMode;

    public OrderSessionParams(Context context, StartOrderChatAutoParams start) {
        Object[] objArr = {context, start};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16753935)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16753935);
            return;
        }
        this.context = context;
        this.autoParams = start;
        // The two-argument form always starts in non-dialog mode; use the three-argument
        // constructor to set the flag.
        this.isImDialogMode = false;
    }

    public OrderSessionParams(Context context, StartOrderChatAutoParams startOrderChatAutoParams, boolean isImDialogMode) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // patch argument array.
        Object[] objArr = {context, startOrderChatAutoParams, new Byte(isImDialogMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16066144)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16066144);
            return;
        }
        this.context = context;
        this.autoParams = startOrderChatAutoParams;
        this.isImDialogMode = isImDialogMode;
    }
}
