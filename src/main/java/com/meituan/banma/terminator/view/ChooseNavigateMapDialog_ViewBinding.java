/*
 * Binds the dialog's annotated fields to views in the inflated layout and wires click listeners,
 * as ButterKnife.bind(dialog, view) requires. Each required view is looked up by id and fails with
 * the quoted field description when it is missing or of the wrong type. The three app rows and the
 * cancel text also get DebouncingOnClickListener instances that call the dialog's handler methods.
 * The clickable views are kept in fields so that unbind can detach their listeners; unbind also
 * clears the dialog's view fields and can succeed only once.
 */
package com.meituan.banma.terminator.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseNavigateMapDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public ChooseNavigateMapDialog target;
    /**
     * These four fields are held only so unbind can remove their click listeners.
     */
    public View viewBaiduMap;
    public View viewGaodeMap;
    public View viewTengxunMap;
    public View viewCancel;

    @UiThread
    public ChooseNavigateMapDialog_ViewBinding(ChooseNavigateMapDialog chooseNavigateMapDialog, View view) {
        Object[] objArr = {chooseNavigateMapDialog, view};
        ChangeQuickRedirect changeQuickRedirect = ChooseNavigateMapDialog_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13462141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13462141);
            return;
        }
        this.target = chooseNavigateMapDialog;
        chooseNavigateMapDialog.chooseMapLayout = Utils.findRequiredViewAsType(view, R.id.choose_map_layout, "field 'chooseMapLayout'", LinearLayout.class);
        // Views that need a listener are found untyped first, then cast for the dialog field, so
        // the untyped reference can be kept for unbind.
        View baiduView = Utils.findRequiredView(view, R.id.baidu_map_layout, "field 'baiduMapLayout' and method 'chooseBaiduMap'");
        chooseNavigateMapDialog.baiduMapLayout = Utils.castView(baiduView, R.id.baidu_map_layout, "field 'baiduMapLayout'", LinearLayout.class);
        this.viewBaiduMap = baiduView;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not run
        // the handler twice.
        baiduView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseNavigateMapDialog.chooseBaiduMap();
            }
        });
        View gaodeView = Utils.findRequiredView(view, R.id.gaode_map_layout, "field 'gaodeMapLayout' and method 'chooseGaodeMap'");
        chooseNavigateMapDialog.gaodeMapLayout = Utils.castView(gaodeView, R.id.gaode_map_layout, "field 'gaodeMapLayout'", LinearLayout.class);
        this.viewGaodeMap = gaodeView;
        gaodeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseNavigateMapDialog.chooseGaodeMap();
            }
        });
        View tengxunView = Utils.findRequiredView(view, R.id.tengxun_map_layout, "field 'tengxunMapLayout' and method 'chooseTengxunMap'");
        chooseNavigateMapDialog.tengxunMapLayout = Utils.castView(tengxunView, R.id.tengxun_map_layout, "field 'tengxunMapLayout'", LinearLayout.class);
        this.viewTengxunMap = tengxunView;
        tengxunView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseNavigateMapDialog.chooseTengxunMap();
            }
        });
        // Display-only views are bound by type without keeping a reference here, since they have
        // no listener to remove.
        chooseNavigateMapDialog.noneUsefulMap = Utils.findRequiredViewAsType(view, R.id.none_useful_map, "field 'noneUsefulMap'", TextView.class);
        chooseNavigateMapDialog.baiduMapIcon = Utils.findRequiredViewAsType(view, R.id.baidu_map_icon, "field 'baiduMapIcon'", ImageView.class);
        chooseNavigateMapDialog.gaodeMapIcon = Utils.findRequiredViewAsType(view, R.id.gaode_map_icon, "field 'gaodeMapIcon'", ImageView.class);
        chooseNavigateMapDialog.tengxunMapIcon = Utils.findRequiredViewAsType(view, R.id.tengxun_map_icon, "field 'tengxunMapIcon'", ImageView.class);
        View cancelView = Utils.findRequiredView(view, R.id.choose_map_cancel, "field 'cancel' and method 'cancel'");
        chooseNavigateMapDialog.cancel = Utils.castView(cancelView, R.id.choose_map_cancel, "field 'cancel'", TextView.class);
        this.viewCancel = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseNavigateMapDialog.cancel();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ChangeQuickRedirect changeQuickRedirect = ChooseNavigateMapDialog_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15729098)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15729098);
            return;
        }
        ChooseNavigateMapDialog chooseNavigateMapDialog = this.target;
        // A null target means unbind already ran; control then falls through to the exception
        // below.
        if (chooseNavigateMapDialog != null) {
            this.target = null;
            chooseNavigateMapDialog.chooseMapLayout = null;
            chooseNavigateMapDialog.baiduMapLayout = null;
            chooseNavigateMapDialog.gaodeMapLayout = null;
            chooseNavigateMapDialog.tengxunMapLayout = null;
            chooseNavigateMapDialog.noneUsefulMap = null;
            chooseNavigateMapDialog.baiduMapIcon = null;
            chooseNavigateMapDialog.gaodeMapIcon = null;
            chooseNavigateMapDialog.tengxunMapIcon = null;
            chooseNavigateMapDialog.cancel = null;
            // Listeners are cleared as well as the fields so the views stop holding the anonymous
            // classes that reference the dialog.
            this.viewBaiduMap.setOnClickListener(null);
            this.viewBaiduMap = null;
            this.viewGaodeMap.setOnClickListener(null);
            this.viewGaodeMap = null;
            this.viewTengxunMap.setOnClickListener(null);
            this.viewTengxunMap = null;
            this.viewCancel.setOnClickListener(null);
            this.viewCancel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
