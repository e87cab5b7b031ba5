/*
 * Runs a timed liveness check on the camera preview, guiding the user through each action and
 * handing the outcome to BioassayManager's callback. When the preview starts, startDetection
 * attaches ActionDetectManager as the camera's frame receiver and arms a 5 s camera-open timeout.
 * The detector then reports back through the listener methods, which update the guide, text and
 * sound. Per-action outcomes and best-frame data accumulate in the shared detectResult. Shake and
 * rotation sensor events are fed into the same rejection path as bad frames, using error type 2.
 * onFinished and onPause stop frames, sensors and the timeout, and onDestroyView also releases the
 * detector.
 */
package com.meituan.banma.bioassay.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.bioassay.BioassayErrorModel;
import com.meituan.banma.bioassay.BioassayManager;
import com.meituan.banma.bioassay.R;
import com.meituan.banma.bioassay.SoundManager;
import com.meituan.banma.bioassay.bean.ActionBean;
import com.meituan.banma.bioassay.bean.ActionDetectResult;
import com.meituan.banma.bioassay.bean.BestImageData;
import com.meituan.banma.bioassay.bean.BioassayDetectResult;
import com.meituan.banma.bioassay.camera.CameraPreview;
import com.meituan.banma.bioassay.camera.MediaRecorderFragment;
import com.meituan.banma.bioassay.detect.ActionDetectManager;
import com.meituan.banma.bioassay.event.BioassayEvent;
import com.meituan.banma.bioassay.sensor.RotationDetector;
import com.meituan.banma.bioassay.sensor.SensorRegistry;
import com.meituan.banma.bioassay.sensor.ShakeDetector;
import com.meituan.banma.bioassay.utils.AppCacheUtil;
import com.meituan.banma.bioassay.utils.FlipAnimation;
import com.meituan.banma.bioassay.utils.ReportUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment that runs one liveness session. ActionDetectManager drives it through the
 * ActionDetectListener callbacks below. It records one result per action type and every best frame in
 * detectResult, then reports once from onFinished.
 */
public class BioassayFragment2 extends MediaRecorderFragment implements ActionDetectManager.ActionDetectListener{
    /**
     * Most methods here begin with the same guard: when PatchProxy.isSupport matches this redirect
     * and the method's numeric id, PatchProxy.accessDispatch runs in its place and the body below
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.iv_smile_action_video_guide)
    public ImageView ivActionGuide;
    /**
     * Shows action.duration when an action starts, then each leftTime from onCountdownTick; it is
     * hidden for transition actions and once an action passes.
     */
    @BindView(2131493528)
    public TextView tvTimeCountDown; // 倒计时TextView
    /**
     * Both shake-head fade animations are created anew each time a shake action starts;
     * clearGuideAnimations clears the arrow views only once these are non-null.
     */
    public Animation rightBlinkAnimation;
    public Animation leftBlinkAnimation;
    @BindView(R.id.iv_smile_action_video_guide_right)
    public ImageView ivActionGuideRight;
    @BindView(R.id.iv_smile_action_video_guide_left)
    public ImageView ivActionGuideLeft;
    @BindView(R.id.iv_smile_action_video_guide_eye)
    public ImageView guideEye;
    @BindView(R.id.iv_smile_action_video_guide_mouth)
    public ImageView guideMouth;
    @BindView(R.id.iv_bioassay_status)
    public ImageView ivBioassayStatus;  // 动作不通过时，无需展示该图标
    @BindView(R.id.ly_action)
    public LinearLayout lyAction;
    @BindView(2131493512)
    public TextView tvActionDescription;
    @BindView(2131493513)
    public TextView tvActionName;
    /**
     * Taken from the guide views' drawables in onViewCreated; those drawables must be
     * AnimationDrawable instances or the casts throw ClassCastException.
     */
    public AnimationDrawable eyeAnimation;
    public AnimationDrawable mouthAnimation;
    @BindView(2131493519)
    public TextView tvErrorMsg;
    @BindView(R.id.guide_mask_view)
    public View guideMaskView;
    /**
     * A new instance is made by each registerSensors call, and unregisterSensors removes whichever
     * instance is current.
     */
    public BioassayFragment2.SensorCallback sensorCallback;
    /**
     * Reset to 1 by every startDetection and sent as the first value of the openCamera report.
     */
    public int attemptCount;
    /**
     * Read from the "bestFrameActionType" argument (default 0) and passed to startDetect.
     */
    public int bestFrameActionType;
    public String imageUrl;
    /**
     * Created with both lists empty in onViewCreated, filled during the session and passed whole
     * to the callback in reportDetectResult.
     */
    public BioassayDetectResult detectResult;
    /**
     * The same Runnable instance is posted by releaseCamera2 and removed by cancelTimeout;
     * removeCallbacks matches by instance, so replacing this field would leave an earlier post in
     * place.
     */
    public BioassayFragment2.TimeoutRunnable timeoutTask;
    public Handler handler;
    /**
     * TimeManager time at the latest onActionStart; recordActionResult subtracts it to get
     * spentTime.
     */
    public long actionStartTime;
    /**
     * elapsedRealtime stamp from onStart2, the base for totalTime. This is a different clock from
     * detectStartTime, which is wall-clock time used for camera-open latency.
     */
    public long detectStartElapsed;
    public long detectEndTime;
    public ActionDetectManager detector;
    public boolean resultDegraded;
    /**
     * Receives every rejected frame with its error type, including the type 2 rejections produced
     * by sensor motion.
     */
    public BioassayErrorModel actionTicker;


