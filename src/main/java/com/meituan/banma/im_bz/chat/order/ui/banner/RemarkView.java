/*
 * Collapsible remark strip for the waybill banner. After inflation it finds its content text and
 * toggle icon; setData fills the text from a display bean and hides the whole view when there is
 * no normal text. Line count is known only after layout, so setData posts updateToggleVisibility,
 * which clamps multi-line text to one line and wires the toggle. The expanded field carries the
 * state between toggleExpanded calls and is reset to collapsed whenever the toggle is set up
 * again.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.im_bz.chat.order.ui.xinglian.BannerView;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.ChatOrderDisplayModuleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions.ContentExtender;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Reports template id imM-0004 and bean class ChatOrderDisplayModuleBean through its BannerView
 * methods.
 */
public class RemarkView extends RelativeLayout implements BannerView<ChatOrderDisplayModuleBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView contentText;
    /**
     * True while the text shows all of its lines; every constructor starts it at false.
     */
    public boolean expanded;
    public ImageView toggleButton;

    public String getTemplateId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8259012) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8259012) : "imM-0004";
    }

    @Override
    public Class getTClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6972607)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6972607);
        }
        return ChatOrderDisplayModuleBean.class;
    }

    public RemarkView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4178908)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4178908);
        } else {
            // Child views are not looked up here; they are bound in onFinishInflate once inflation
            // has created them.
            this.expanded = false;
        }
    }

    public RemarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6524333)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6524333);
        } else {
            this.expanded = false;
        }
    }

    public RemarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11348249)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11348249);
        } else {
            this.expanded = false;
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15473749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15473749);
            return;
        }
        // super first, then bindViews: children exist only after inflation finishes, so
        // contentText and toggleButton stay null if setData runs before this point.
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1142529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1142529);
            return;
        }
        this.contentText = (TextView) findViewById(ImBzResources.Id.imbz_session_banner_waybill_remark_content);
        this.toggleButton = (ImageView) findViewById(ImBzResources.Id.imbz_session_banner_waybill_remark_toggle);
    }

    @Override
    public void setData(ChatOrderDisplayModuleBean displayBean) {
        Object[] objArr = {displayBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14710666)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14710666);
            return;
        }
        // A missing bean, displayInfo or content, or an empty normalText, hides the whole view; a
        // later valid call makes it visible again.
        if (displayBean == null || displayBean.displayInfo == null || displayBean.displayInfo.content == null || TextUtils.isEmpty(displayBean.displayInfo.content.normalText)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The background is set on every valid call rather than once at inflation.
        setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_banner_waybill_remark));
        // ContentExtender writes the content's text into contentText, which must already be bound
        // by onFinishInflate.
        new ContentExtender(this.contentText).apply(displayBean.displayInfo.content);
        // line count is only known after layout
        post(() -> updateToggleVisibility());
    }

    /**
     * Runs after layout. One line or none hides the toggle; more lines clamp the text to one line
     * with a down arrow. For example, text wrapping to three lines shows one line and a visible
     * toggle. Each run resets expanded to false, even if the user had expanded the previous text.
     */
    void updateToggleVisibility() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1641419)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1641419);
        } else if (this.contentText.getLineCount() <= 1) {
            this.toggleButton.setVisibility(View.GONE);
        } else {
            this.toggleButton.setVisibility(View.VISIBLE);
            this.contentText.setMaxLines(1);
            this.expanded = false;
            this.toggleButton.setImageResource(ImBzResources.Drawable2.ic_imbz_send_panel_banner_waybill_remark_down);
            this.toggleButton.setOnClickListener(v -> onToggleClicked(v));
        }
    }

    /**
     * Click entry point; it only forwards to toggleExpanded.
     */
    void onToggleClicked(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1195623)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1195623);
        } else {
            toggleExpanded();
        }
    }

    /**
     * Flips between one line with a down arrow and unlimited lines (Integer.MAX_VALUE) with an up
     * arrow, updating expanded last so it matches the displayed state.
     */
    private void toggleExpanded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7158914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7158914);
        } else if (this.expanded) {
            this.contentText.setMaxLines(1);
            this.toggleButton.setImageResource(ImBzResources.Drawable2.ic_imbz_send_panel_banner_waybill_remark_down);
            this.expanded = false;
        } else {
            this.contentText.setMaxLines(Integer.MAX_VALUE);
            this.toggleButton.setImageResource(ImBzResources.Drawable2.ic_imbz_send_panel_banner_waybill_remark_up);
            this.expanded = true;
        }
    }
}
