/*
 * Banner row that shows one address-or-name line with a coloured dot beside it. After inflation it
 * looks up the dot view and the text view by id. setData then picks the dot colour from the
 * module's indicator code and lets ContentExtender write the content into the text view. It hides
 * the whole row when the module lacks display content. getTClass tells the banner host which bean
 * class this view accepts.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.BannerView;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.AddressModuleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions.ContentExtender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressOrNameView extends LinearLayout implements BannerView<AddressModuleBean> {
    /**
     * Checked at the top of each method: when PatchProxy reports support for the method's numeric
     * id, accessDispatch takes the call and, where a return follows, the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView addressText;
    public View indicatorView;

    public AddressOrNameView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14231107)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14231107);
        }
    }

    public AddressOrNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 4941978)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 4941978);
        }
    }

    public AddressOrNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4202273)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4202273);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3711970)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3711970);
            return;
        }
        super.onFinishInflate();
        // The child lookups run only here, so setData must not be called before inflation
        // finishes, or indicatorView and addressText are still null.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15189028)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15189028);
            return;
        }
        indicatorView = findViewById(ImBzResources.Id.imbz_session_banner_waybill_address_indicator);
        addressText = (TextView) findViewById(ImBzResources.Id.imbz_session_banner_waybill_address_content);
    }

    /**
     * Returns the bean class that the host uses to pair modules with this view.
     */
    @Override
    public Class getTClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1037182)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1037182);
        }
        return AddressModuleBean.class;
    }

    @Override
    public void setData(AddressModuleBean module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 6665191)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 6665191);
            return;
        }
        // A null module, displayInfo or content sends control to the else branch, which hides the
        // whole row.
        if (null != module && null != module.displayInfo && null != module.displayInfo.content) {
            // Indicator 1 gives an orange dot and 2 a green dot. Any other value keeps whatever
            // background the dot already has, for example one set by an earlier setData call.
            if (module.indicator == 1) {
                indicatorView.setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_orange_dot));
            } else if (module.indicator == 2) {
                indicatorView.setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_green_dot));
            }
            setVisibility(VISIBLE);
            // A new ContentExtender wraps addressText on each call, and apply writes the module
            // content into it.
            ContentExtender contentHelper = new ContentExtender(addressText);
            contentHelper.apply(module.displayInfo.content);

            // This check runs after apply because the content may produce no text. In that case
            // only the text view is hidden, while the row and its dot stay visible.
            if (null == addressText.getText() || addressText.getText().toString().isEmpty())
                addressText.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    public String getTemplateId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13693359)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13693359);
        }
        // Fixed template id string, returned unchanged.
        return "imM-0003";
    }
}
