/*
 * Shows MRN content inside a panel whose title, bar color, height, close-icon style and bar mask
 * are driven by string parameters. buildIntent copies those parameters into Intent extras, and
 * onCreate binds the views so that initViews can apply the extras once. onUpdateMrnBrowser
 * re-applies the same keys whenever a matching CsiEvent carries a JSON map. Each apply method
 * leaves its view untouched when its value is null, so a missing key keeps the current look. Any
 * content view passed to setContentView is nested inside a wrapper layout; the close icon and the
 * mask both finish the activity, while back presses are swallowed.
 */
package com.meituan.banma.mrn.component.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.bean.CsiEvent;
import com.meituan.banma.csi.utils.ScreenUtils;
import com.meituan.banma.mrn.MrnResources.ResColors;
import com.meituan.banma.mrn.MrnResources.ResDrawables;
import com.meituan.banma.mrn.MrnResources.ResIds;
import com.meituan.banma.mrn.MrnResources.ResLayouts;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class BmMrnBrowserActivity extends BmMRNBaseActivity {

    /**
     * Patch redirect consulted by every PatchProxy.isSupport guard below: when a patch claims a
     * method, accessDispatch runs in its place and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(2131493299)
    public LinearLayout mBrowserContainer;

    @BindView(2131493844)
    public View mBarMask;

    @BindView(2131493572)
    public RelativeLayout mRlBar;

    @BindView(2131493788)
    public TextView mTvTitle;

    @BindView(ResIds.iv_close)
    public ImageView mIvClose;

    @BindView(ResIds.fl_mask)
    public View mFlMask;

    /**
     * Copies six fixed keys from paramsMap into string extras of the same names, so paramsMap must
     * be non-null. Keys absent from the map become null extras, which the apply methods treat as
     * keeping the layout's defaults. The uri is stored as the Intent data.
     */
    public static Intent buildIntent(Context context, Uri uri, Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{context, uri, paramsMap}, null, changeQuickRedirect, 14796507)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri, paramsMap}, null, changeQuickRedirect, 14796507);
        }
        Intent intent = new Intent(context, BmMrnBrowserActivity.class);
        intent.putExtra("containerTitle", paramsMap.get("containerTitle"));
        intent.putExtra("containerColor", paramsMap.get("containerColor"));
        intent.putExtra("containerHeight", paramsMap.get("containerHeight"));
        intent.putExtra("containerStyle", paramsMap.get("containerStyle"));
        intent.putExtra("containerDim", paramsMap.get("containerDim"));
        intent.putExtra("eventData", paramsMap.get("eventData"));
        intent.setData(uri);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11606074)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11606074);
            return;
        }
        super.onCreate(savedInstanceState);
        // A transparent decor background plus a 0.7 dim amount lets whatever the layout does not
        // cover show the screen behind, darkened.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setDimAmount(0.7f);
        ButterKnife.bind(this);
        // initViews dereferences the bound fields, so it must run after ButterKnife.bind.
        setupWindow();
        initViews();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9434152)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9434152);
            return;
        }
        // Does not call super, so the back key never finishes this activity.
        Logger2.info("BmMrnBrowserActivity", "onBackPressed, ignore...");
    }

    /**
     * Events with any other action are ignored. event.data is parsed as a flat string-to-string
     * JSON object. For example, {"containerHeight":"0.5","containerStyle":"white"} resizes the
     * container to half the screen height and switches to a white title and close icon, while
     * leaving the title text, bar color and mask unchanged. A null or empty map does nothing. Any
     * exception during parsing or applying is logged at debug level and dropped.
     */
    @Subscribe
    public void onUpdateMrnBrowser(CsiEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 13902061)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 13902061);
            return;
        }
        if (!"banma.updateMrnBrowser".equals(event.action)) {
            return;
        }
        try {
            HashMap<String, String> paramsMap = (HashMap<String, String>) JsonUtils.fromJson(event.data, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (paramsMap != null && !paramsMap.isEmpty()) {
                applyTitle(paramsMap.get("containerTitle"));
                applyBarColor(paramsMap.get("containerColor"));
                applyContainerHeight(paramsMap.get("containerHeight"));
                applyCloseIconStyle(paramsMap.get("containerStyle"));
                applyBarMaskVisibility(paramsMap.get("containerDim"));
            }
        } catch (Exception e) {
            Logger2.debug("BmMrnBrowserActivity", (Object) e);
        }
    }

    /**
     * Wraps the supplied content view inside layout_mrn_browser, adding it to the fl_content_mrn
     * frame, so the bar, masks and close icon are set up around any content view.
     */
    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7429962)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7429962);
            return;
        }
        View fullView = getLayoutInflater().inflate(ResLayouts.layout_mrn_browser, null);
        ((FrameLayout) fullView.findViewById(ResIds.fl_content_mrn)).addView(view);
        super.setContentView(fullView);
    }

    private void setupWindow() {
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6292819)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6292819);
            return;
        }
        // The close icon and the mask take the same action: both simply finish the activity.
        mIvClose.setOnClickListener(v -> onCloseClicked(v));
        mFlMask.setOnClickListener(v -> onMaskClicked(v));
        applyTitle(getIntent().getStringExtra("containerTitle"));
        applyBarColor(getIntent().getStringExtra("containerColor"));
        String height = getIntent().getStringExtra("containerHeight");
        // A missing or empty height falls back to "0.7", so the container starts at 70% of the
        // screen height. A null title, color or style leaves the layout's own values.
        applyContainerHeight(TextUtils.isEmpty(height) ? String.valueOf(0.7d) : height);
        applyCloseIconStyle(getIntent().getStringExtra("containerStyle"));
    }

    private void onCloseClicked(View inView) {
        if (PatchProxy.isSupport(new Object[]{inView}, this, changeQuickRedirect, 419673)) {
            PatchProxy.accessDispatch(new Object[]{inView}, this, changeQuickRedirect, 419673);
            return;
        }
        finish();
    }

    private void onMaskClicked(View inView) {
        if (PatchProxy.isSupport(new Object[]{inView}, this, changeQuickRedirect, 13105757)) {
            PatchProxy.accessDispatch(new Object[]{inView}, this, changeQuickRedirect, 13105757);
            return;
        }
        finish();
    }

    private void applyTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 15656946)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 15656946);
            return;
        }
        if (title == null) {
            return;
        }
        mTvTitle.setText(title);
    }

    /**
     * The argument is a color string, not a resource id. Color.parseColor accepts forms such as
     * "#RRGGBB" or "#AARRGGBB", for example "#FF6600". The bar background must be a
     * GradientDrawable so that its fill can be recolored in place. A different drawable type or an
     * unparseable color is caught and logged, and the bar keeps its previous color.
     */
    private void applyBarColor(String resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 14960170)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 14960170);
            return;
        }
        if (resId == null) {
            return;
        }
        try {
            GradientDrawable drawable = (GradientDrawable) mRlBar.getBackground();
            drawable.setColor(Color.parseColor(resId));
        } catch (Exception e) {
            Logger2.debug("BmMrnBrowserActivity", (Object) e);
        }
    }

    /**
     * Treats the value as a fraction of the screen height. Parse failures and values outside the
     * open interval (0, 1) fall back to 0.7. For a screen height of 2000, "0.5" gives 1000, while
     * "1.5", "0" or "abc" all give 1400. The int cast truncates the product toward zero.
     */
    private void applyContainerHeight(String heightPercentage) {
        if (PatchProxy.isSupport(new Object[]{heightPercentage}, this, changeQuickRedirect, 16439886)) {
            PatchProxy.accessDispatch(new Object[]{heightPercentage}, this, changeQuickRedirect, 16439886);
            return;
        }
        if (heightPercentage == null) {
            return;
        }
        double p = 0.7d;
        try {
            p = Double.parseDouble(heightPercentage);
        } catch (Exception e) {
        }

        if (p <= 0 || p >= 1) {
            p = 0.7d;
        }
        ViewGroup.LayoutParams indexLp = mBrowserContainer.getLayoutParams();
        indexLp.height = (int) (ScreenUtils.getScreenHeight() * p);
        mBrowserContainer.setLayoutParams(indexLp);
    }

    /**
     * Only the exact lowercase strings "black" and "white" have an effect. Each one sets the title
     * text color and swaps the close icon to the matching drawable. Any other value, including
     * null, leaves both as they are.
     */
    private void applyCloseIconStyle(String style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, 11211597)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, 11211597);
            return;
        }
        if ("black".equals(style)) {
            mTvTitle.setTextColor(getResources().getColor(ResColors.color_000000));
            mIvClose.setImageResource(ResDrawables.mrn_icon_close_black);
        } else {
            if ("white".equals(style)) {
                mTvTitle.setTextColor(getResources().getColor(ResColors.color_FFFFFF));
                mIvClose.setImageResource(ResDrawables.mrn_icon_close_white);
            }
        }
    }

    /**
     * "true" shows the bar mask and "false" hides it with GONE, so it takes no layout space. Any
     * other value, including null, keeps its current visibility.
     */
    private void applyBarMaskVisibility(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 13045371)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 13045371);
            return;
        }
        if ("true".equals(s)) {
            mBarMask.setVisibility(View.VISIBLE);
        } else {
            if ("false".equals(s)) {
                mBarMask.setVisibility(View.GONE);
            }
        }
    }

}
