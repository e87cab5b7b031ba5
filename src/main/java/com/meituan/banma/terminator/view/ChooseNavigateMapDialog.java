/*
 * Bottom sheet that lets the user pick one of three navigation apps for a route. showOptions takes
 * the resolved activities of installed map apps and stores the route data. It matches each entry
 * by package name to fill the per-app ResolveInfo and icon fields, shows only the rows for apps
 * present, then shows the dialog. With no entries it shows a no-map message and relabels the
 * button instead. A row click dismisses the dialog, records that package as the default through
 * MapHelper, and starts it with the stored ResolveInfo, a per-app numeric code and the route
 * fields.
 */
package com.meituan.banma.terminator.view;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.bean.LatLng;
import com.meituan.banma.terminator.utils.MapHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ChooseNavigateMapDialog extends BottomPopupDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to inflate the layout, load app icons and start the chosen app.
     */
    public Activity activity;
    /**
     * The ResolveInfo and Drawable fields for each app are set only by resolveMapApps and never
     * cleared. An app missing from a later list keeps its earlier values, though
     * updateMapVisibility hides its row.
     */
    public ResolveInfo baiduInfo;
    @BindView(R.id.baidu_map_icon)
    public ImageView baiduMapIcon;
    @BindView(R.id.baidu_map_layout)
    public LinearLayout baiduMapLayout;
    public Drawable baiduicon;
    @BindView(R.id.choose_map_cancel)
    public TextView cancel;
    @BindView(R.id.choose_map_layout)
    public LinearLayout chooseMapLayout;
    public String destName;
    public LatLng endPoint;
    public ResolveInfo gaodeInfo;
    @BindView(R.id.gaode_map_icon)
    public ImageView gaodeMapIcon;
    @BindView(R.id.gaode_map_layout)
    public LinearLayout gaodeMapLayout;
    public Drawable gaodeicon;
    @BindView(R.id.none_useful_map)
    public TextView noneUsefulMap;
    public long requestTime;
    public int selectedIndex = 0;
    public int sourceType;
    public LatLng startPoint;
    public ResolveInfo tengxunInfo;
    @BindView(R.id.tengxun_map_icon)
    public ImageView tengxunMapIcon;
    @BindView(R.id.tengxun_map_layout)
    public LinearLayout tengxunMapLayout;
    public Drawable tengxunicon;
    public View view;

    public ChooseNavigateMapDialog(Activity activity) {
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2716425)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2716425);
            return;
        }
        this.activity = activity;
        // Inflated with a null parent. initContentView hands the view to BottomPopupDialog before
        // ButterKnife binds the annotated fields from the same view, so all fields are set when
        // the constructor returns.
        this.view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.view_choose_map, null);
        initContentView(this.view);
        ButterKnife.bind(this, this.view);
    }

    public void showOptions(List<ResolveInfo> list, LatLng startPoint, LatLng endPoint, String destName, int sourceType, long requestTime) {
        Object[] objArr = {list, startPoint, endPoint, destName, new Integer(sourceType), new Long(requestTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9732814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9732814);
            return;
        }
        // A null or empty list takes this branch, which leaves route fields from any earlier call
        // unchanged and makes the button read as the see label.
        if (list == null || list.size() == 0) {
            this.chooseMapLayout.setVisibility(View.GONE);
            this.noneUsefulMap.setVisibility(View.VISIBLE);
            this.cancel.setText(this.activity.getString(R.string.see));
        } else {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.destName = destName;
            this.sourceType = sourceType;
            this.requestTime = requestTime;
            // Must run before the icons are set below, since it fills the Drawable fields those
            // lines read.
            resolveMapApps(this.activity, list);
            updateMapVisibility(list);
            this.cancel.setText(this.activity.getString(R.string.cancel));
            // For an app absent from the list this is its previous icon or null; its row is hidden
            // anyway.
            this.tengxunMapIcon.setImageDrawable(this.tengxunicon);
            this.baiduMapIcon.setImageDrawable(this.baiduicon);
            this.gaodeMapIcon.setImageDrawable(this.gaodeicon);
            this.chooseMapLayout.setVisibility(View.VISIBLE);
            this.noneUsefulMap.setVisibility(View.GONE);
        }
        // Reached from both branches, so the dialog always appears.
        show();
    }

    private void updateMapVisibility(List<ResolveInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3456751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3456751);
        } else if (!list.isEmpty()) {
            // All three rows are hidden first and re-shown per matching entry. For example, a list
            // holding only one of the three packages leaves exactly that row visible.
            this.tengxunMapLayout.setVisibility(View.GONE);
            this.baiduMapLayout.setVisibility(View.GONE);
            this.gaodeMapLayout.setVisibility(View.GONE);
            // Entries whose package matches none of the three names are ignored, and a duplicate
            // package just sets the same row visible again.
            for (ResolveInfo next : list) {
                if (next.activityInfo.packageName.equals("com.tencent.map")) {
                    this.tengxunMapLayout.setVisibility(View.VISIBLE);
                } else if (next.activityInfo.packageName.equals("com.baidu.BaiduMap")) {
                    this.baiduMapLayout.setVisibility(View.VISIBLE);
                } else if (next.activityInfo.packageName.equals("com.autonavi.minimap")) {
                    this.gaodeMapLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void resolveMapApps(Activity activity, List<ResolveInfo> list) {
        Object[] objArr = {activity, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14120531)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14120531);
            return;
        }
        // If two entries share a package, the later one wins, since each match overwrites both
        // fields.
        for (ResolveInfo next : list) {
            if (next.activityInfo.packageName.equals("com.tencent.map")) {
                this.tengxunInfo = next;
                // The icon is loaded through the activity's PackageManager for the resolved
                // activity.
                this.tengxunicon = this.tengxunInfo.loadIcon(activity.getPackageManager());
            } else if (next.activityInfo.packageName.equals("com.baidu.BaiduMap")) {
                this.baiduInfo = next;
                this.baiduicon = this.baiduInfo.loadIcon(activity.getPackageManager());
            } else if (next.activityInfo.packageName.equals("com.autonavi.minimap")) {
                this.gaodeInfo = next;
                this.gaodeicon = this.gaodeInfo.loadIcon(activity.getPackageManager());
            }
        }
    }

    /**
     * Bound to the button that reads either cancel or the see label, depending on which branch of
     * showOptions ran; either way it only dismisses.
     */
    @Override
    @OnClick({R.id.choose_map_cancel})
    public void cancel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3434665)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3434665);
            return;
        }
        dismiss();
    }

    @OnClick({R.id.baidu_map_layout})
    public void chooseBaiduMap() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7244503)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7244503);
            return;
        }
        // Dismisses before launching. The launch uses whatever the last showOptions call stored.
        // The three handlers differ only in package name, ResolveInfo field and the numeric code
        // they pass.
        dismiss();
        // The default is recorded before the start attempt, so it is saved even if starting the
        // app fails.
        MapHelper.setDefaultMapApp("com.baidu.BaiduMap");
        MapHelper.startMapActivity(this.activity, this.baiduInfo, 2, this.startPoint, this.endPoint, this.destName, this.sourceType, this.requestTime);
    }

    @OnClick({R.id.gaode_map_layout})
    public void chooseGaodeMap() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15870025)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15870025);
            return;
        }
        dismiss();
        MapHelper.setDefaultMapApp("com.autonavi.minimap");
        MapHelper.startMapActivity(this.activity, this.gaodeInfo, 1, this.startPoint, this.endPoint, this.destName, this.sourceType, this.requestTime);
    }

    @OnClick({R.id.tengxun_map_layout})
    public void chooseTengxunMap() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 11605203)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 11605203);
            return;
        }
        dismiss();
        MapHelper.setDefaultMapApp("com.tencent.map");
        MapHelper.startMapActivity(this.activity, this.tengxunInfo, 3, this.startPoint, this.endPoint, this.destName, this.sourceType, this.requestTime);
    }
}
