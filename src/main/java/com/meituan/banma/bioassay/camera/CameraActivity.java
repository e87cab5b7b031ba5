/*
 * Hosts the camera fragment full screen and shows a preview fragment on top of it after a picture
 * is saved. onCreate adds the camera fragment only on a fresh start; onPictureSaved adds the
 * preview fragment on the back stack, and onRetryCapture goes back to pop it and show the camera
 * again. Subclasses can change the layout and both fragments through the create methods.
 */
package com.meituan.banma.bioassay.camera;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.bioassay.R;
import com.meituan.banma.bioassay.camera.util.CameraUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraActivity extends BaseActivity implements PreviewActionListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12750418)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12750418);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.fragment_container, where both fragments are placed.
        setContentView(getContentLayoutId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color the system bars
            Window win = getWindow();
            // Bar colors need API 21, hence the version check.
            win.setStatusBarColor(CameraUtils.darken(Color.BLACK));
            win.setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = win.getDecorView();
                // Dark status bar icons on API 23 and up
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Hides the status bar and keeps the screen on while the camera is shown.
        getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After recreation the fragment manager restores the existing fragment, so adding here
        // again would create a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.createCameraFragment()).commit();
        }
    }

    /**
     * @return the layout resource id set as the content view
     */
    public int getContentLayoutId() {
        return R.layout.bio_activity_fragment_host;
    }

    @Override
    public boolean isContentViewEnabled() {
        return false;
    }

    /**
     * Overridable factory for the fragment shown first.
     */
    public Fragment createCameraFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13812478)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13812478);
        }
        return new CameraFragment();
    }

    /**
     * Overridable factory for the fragment that shows the saved picture at picturePath.
     */
    public Fragment createPreviewFragment(String picturePath) {
        if (PatchProxy.isSupport(new Object[]{picturePath}, this, changeQuickRedirect, 4035602)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{picturePath}, this, changeQuickRedirect, 4035602);
        }
        return CameraPreviewFragment.newInstance(picturePath);
    }

    @Override
    public void onPictureSaved(String picturePath) {
        if (PatchProxy.isSupport(new Object[]{picturePath}, this, changeQuickRedirect, 8402591)) {
            PatchProxy.accessDispatch(new Object[]{picturePath}, this, changeQuickRedirect, 8402591);
            return;
        }
        Fragment previewFragment = this.createPreviewFragment(picturePath);

        // add rather than replace keeps the camera fragment underneath, and the back-stack entry
        // lets a back press remove the preview.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, previewFragment).addToBackStack("PreviewFragment").commit();
    }

    @Override
    public void onPictureUsed(String picturePath) {
    }

    @Override
    public void onRetryCapture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15977009)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15977009);
            return;
        }
        // Pops the preview transaction added in onPictureSaved, uncovering the camera fragment.
        this.onBackPressed();
    }


}
