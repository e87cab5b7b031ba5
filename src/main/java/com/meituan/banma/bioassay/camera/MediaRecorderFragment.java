/*
 * Camera screen built on BaseCameraFragment, which supplies the camera, the preview view and the
 * flash state; files it creates are .mp4 recordings. The camera is opened in onResume and released
 * in onPause, so it is held only while the fragment is resumed. Each time the base class creates a
 * preview, createPreview swaps it into the preview frame. Buttons finish the activity, restart the
 * camera or toggle the flash. The fragment reports a target height of 720 and a 16:9 ratio.
 */
package com.meituan.banma.bioassay.camera;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.bioassay.camera.util.CameraUtils;
import com.meituan.banma.bioassay.utils.AppCacheUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.R;

import java.io.File;

public class MediaRecorderFragment extends BaseCameraFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.btn_cancel_take)
    public ImageView btnCancelTake;
    @BindView(R.id.btn_capture)
    public ImageView btnCapture;
    @BindView(R.id.btn_change_camera)
    public ImageView btnChangeCamera;
    @BindView(R.id.btn_flash_mode)
    public ImageView btnFlashMode;
    @BindView(2131493371)
    public ViewGroup mPreviewFrame;

    @Override
    public int getLayoutId() {
        return R.layout.bio_fragment_media_recorder_capture;
    }

    @OnClick({2131492949})
    public void onCancelTakeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7121888)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7121888);
        } else {
            // Ends the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    @OnClick({2131492951})
    public void onChangeCameraClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12083182)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12083182);
            return;
        }
        // Delegates entirely to restartCamera in the base class.
        restartCamera();
    }

    @OnClick({2131492953})
    public void onFlashModeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9439211)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9439211);
        } else if (this.flashMode == null || !this.flashMode.equals("off")) {
            setFlashMode("off");
        } else {
            setFlashMode("on");
        }
    }

    @Override
    public void createPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14372064)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14372064);
            return;
        }
        // The base class builds this.preview first; the steps below only place it.
        super.createPreview();
        // Only a CameraPreview at index 0 is removed, so repeated calls replace the old preview
        // instead of stacking new ones, and other children are left alone.
        if (this.mPreviewFrame.getChildCount() > 0 && (this.mPreviewFrame.getChildAt(0) instanceof CameraPreview)) {
            this.mPreviewFrame.removeViewAt(0);
        }
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        // Inserting at index 0 puts the preview first in drawing order, beneath any other children
        // of the frame, filling the frame and centred in it.
        this.mPreviewFrame.addView(this.preview, 0, layoutParams);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8000196)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8000196);
            return;
        }
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2708644)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2708644);
            return;
        }
        super.onPause();
        // Releases through the local helper below.
        releaseCamera2();
    }

    @Override
    public File createPictureFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3637441)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3637441);
        }
        // Produces a file ending in ".mp4" under the cache directory plus "/videos/", with its
        // name built by CameraUtils from a timestamp.
        return CameraUtils.createTimestampedFile(getActivity(), AppCacheUtil.cacheDir + "/videos/", ".mp4");
    }

    private void releaseCamera2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4145853)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4145853);
            return;
        }
        try {
            if (this.camera != null) {
                // Nulling the field after release keeps a later pause from releasing the same
                // camera twice. The log line is written even when there was no camera.
                this.camera.release();
                this.camera = null;
            }
            Logger2.info("MediaRecorderFragment", "camera closed");
        } catch (Exception e) {
            Logger2.error("MediaRecorderFragment", e);
        }
    }

    @Override
    public int getTargetHeight() {
        return 720;
    }

    @Override
    public float getTargetAspectRatio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13468765)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13468765)).floatValue();
        }
        // 1.7777778f is 16/9; with the 720 target height, that ratio matches a 1280-wide frame.
        return 1.7777778f;
    }
}
