/*
 * Displays a captured picture and lets the user retake it or accept it. newInstance stores the
 * picture path in the arguments. onViewCreated reads the path back and waits for the image view's
 * first pre-draw, when its measured size is known, to decode a bitmap scaled to that size. The
 * decoded bitmap lives in a static field shared by all instances: it is decoded only while that
 * field is empty, and it is recycled and cleared in onDestroyView. The retry and use buttons
 * report to the hosting context when that context implements PreviewActionListener.
 */
package com.meituan.banma.bioassay.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseFragment;
import com.meituan.banma.bioassay.camera.util.ImageUtil;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraPreviewFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Decoded picture, shared until the view is destroyed.
    public static Bitmap cachedBitmap = null;
    /**
     * Set in onAttach only when the host implements PreviewActionListener; otherwise both buttons
     * do nothing.
     */
    public PreviewActionListener callback;
    public String picturePath;
    @BindView(R.id.iv_preview)
    public ImageView ivPreview;

    public static CameraPreviewFragment newInstance(String picturePath) {
        if (PatchProxy.isSupport(new Object[]{picturePath}, null, changeQuickRedirect, 14017764)) {
            return (CameraPreviewFragment) PatchProxy.accessDispatch(new Object[]{picturePath}, null, changeQuickRedirect, 14017764);
        }
        CameraPreviewFragment fragment = new CameraPreviewFragment();
        // Retained across configuration changes, so the fragment instance and its fields survive
        // while its view is recreated.
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putString("picturePath", picturePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bio_fragment_camera_preview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 9479133)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 9479133);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, no path is read and nothing is decoded, leaving the image view empty.
        if (getArguments() != null) {
            this.picturePath = getArguments().getString("picturePath");
            // Decode once the preview has been measured.
            this.ivPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    CameraPreviewFragment.this.decodePicture();
                    // Removing the listener makes the decode run once per view creation instead of
                    // before every frame; returning true lets that draw proceed.
                    CameraPreviewFragment.this.ivPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    private void decodePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11233058)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11233058);
            return;
        }
        // These sizes are only meaningful after measurement, which is why decoding waits for the
        // pre-draw callback.
        int imgWidth = this.ivPreview.getMeasuredWidth();
        int imgHeight = this.ivPreview.getMeasuredHeight();
        // A bitmap already in the static field is reused as is; a new decode happens only after
        // onDestroyView has cleared it.
        if (cachedBitmap == null) {
            cachedBitmap = ImageUtil.decodeSampledBitmap(Uri.parse(this.picturePath).getPath(), imgWidth, imgHeight);
        }
        this.ivPreview.setImageBitmap(cachedBitmap);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7548493)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7548493);
            return;
        }
        super.onAttach(context);
        if (context instanceof PreviewActionListener) {
            this.callback = (PreviewActionListener) context;
        }
    }

    @OnClick({2131492957})
    public void retry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8431499)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8431499);
        } else if (this.callback != null) {
            this.callback.onRetryCapture();
        }
    }

    @OnClick({2131492960})
    public void usePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7484682)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7484682);
        } else if (this.callback != null) {
            // Hands back the same path the fragment was created with, not the decoded bitmap.
            this.callback.onPictureUsed(this.picturePath);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10397341)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10397341);
            return;
        }
        super.onDestroyView();
        // The recycled check avoids recycling twice, and nulling the field lets the next view
        // decode afresh. Any throwable is logged, not rethrown.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            try {
                cachedBitmap.recycle();
                cachedBitmap = null;
            } catch (Throwable tr) {
                Logger2.info("CameraPreviewFragment", "onDestroyView error, msg:" + tr.getMessage());
            }
        }
    }
}
