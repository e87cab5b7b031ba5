/*
 * A FrameLayout reminder card shown through a WindowManager. onFinishInflate binds the child
 * views, setImBzRemindParam fills them, setReplyClickListener wires the reply button, and an
 * upward swipe removes the card through WindowUtils. The setters do nothing until inflation has
 * bound the children, so call them after inflating. setWindowManager must receive the manager the
 * card was added to; otherwise the swipe removal fails and is only logged.
 */
package com.meituan.banma.im_bz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.common.ImBzRemindParam;
import com.meituan.banma.im_bz.utils.WindowUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImBzRemindView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Y of the last ACTION_DOWN, kept so that ACTION_UP can measure the swipe distance.
     */
    public float downY;
    public TextView fromView;
    public TextView msgView;
    public TextView ordernumRoleView;
    public ImageView dividerView;
    public TextView replyView;
    public float upY;
    /**
     * Manager used to remove this view on swipe; it stays null until setWindowManager is called.
     */
    public WindowManager windowManager;

    public ImBzRemindView(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each constructor runs super first and then only consults PatchProxy, so no child views
        // are bound here.
        if (PatchProxy.isSupport(args, this, redirect, 2593659)) {
            PatchProxy.accessDispatch(args, this, redirect, 2593659);
        }
    }

    public ImBzRemindView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9440419)) {
            PatchProxy.accessDispatch(args, this, redirect, 9440419);
        }
    }

    public ImBzRemindView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] args = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5465735)) {
            PatchProxy.accessDispatch(args, this, redirect, 5465735);
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 799513)) {
            PatchProxy.accessDispatch(args, this, redirect, 799513);
            return;
        }
        super.onFinishInflate();
        // IDs are looked up in this view's own tree. A missing ID leaves its field null, which
        // setImBzRemindParam and setReplyClickListener treat as not ready.
        this.ordernumRoleView = (TextView) findViewById(ImBzResources.Id.tv_imbz_remind_ordernum_role);
        this.fromView = (TextView) findViewById(ImBzResources.Id.tv_imbz_remind_from);
        this.dividerView = (ImageView) findViewById(ImBzResources.Id.iv_imbz_remind_divider);
        this.msgView = (TextView) findViewById(ImBzResources.Id.tv_imbz_remind_msg);
        this.replyView = (TextView) findViewById(ImBzResources.Id.tv_imbz_remind_reply);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1359117)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 1359117)).booleanValue();
        }
        // Only DOWN and UP are inspected, and every other action goes straight to super.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = motionEvent.getY();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.upY = motionEvent.getY();
            // Swiping up by more than 80px dismisses the reminder.
            if (this.downY - this.upY > 80.0f) {
                // Example: down at 300 and up at 200 give 100 > 80, so the card is removed and
                // false is returned without passing UP to super. A 50px swipe or any downward
                // swipe falls through.
                WindowUtils.removeViewSafely(this.windowManager, this);
                return false;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setImBzRemindParam(ImBzRemindParam imBzRemindParam) {
        Object[] args = {imBzRemindParam};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15271143)) {
            PatchProxy.accessDispatch(args, this, redirect, 15271143);
        } else if (imBzRemindParam != null && this.ordernumRoleView != null && this.fromView != null && this.msgView != null && this.dividerView != null) {
            // When isCBDFromM is set, the divider and sender line are hidden and the role name
            // moves into the header, e.g. poiSeq 12 with role name R shows "#12  R".
            if (imBzRemindParam.isCBDFromM) {
                this.dividerView.setVisibility(View.GONE);
                this.fromView.setVisibility(View.GONE);
                this.ordernumRoleView.setText("#" + imBzRemindParam.poiSeq + "  " + imBzRemindParam.msgRoleName);
                this.msgView.setText(imBzRemindParam.msgContent);
                return;
            }
            // Visibility is set back to VISIBLE because an earlier call through the branch above
            // may have hidden these views. The header then gets a fixed role label and the role
            // name goes into fromView.
            this.dividerView.setVisibility(View.VISIBLE);
            this.fromView.setVisibility(View.VISIBLE);
            this.ordernumRoleView.setText("#" + imBzRemindParam.poiSeq + "  顾客");
            this.fromView.setText(imBzRemindParam.msgRoleName);
            this.msgView.setText(imBzRemindParam.msgContent);
        }
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * A null listener is ignored rather than clearing one already set.
     */
    public void setReplyClickListener(View.OnClickListener onClickListener) {
        Object[] args = {onClickListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1337993)) {
            PatchProxy.accessDispatch(args, this, redirect, 1337993);
        } else if (this.replyView != null && onClickListener != null) {
            this.replyView.setOnClickListener(onClickListener);
        }
    }
}