    /**
     * Gates error sounds in onErrorMsg. onActionStart sets it to true, and only startDetection
     * clears it.
     */
    public boolean actionInProgress; // 是否处在动作检测阶段
    /**
     * Makes the camera-open handling in onFrameProcessed run only once after each startDetection.
     */
    public boolean cameraOpened;   // 相机是否已经打开
    public long cameraOpenTime;    // 相机打开时间
    public long detectStartTime;   // 检测开始时间
    public SoundManager soundManager;

    /**
     * The timeout task and handler are built here, so releaseCamera2 and cancelTimeout can be
     * called before any view exists.
     */
    public BioassayFragment2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16583843)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16583843);
        } else {
            this.timeoutTask = new BioassayFragment2.TimeoutRunnable();
            this.handler = new Handler();
            this.resultDegraded = false;
            this.actionInProgress = false;
            this.cameraOpened = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bio_fragment_bioassay_video_capture;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 4993533)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 4993533);
        } else {
            super.onViewCreated(view, savedInstanceState);
            //初始化数据
            this.detector = new ActionDetectManager();
            // With null arguments, no options are read and startDetect is not called here; only
            // the listener, sound, sensor and result setup below runs.
            Bundle args = this.getArguments();
            if (args != null) {
                this.bestFrameActionType = args.getInt("bestFrameActionType", 0);
                this.imageUrl = args.getString("equipment_category_url", null);
                List<ActionBean> actions = args.getParcelableArrayList("bioassayActions");
                this.resultDegraded = args.getBoolean("resultDegrade");
                // A missing or empty action list means setActions is not called, so the detector
                // keeps whatever actions it already holds.
                if (actions != null && !actions.isEmpty()) {
                    this.detector.setActions(actions);
                }
                // String.getBytes() encodes the key with the platform default charset before it
                // goes to startDetect.
                String key = args.getString("image_check_key", "");
                this.detector.startDetect(this.getActivity(), this.bestFrameActionType, key.getBytes());
            }

            // The listener is attached only after startDetect has been called.
            this.detector.setListener(this);
            this.soundManager = new SoundManager();
            this.soundManager.init(this.getActivity());
            this.actionTicker = new BioassayErrorModel();
            SensorRegistry.getInstance().init(this.getActivity());
            // Both lists start empty, so recordActionResult can iterate actionDetectResultList
            // without a null check.
            this.detectResult = new BioassayDetectResult();
            this.detectResult.actionDetectResultList = new ArrayList<>();
            this.detectResult.bestImageAnalyzeDataList = new ArrayList<>();
            eyeAnimation = (AnimationDrawable) this.guideEye.getDrawable();
            this.mouthAnimation = (AnimationDrawable) this.guideMouth.getDrawable();
            loadDefaultGuide();
        }
    }

    /**
     * Loads the guide from imageUrl when it is non-empty, with caching on and animation off; the
     * default face drawable is the placeholder and the error image. With no URL, it loads that
     * drawable directly.
     */
    private void loadDefaultGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5155584)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5155584);
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                com.sankuai.meituan.mtimageloader.loader.ImageLoader.getInstance().with(AppContext.getContext()).load(imageUrl).setAnimated(false).setCacheable(true).placeholder(R.drawable.bio_ic_smile_action_video_guide_face_new).error(R.drawable.bio_ic_smile_action_video_guide_face_new).into(new com.sankuai.meituan.mtimageloader.config.b.a() {
                });
            } else {
                loadGuideImage(R.drawable.bio_ic_smile_action_video_guide_face_new);
            }
        }
    }

    /**
     * Prefers the front camera, then the back; -1 marks a missing camera. Example: front -1 and
     * back 0 gives position 2, and both -1 gives 0.
     */
    @Override
    public void chooseCameraPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9664089)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9664089);
        } else {
            if (this.frontCameraId != -1) {
                this.cameraPosition = 1;
            } else if (this.backCameraId != -1) {
                this.cameraPosition = 2;
            } else {
                this.cameraPosition = 0;
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1962049)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1962049);
        } else {
            super.onResume();
        }
    }

    /**
     * Leaving the screen stops the detector, timeout, frames and sensors. onResume only calls
     * super, and startDetection runs only from onPreviewStarted, so detection restarts only when
     * the preview starts again.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3182268)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3182268);
        } else {
            this.stopDetection();
            super.onPause();
        }
    }

    /**
     * Releases what onViewCreated set up, pausing the detector before releasing it.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9193640)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9193640);
        } else {
            this.soundManager.release();
            SensorRegistry.getInstance().release();
            this.detector.pause();
            this.detector.release();
            super.onDestroyView();
        }
    }

    /**
     * Ignored once the host activity is gone or finishing. Otherwise it flips the action panel and
     * shows the name and description; a visible description replaces any error message.
     */
    private void showActionInfo(ActionBean action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 2125118)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 2125118);
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            playActionAnimation(action);
            this.tvActionName.setVisibility(View.VISIBLE);
            this.tvActionName.setText(action.name);
            if (!TextUtils.isEmpty(action.desc)) {
                this.tvActionDescription.setVisibility(View.VISIBLE);
                this.tvErrorMsg.setVisibility(View.GONE);
                this.tvActionDescription.setText(action.desc);
            } else {
                this.tvActionDescription.setVisibility(View.GONE);
            }
            // Transition actions show no countdown. Other actions start from action.duration, for
            // example 3, which onCountdownTick then overwrites.
            if (action.type == ActionBean.TYPE_TRANSITION) {
                tvTimeCountDown.setVisibility(View.GONE);
            } else {
                this.tvTimeCountDown.setVisibility(View.VISIBLE);

                this.tvTimeCountDown.setText(action.duration + "");
            }
        }
    }

    /**
     * Each of the three color action types sets its own guide image and text color. It also shows
     * the mask tinted with a 0x99-alpha version of the color given to the preview frame
     * background. Any other type restores the default guide, white text, no mask and a black
     * preview background.
     */
    private void applyActionColorTheme(ActionBean action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 3124894)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 3124894);
        } else if (action.type == ActionBean.COLOR_YELLOW) {
            this.loadGuideImage(R.drawable.smile_action_video_guide_color_yellow);
            applyTextColor("#333333");
            this.guideMaskView.setVisibility(View.VISIBLE);
            this.guideMaskView.setBackgroundColor(Color.parseColor("#99FFFF00"));
            this.mPreviewFrame.setBackgroundColor(Color.parseColor("#FFFF00"));
        } else if (action.type == ActionBean.COLOR_RED) {
            this.loadGuideImage(R.drawable.smile_action_video_guide_color_red);
            applyTextColor("#FFFFFF");
            this.guideMaskView.setVisibility(View.VISIBLE);
            this.guideMaskView.setBackgroundColor(Color.parseColor("#99FF00FF"));
            this.mPreviewFrame.setBackgroundColor(Color.parseColor("#FF00FF"));
        } else if (action.type == ActionBean.COLOR_CYAN) {
            this.loadGuideImage(R.drawable.smile_action_video_guide_color_cyan);
            applyTextColor("#FFFFFF");
            this.guideMaskView.setVisibility(View.VISIBLE);
            this.guideMaskView.setBackgroundColor(Color.parseColor("#9900FFFF"));
            this.mPreviewFrame.setBackgroundColor(Color.parseColor("#00FFFF"));
        } else {
            this.loadDefaultGuide();
            applyTextColor("#FFFFFF");
            this.guideMaskView.setVisibility(View.GONE);
            this.mPreviewFrame.setBackgroundColor(Color.parseColor("#ff000000"));
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string; every caller here
     * passes a fixed literal.
     */
    private void applyTextColor(String colorString) {
        if (PatchProxy.isSupport(new Object[]{colorString}, this, changeQuickRedirect, 14839779)) {
            PatchProxy.accessDispatch(new Object[]{colorString}, this, changeQuickRedirect, 14839779);
        } else {
            this.tvActionName.setTextColor(Color.parseColor(colorString));
            this.tvActionDescription.setTextColor(Color.parseColor(colorString));
        }
    }

    /**
     * Loads a local drawable into the guide, with the default face drawable as the placeholder and
     * on error.
     */
    private void loadGuideImage(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, 16150754)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, 16150754);
        } else {
            com.sankuai.meituan.mtimageloader.loader.ImageLoader.getInstance().with(AppContext.getContext()).load(id).placeholder(R.drawable.bio_ic_smile_action_video_guide_face_new).error(R.drawable.bio_ic_smile_action_video_guide_face_new).into(new com.sankuai.meituan.mtimageloader.config.b.a() {
            });
        }
    }

    @Override
    public void createPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16410594)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16410594);
        } else {
            super.createPreview();
            // Sizes the mask to the preview's layout width and height and centers it, so the color
            // overlay covers the same area. This is skipped when the preview or its params are
            // null; the mask's parent must use RelativeLayout.LayoutParams or the cast throws.
            if (this.preview != null && this.preview.getLayoutParams() != null) {
                int height = this.preview.getLayoutParams().height;
                int width = this.preview.getLayoutParams().width;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.guideMaskView.getLayoutParams();
                params.height = height;
                params.width = width;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.guideMaskView.setLayoutParams(params);
            }

            // Ties detection to the preview lifecycle: a started preview begins detection, and a
            // stopping preview detaches the frame receiver before the camera goes away.
            this.preview.setPreviewCallback(new CameraPreview.PreviewCallback() {
                @Override
                public void onPreviewStarted() {
                    BioassayFragment2.this.startDetection();
                }

                @Override
                public void onPreviewStopping() {
                    BioassayFragment2.this.releasePreviewCallback();
                }
            });
        }
    }

    /**
     * Finishes the host activity unless it is already gone or finishing.
     */
    @OnClick({2131493150})
    public void onCloseClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13961809)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13961809);
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.getActivity().finish();
            }
        }
    }

    /**
     * Always returns the same file, cacheDir/videos/bioassay_video.mp4, creating the folder first
     * if it is missing, so every session records to one path.
     */
    @Override
    public File createPictureFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7506316)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7506316);
        } else {
            File path = new File(AppCacheUtil.cacheDir + File.separator + "videos");
            if (!path.exists()) {
                path.mkdirs();
            }

            return new File(path, "bioassay_video.mp4");
        }
    }

    /**
     * Resets the per-attempt state, so each preview start counts as a fresh camera-open check and
     * a fresh action phase.
     */
    private void startDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2712518)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2712518);
        } else {

            this.actionInProgress = false;
            this.cameraOpened = false;
            this.attemptCount = 1;
            // Wall-clock baseline; onFrameProcessed subtracts it from cameraOpenTime, which uses
            // the same clock.
            this.detectStartTime = System.currentTimeMillis();
            // With a callback present, this arms the 5 s camera-open timeout. The first processed
            // frame cancels it; otherwise callback.openCameraTimeout fires.
            if (this.callback != null) {
                this.releaseCamera2();
            }
            // The orientation is set before the detector is attached as the camera's
            // PreviewCallback, so frames arrive only after the detector knows how they are
            // rotated.
            this.detector.startOrStop();
            this.detector.setOrientation(this.displayOrientation);
            this.camera.setPreviewCallback(this.detector);
        }

    }

    /**
     * Called from onPause and onFinished. It pauses the detector, drops the pending camera-open
     * timeout, detaches frames and removes the sensor listeners.
     */
    private void stopDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16487276)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16487276);
        } else {
            this.detector.pause();
            this.cancelTimeout();
            this.releasePreviewCallback();
            this.unregisterSensors();
        }
    }

    @Subscribe
    public void onErrorMsg(BioassayEvent.ErrorMsgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 13269664)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 13269664);
        } else {
            this.tvActionDescription.setVisibility(View.GONE);
            this.tvErrorMsg.setVisibility(View.VISIBLE);
            this.tvErrorMsg.setText(event.msg);
            if (this.actionInProgress) {
                this.soundManager.play(event.errorType + 10);
            }
        }
    }

    private void playActionAnimation(ActionBean action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 15808068)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 15808068);
        } else {
            // Every call flips the action panel for 600 ms, then shows only the guide that fits
            // the action type.
            FlipAnimation animation = new FlipAnimation();
            animation.setDuration(600L);
            lyAction.startAnimation(animation);
            // Blink shows the animated eye guide, stops the mouth animation, and clears any arrow
            // fades left over from a shake action.
            if (action.type == ActionBean.TYPE_BLINK) {
                if (this.eyeAnimation != null) {
                    this.eyeAnimation.start();
                }

                if (this.mouthAnimation != null) {
                    this.mouthAnimation.stop();
                }

                this.clearGuideAnimations();
                this.ivActionGuideLeft.setVisibility(View.GONE);
                this.ivActionGuideRight.setVisibility(View.GONE);
                this.guideEye.setVisibility(View.VISIBLE);
                this.guideMouth.setVisibility(View.GONE);
            } else if (action.type == ActionBean.TYPE_OPEN_MOUTH) {
                if (this.mouthAnimation != null) {
                    this.mouthAnimation.start();
                }

                if (this.eyeAnimation != null) {
                    this.eyeAnimation.stop();
                }

                this.clearGuideAnimations();
                this.ivActionGuideLeft.setVisibility(View.GONE);
                this.ivActionGuideRight.setVisibility(View.GONE);
                this.guideEye.setVisibility(View.GONE);
                this.guideMouth.setVisibility(View.VISIBLE);
            } else if (action.type == ActionBean.TYPE_SHAKE_HEAD) {
                // The two arrows fade in opposite directions, right from 0.1 to 1 and left from 1
                // to 0.1, each over 1500 ms, reversing forever, so they alternate.
                this.rightBlinkAnimation = new AlphaAnimation(0.1F, 1.0F);
                this.rightBlinkAnimation.setDuration(1500L);
                this.rightBlinkAnimation.setRepeatMode(Animation.REVERSE);
                this.rightBlinkAnimation.setRepeatCount(Animation.INFINITE);
                this.leftBlinkAnimation = new AlphaAnimation(1.0F, 0.1F);
                this.leftBlinkAnimation.setDuration(1500L);
                this.leftBlinkAnimation.setRepeatMode(Animation.REVERSE);
                this.leftBlinkAnimation.setRepeatCount(Animation.INFINITE);
                this.ivActionGuideLeft.setAnimation(this.leftBlinkAnimation);
                this.ivActionGuideRight.setAnimation(this.rightBlinkAnimation);
                // Stops the eye and mouth frame animations, since neither guide is visible during
                // a shake.
                this.stopGuideAnimations();
                this.ivActionGuideLeft.setVisibility(View.VISIBLE);
                this.ivActionGuideRight.setVisibility(View.VISIBLE);
                this.guideEye.setVisibility(View.GONE);
                this.guideMouth.setVisibility(View.GONE);
            } else {
                this.stopGuideAnimations();
                this.clearGuideAnimations();
                this.ivActionGuideLeft.setVisibility(View.GONE);
                this.ivActionGuideRight.setVisibility(View.GONE);
                this.guideEye.setVisibility(View.GONE);
                this.guideMouth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The null checks skip clearing until a shake action has created the fades; clearAnimation is
     * applied to the views, and the Animation fields are kept.
     */
    private void clearGuideAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4349736)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4349736);
        } else {
            if (this.rightBlinkAnimation != null) {
                this.ivActionGuideRight.clearAnimation();
            }

            if (this.leftBlinkAnimation != null) {
                this.ivActionGuideLeft.clearAnimation();
            }

        }
    }

    /**
     * Stops the frame-by-frame eye and mouth drawables if they were obtained in onViewCreated.
     */
    private void stopGuideAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16698010)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16698010);
        } else {
            if (this.eyeAnimation != null) {
                this.eyeAnimation.stop();
            }

            if (this.mouthAnimation != null) {
                this.mouthAnimation.stop();
            }

        }
    }

    @Override
    public void onActionStart(ActionBean action) {
        // Applies the color theme before the action info, stops any sound still playing before the
        // action's own sound, and then opens the action phase. Both actionInProgress and
        // actionStartTime are set only when the activity is alive.
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 1370719)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 1370719);
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Logger2.debug("BioassayFragment2", "onActionStart action:" + action.type);
                this.tvErrorMsg.setVisibility(View.GONE);
                this.ivBioassayStatus.setVisibility(View.GONE);
                this.tvTimeCountDown.setVisibility(View.VISIBLE);
                applyActionColorTheme(action);
                this.showActionInfo(action);
                this.soundManager.stopPlayingSound();
                this.soundManager.play(action.type);
                this.actionInProgress = true;
                this.actionStartTime = TimeManager.currentTime();
            }
        }
    }

    // 动作倒计时
    @Override
    public void onCountdownTick(ActionBean action, int leftTime) {
        // Writes leftTime exactly as the detector supplies it; the null check avoids a crash when
        // the bound view is absent.
        if (PatchProxy.isSupport(new Object[]{action, leftTime}, this, changeQuickRedirect, 11347494)) {
            PatchProxy.accessDispatch(new Object[]{action, leftTime}, this, changeQuickRedirect, 11347494);
        } else {
            Logger2.debug("BioassayFragment2", "onActionTimeTick action:" + action.type + "  leftTime:" + leftTime);
            if (tvTimeCountDown != null) {
                tvTimeCountDown.setText(leftTime + "");
            }
        }
    }

    @Override
    public void onFrameAccepted(ActionBean action) {
        // A good frame clears the error message that onErrorMsg showed and brings the countdown
        // back.
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 6024404)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 6024404);
        } else {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                this.tvErrorMsg.setVisibility(View.GONE);
                this.tvTimeCountDown.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFrameProcessed() {
        // The first frame after startDetection proves the camera is delivering. It cancels the 5 s
        // timeout, reports the open latency, tells the callback and sets cameraOpened, so later
        // frames skip all of this.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7093951)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7093951);
        } else {
            if (!this.cameraOpened) {
                this.cancelTimeout();
                this.cameraOpenTime = System.currentTimeMillis();
                // Reports the attempt and the latency in milliseconds. Example: detectStartTime
                // 1,000 and cameraOpenTime 1,450 send "1" and "450".
                ReportUtil.reportEvent("openCamera", String.valueOf(this.attemptCount), String.valueOf(this.cameraOpenTime - this.detectStartTime));
                if (this.callback != null) {
                    this.callback.openCameraSuccess();
                }

                this.cameraOpened = true;
            }

        }
    }


    // 收到本地动作检测器回调，动作结束时调用。
    @Override
    public boolean isActionPassed(ActionBean action) {
        // The returned answer depends only on whether the host activity is still alive. In that
        // case the success is recorded and the status icon shown; otherwise it returns false and
        // records nothing.
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 7328070)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 7328070);
        } else {
            Logger2.debug("BioassayFragment2", "onActionFinish action:" + action.type);
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                if (this.ivBioassayStatus.getVisibility() == View.GONE) {
                    this.ivBioassayStatus.setVisibility(View.VISIBLE);
                }

                this.tvErrorMsg.setVisibility(View.GONE);
                this.tvTimeCountDown.setVisibility(View.GONE);
                this.soundManager.stopPlayingSound();
                this.recordActionResult(action, true);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onActionFailed(ActionBean action) {
        // Records a failure for the action. Because recordActionResult keeps the first result per
        // type, a failure is dropped if that type already has a result.
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 499171)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 499171);
        } else {
            Logger2.error("BioassayFragment2", "onActionTimeout action:" + action.type);
            this.recordActionResult(action, false);
            this.soundManager.stopPlayingSound();
        }
    }

    @Override
    public void onFrameRejected(ActionBean action, int errorType) {
        // Also reached from SensorCallback with error type 2, so device motion and rotation are
        // counted like bad frames.
        if (PatchProxy.isSupport(new Object[]{action, errorType}, this, changeQuickRedirect, 10110776)) {
            PatchProxy.accessDispatch(new Object[]{action, errorType}, this, changeQuickRedirect, 10110776);
        } else {
            this.actionTicker.onAction(action, errorType);
        }
    }

    @Override
    public void onStart2() {
        // Sensors are listened to only from here until stopDetection, and detectStartElapsed marks
        // the start of totalTime.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1968006)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1968006);
        } else {
            Logger2.error("BioassayFragment2", "onDetectStart");
            this.registerSensors();
            this.detectStartElapsed = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onFinished(boolean success) {
        // Detection is stopped before the report is built, so no later frames or sensor events
        // reach the detector or sensor listeners while detectResult is handed off.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2233327)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2233327);
        } else {
            Logger2.error("BioassayFragment2", "onDetectFinish success:" + success);
            this.stopDetection();
            this.reportDetectResult(success);
        }
    }

    @Override
    public void onBestFrame(int actType, byte[] imageData, int length, byte[] sign, float[] bestImageAnalyzeDataArray) {
        if (PatchProxy.isSupport(new Object[]{actType, imageData, length, sign, bestImageAnalyzeDataArray}, this, changeQuickRedirect, 10428026)) {
            PatchProxy.accessDispatch(new Object[]{actType, imageData, length, sign, bestImageAnalyzeDataArray}, this, changeQuickRedirect, 10428026);
        } else {
            this.recordBestFrame(actType, imageData, length, sign, bestImageAnalyzeDataArray);
        }
    }

    /**
     * Every best frame adds one analysis entry, even several for the same action type. Unlike
     * action results, these entries are not de-duplicated.
     */
    private void recordBestFrame(int actType, byte[] imageData, int length, byte[] sign, float[] bestImageAnalyzeDataArray) {
        if (PatchProxy.isSupport(new Object[]{actType, imageData, length, sign, bestImageAnalyzeDataArray}, this, changeQuickRedirect, 4716888)) {
            PatchProxy.accessDispatch(new Object[]{actType, imageData, length, sign, bestImageAnalyzeDataArray}, this, changeQuickRedirect, 4716888);
        } else {
            BestImageData data = new BestImageData();
            // The float array is stored as its Arrays.toString text, and index 1 becomes the
            // score. For [0.2, 0.87, 0.5] the text is "[0.2, 0.87, 0.5]" and the score is 0.87; a
            // one-element array leaves the score at its default.
            data.bestImageAnalyzeData = Arrays.toString(bestImageAnalyzeDataArray);
            if (bestImageAnalyzeDataArray.length > 1) {
                data.bestImageScore = bestImageAnalyzeDataArray[1];
            }

            data.type = actType;
            if (this.detectResult.bestImageAnalyzeDataList == null) {
                this.detectResult.bestImageAnalyzeDataList = new ArrayList<>();
            }

            this.detectResult.bestImageAnalyzeDataList.add(data);
            Logger2.error("BioassayFragment2", "best frame actModel:" + actType + " imgLen: " + length);
            // The image is forwarded only when the data is non-null and a callback is registered;
            // the analysis entry above is kept either way. The length argument is only logged.
            if (imageData != null && BioassayManager.getInstance().getCallback() != null) {
                String imageBase64 = "";

                try {
                    // Base64.DEFAULT inserts line breaks into the output. Any
                    // Throwable while encoding leaves the string empty, and then onFrameData is
                    // skipped.
                    imageBase64 = Base64.encodeToString(imageData, Base64.DEFAULT);
                    Logger2.error("BioassayFragment2", "best frame actModel:" + actType + " imageBase64: " + imageBase64.length());
                } catch (Throwable e) {
                    Logger2.error("BioassayFragment2", e);
                }

                if (!TextUtils.isEmpty(imageBase64)) {
                    BioassayManager.getInstance().getCallback().onFrameData(imageBase64, sign, actType);
                }
            }

        }
    }

    /**
     * Keeps only the first result per action type: any later call with a type already in the list
     * returns without adding anything.
     */
    private void recordActionResult(ActionBean bmOcrActionVO, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{bmOcrActionVO, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2678290)) {
            PatchProxy.accessDispatch(new Object[]{bmOcrActionVO, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2678290);
        } else {
            for (ActionDetectResult result : detectResult.actionDetectResultList) {
                if (result.bmOcrActionVO != null && result.bmOcrActionVO.type == bmOcrActionVO.type) {
                    return;
                }
            }

            ActionDetectResult result = new ActionDetectResult();
            result.bmOcrActionVO = bmOcrActionVO;
            result.isSuccess = isSuccess ? ActionDetectResult.SUCCESS : ActionDetectResult.ERROR;
            // Both times are truncated to whole seconds before subtracting. Start 10,900 ms and
            // now 12,100 ms give 12 − 10 = 2, although 1.2 s passed.
            result.spentTime = (int) (TimeManager.currentTime() / 1000L - actionStartTime / 1000L);
            detectResult.actionDetectResultList.add(result);
        }
    }

    private void reportDetectResult(boolean liveDetectPass) {
        if (PatchProxy.isSupport(new Object[]{new Byte(liveDetectPass ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11861450)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(liveDetectPass ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11861450);
        } else {
            this.detectEndTime = SystemClock.elapsedRealtime();
            // Milliseconds since onStart2 stamped detectStartElapsed, cast to int; for example,
            // 12,500 ms for a twelve-and-a-half-second session.
            this.detectResult.totalTime = (int) (this.detectEndTime - this.detectStartElapsed);
            this.detectResult.liveDetectPass = liveDetectPass ? BioassayDetectResult.TRUE : BioassayDetectResult.FALSE;
            this.detectResult.liveDetectSDKVersion = BioassayManager.getInstance().getDetectTag();
            this.detectResult.liveDetectModelVersion = BioassayManager.getInstance().getConfigSummary();
            // With no callback registered, the result is filled in but not delivered. Otherwise
            // the pass flag chooses between onDetectResult and onDetectFailed.
            if (BioassayManager.getInstance().getCallback() != null) {
                if (liveDetectPass) {
                    BioassayManager.getInstance().getCallback().onDetectResult(this.detectResult);
                } else {
                    BioassayManager.getInstance().getCallback().onDetectFailed(this.detectResult);
                }

            }
        }
    }

    /**
     * Detaches the detector from camera frames. Any exception from the camera is logged and
     * swallowed, so the stop and preview-stopping paths continue.
     */
    private void releasePreviewCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15243103)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15243103);
        } else {
            if (this.camera != null) {
                try {
                    this.camera.setPreviewCallback((Camera.PreviewCallback) null);
                } catch (Exception e) {
                    Logger2.debug("BioassayFragment2", e);
                }
            }

        }
    }

    private void registerSensors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7854365)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7854365);
        } else {
            // One callback object serves both the shake and the rotation listeners, so
            // unregisterSensors must remove it from both.
            this.sensorCallback = new BioassayFragment2.SensorCallback();
            SensorRegistry.getInstance().registerShakeListener(this.sensorCallback);
            SensorRegistry.getInstance().registerRotationListener(this.sensorCallback);
        }
    }

    private void unregisterSensors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3852340)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3852340);
        } else {
            SensorRegistry.getInstance().unregisterShakeListener(this.sensorCallback);
            SensorRegistry.getInstance().unregisterRotationListener(this.sensorCallback);
        }
    }

    public void releaseCamera2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11556498)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11556498);
        } else {
            // Posts the camera-open timeout for 5000 ms. cancelTimeout, called from the first
            // onFrameProcessed and from stopDetection, removes it.
            this.handler.postDelayed(this.timeoutTask, 5000L);
        }

    }

    /**
     * Handler.removeCallbacks has no effect when the task is not pending, so this can run after
     * the timeout has fired or been cancelled.
     */
    public void cancelTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8309046)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8309046);
        } else {
            this.handler.removeCallbacks(this.timeoutTask);
        }

    }

    /**
     * Fires openCameraTimeout on the callback when no frame has been processed within 5 s of
     * startDetection. It does nothing if the callback is null.
     */
    class TimeoutRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TimeoutRunnable() {
            if (PatchProxy.isSupport(new Object[]{BioassayFragment2.this}, this, changeQuickRedirect, 2341718)) {
                PatchProxy.accessDispatch(new Object[]{BioassayFragment2.this}, this, changeQuickRedirect, 2341718);
            }

        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13131650)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13131650);
            } else {
                if (BioassayFragment2.this.callback != null) {
                    BioassayFragment2.this.callback.openCameraTimeout();
                }

            }
        }
    }

    /**
     * Turns the start of device shake or rotation into a rejection with error type 2 for the
     * detector's current action; the end of motion is ignored.
     */
    class SensorCallback implements ShakeDetector.ShakeCallback, RotationDetector.RotationCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SensorCallback() {
            if (PatchProxy.isSupport(new Object[]{BioassayFragment2.this}, this, changeQuickRedirect, 2238674)) {
                PatchProxy.accessDispatch(new Object[]{BioassayFragment2.this}, this, changeQuickRedirect, 2238674);
            }

        }

        @Override
        public void onMotionStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4038782)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4038782);
            } else {
                // The action is looked up when the event arrives, so the rejection goes to
                // whichever action the detector is currently on.
                BioassayFragment2.this.onFrameRejected(BioassayFragment2.this.detector.getCurrentAction(), 2);
            }
        }

        /**
         * Deliberately empty: only the start of motion is reported.
         */
        @Override
        public void onMotionStop() {
        }

        @Override
        public void onRotationStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4721822)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4721822);
            } else {
                BioassayFragment2.this.onFrameRejected(BioassayFragment2.this.detector.getCurrentAction(), 2);
            }
        }
    }
}
