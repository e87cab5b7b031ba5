/*
 * Bottom-anchored popup dialog base: the constructor applies the popupDialog theme, pins the
 * window to the screen bottom at full width and content height, and sets the PopupAnimation window
 * animation. Subclasses then supply their layout through initContentView.
 */
package com.meituan.banma.terminator.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BottomPopupDialog extends android.support.v7.app.AppCompatDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BottomPopupDialog(Context context) {
        super(context, R.style.popupDialog);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, PatchProxy runs it in place of the body and
        // the method returns early; every method in these files follows this pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6348807)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6348807);
            return;
        }
        // The result is a full-width window as tall as its content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        // The edited params take effect only once they are passed back through setAttributes.
        getWindow().setAttributes(attributes);
    }

    /**
     * 设置弹窗内容
     */
    public void initContentView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6348808)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6348808);
            return;
        }
        setContentView(view);
    }
}
