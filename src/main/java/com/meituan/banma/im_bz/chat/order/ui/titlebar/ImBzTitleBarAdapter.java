/*
 * Builds the chat title bar from the permission, waybill and startup detail given at construction.
 * It chooses the default or full-screen binder on TitleBarSwitcher based on checkActivity, then
 * binds the inflated view with those three values.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.titlebar.base.AbsImBzTitleBar;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

public class ImBzTitleBarAdapter extends AbsImBzTitleBar {

    public ImPermissionList.Permission permission;
    public ImWaybillInfo.WaybillData waybillData;
    public ImStartupConfig.Detail detail;

    /**
     * Its selection must happen before bind, so buildTitleView always calls a select method first.
     */
    public TitleBarSwitcher titleBarHelper = new TitleBarSwitcher();

    public ImBzTitleBarAdapter(ImPermissionList.Permission permission,
                               ImWaybillInfo.WaybillData waybillData,
                               ImStartupConfig.Detail detail) {
        this.permission = permission;
        this.waybillData = waybillData;
        this.detail = detail;
    }

    @Override
    public View buildTitleView(Context context, ViewGroup messageListView) {
        Logger2.info("ImBzTitleBar", "createImBzTitleBarView.");
        // With attachToRoot true, inflate returns messageListView itself, not the new title bar.
        // The findViewById calls in bind still reach the title bar's children because that search
        // covers descendants.
        View titleView = LayoutInflater.from(context)
                .inflate(ImBzResources.BannerIds.imbz_title_bar, messageListView, true);
        if (checkActivity()) {
            titleBarHelper.selectDefault();
        } else {
            titleBarHelper.selectFullScreen();
        }

        titleBarHelper.bind(titleView, permission, waybillData, detail);
        return titleView;
    }

}
