/*
 * One quick-phrase tab: a title and an indicator line inflated from a layout and restyled by
 * setSelectedStatus. Each status from 0 to 4 picks a background drawable and, through applyStyle,
 * the title's boldness and color, and the indicator line is visible only for statuses 0 and 1.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 快捷语 Tab view
 */
public class ImBzQuickPhraseTabView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View indicatorLine;
    public TextView titleView;

    public ImBzQuickPhraseTabView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11147572)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11147572);
            return;
        }
        // Passing this as root attaches the inflated views, so titleView and indicatorLine can be
        // found right after.
        LayoutInflater.from(context).inflate(ImBzResources.BannerIds.imbz_quick_phrase_tab_view, this, true);
        this.titleView = (TextView) findViewById(ImBzResources.Id.title);
        this.indicatorLine = findViewById(ImBzResources.Id.indicator_line);
    }

    public void setTitle(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9439797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9439797);
        } else {
            this.titleView.setText(charSequence);
        }
    }

    /**
     * Statuses 0 and 1 are bold black with the line visible and differ only in drawable. Statuses
     * 2, 3 and 4 use regular color_666 with the line hidden and also differ only in drawable: 2
     * has no radius, 3 a bottom radius and 4 a top radius. Any other value returns with nothing
     * changed, so the previous style stays.
     */
    public void setSelectedStatus(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5970502)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5970502);
            return;
        }
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        if (status == 4) {
                            setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_quick_phrase_unselected_top_radius));
                            applyStyle(false, ImBzResources.Color.color_666);
                            // INVISIBLE rather than GONE keeps the line's space in the layout, so
                            // hiding it does not shift the title.
                            this.indicatorLine.setVisibility(View.INVISIBLE);
                            return;
                        }
                        return;
                    }
                    setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_quick_phrase_unselected_bottom_radius));
                    applyStyle(false, ImBzResources.Color.color_666);
                    this.indicatorLine.setVisibility(View.INVISIBLE);
                    return;
                }
                setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_quick_phrase_unselected_no_radius));
                applyStyle(false, ImBzResources.Color.color_666);
                this.indicatorLine.setVisibility(View.INVISIBLE);
                return;
            }
            setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_quick_phrase_selected_bottom_radius));
            applyStyle(true, ImBzResources.Color.black);
            this.indicatorLine.setVisibility(View.VISIBLE);
            return;
        }
        setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_quick_phrase_selected_radius));
        applyStyle(true, ImBzResources.Color.black);
        this.indicatorLine.setVisibility(View.VISIBLE);
    }

    /**
     * bold turns fake bold on or off. colorResId is a color resource id, not a color value.
     */
    private void applyStyle(boolean bold, int colorResId) {
        Object[] objArr = {new Byte(bold ? (byte) 1 : (byte) 0), new Integer(colorResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14046952)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14046952);
            return;
        }
        // Fake bold thickens the existing typeface through the Paint instead of switching to a
        // bold typeface.
        this.titleView.getPaint().setFakeBoldText(bold);
        // getColor resolves the resource id to a color value before it is applied.
        this.titleView.setTextColor(getResources().getColor(colorResId));
    }
}
