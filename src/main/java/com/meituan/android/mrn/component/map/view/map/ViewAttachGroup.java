/*
 * A React view group that draws nothing and is fully transparent, yet stays visible to layout,
 * keeps its subviews and hides overflow.
 */
package com.meituan.android.mrn.component.map.view.map;

import android.content.Context;
import android.view.View;

import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 一个不绘制、完全透明的容器
 */
public class ViewAttachGroup extends ReactViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewAttachGroup(Context context) {
        super(context);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ViewAttachGroup.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7555430)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7555430);
            return;
        }
        setWillNotDraw(true);
        setVisibility(View.VISIBLE);
        // Alpha zero hides the view and its children while visibility stays VISIBLE, so it is
        // still measured and laid out.
        setAlpha(0.00F);
        setRemoveClippedSubviews(false);
        setOverflow("hidden");
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets Android apply the alpha without rendering into an offscreen layer.
        return false;
    }
}
