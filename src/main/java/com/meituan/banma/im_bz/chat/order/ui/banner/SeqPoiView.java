/*
 * Text view that shows the content of one order display module and hides itself whenever that
 * content is missing or renders to empty text. WaybillInfoView reads getTClass to decide whether a
 * parsed module bean may be handed to setData, and setData then writes the text through
 * ContentExtender and settles visibility. Each method first asks PatchProxy.isSupport whether a
 * dispatch exists for its key; if so, its arguments go to PatchProxy.accessDispatch and the rest
 * of the method is skipped.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.banma.im_bz.chat.order.ui.xinglian.BannerView;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.ChatOrderDisplayModuleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions.ContentExtender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SeqPoiView extends AppCompatTextView implements BannerView<ChatOrderDisplayModuleBean> {

    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; the view's own logic
     * runs only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SeqPoiView(Context context) {
        super(context);
        // Constructors do nothing beyond the superclass call and the dispatch check, so a new view
        // keeps whatever text and attributes AppCompatTextView gave it until setData runs.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5162842)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5162842);
        }
    }

    public SeqPoiView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16742264)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16742264);
        }
    }

    public SeqPoiView(final Context context, @Nullable final AttributeSet attrs,
                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 9747933)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 9747933);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14958848)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14958848);
            return;
        }
        super.onFinishInflate();
    }

    /**
     * Reports the bean type setData accepts; WaybillInfoView compares this class with the type it
     * parsed and skips setData on a mismatch.
     */
    @Override
    public Class getTClass() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2177321)) {
            return (Class) PatchProxy.accessDispatch(
                    new Object[]{},
                    this,
                    changeQuickRedirect,
                    2177321
            );
        }
        return ChatOrderDisplayModuleBean.class;
    }

    @Override
    public void setData(ChatOrderDisplayModuleBean data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 277592)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 277592);
            return;
        }
        // A null bean or null displayInfo hides the view at once, so the content checks below
        // never see a null parent.
        if (data == null || data.displayInfo == null) {
            setVisibility(GONE);
            return;
        }

        if (data.displayInfo.content != null) {
            setVisibility(VISIBLE);
            // ContentExtender writes the content into this view, and the result is only known by
            // reading getText back, so the emptiness check has to come after apply.
            ContentExtender applier = new ContentExtender(this);
            applier.apply(data.displayInfo.content);
            // Example: non-null content that yields no characters leaves getText().toString()
            // equal to "", so the view ends GONE although it was set VISIBLE two lines earlier.
            if ((getText() == null) || getText().toString().isEmpty()) {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns the same fixed template identifier string whatever data has been set.
     */
    public String getTemplateId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3417505)) {
            return (String) PatchProxy.accessDispatch(
                    new Object[]{},
                    this,
                    changeQuickRedirect,
                    3417505
            );
        }
        return "imM-0002";
    }
}
