package com.meituan.banma.base.common.ui.dialog;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Both methods are empty, so a subclass overrides only the events it needs.
 */
public class DialogCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 弹窗显示时回调
     *
     * @param dialog     弹窗
     * @param dialogType 弹窗类型
     */
    public void onShow(Dialog dialog, int dialogType) {
    }

    /**
     * 弹窗关闭时回调
     *
     * @param dialog     弹窗
     * @param dialogType 弹窗类型
     */
    public void onDismiss(Dialog dialog, int dialogType) {
    }
}
