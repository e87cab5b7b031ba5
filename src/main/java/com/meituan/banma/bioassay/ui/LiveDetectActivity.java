/*
 * Runs a live-detection camera screen and returns its outcome only after detection and the
 * spot-check image upload have both settled. createCameraFragment reads a JSON "config" extra into
 * LiveDetectConfig and passes its actions, best-frame action type and check key to a
 * BioassayFragment2. While detection runs, onFrameData collects frames into spotCheckImages and
 * imageCheckKeys. onDetectResult and onDetectFailed mark detection as done and hand the collected
 * images to SpotCheckImageModel, whose success or error events return through the @Subscribe
 * handlers. Each of these paths ends in initCacheDir, which reads detectDone, uploadDone,
 * liveDetectPassed and uploadSucceeded to either wait behind a progress dialog or set the result
 * and finish.
 */
package com.meituan.banma.bioassay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.bioassay.BioassayManager;
import com.meituan.banma.bioassay.bean.ActionBean;
import com.meituan.banma.bioassay.bean.BioassayDetectResult;
import com.meituan.banma.bioassay.bean.ImageCheckKey;
import com.meituan.banma.bioassay.bean.ImageKey;
import com.meituan.banma.bioassay.bean.SpotCheckImage;
import com.meituan.banma.bioassay.camera.BaseCameraFragment;
import com.meituan.banma.bioassay.event.AuthEvent;
import com.meituan.banma.bioassay.model.SpotCheckImageModel;
import com.meituan.banma.bioassay.request.LiveDetectApi;
import com.meituan.banma.bioassay.utils.ListStringUtil;
import com.meituan.banma.router.base.util.ActivityResultUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LiveDetectActivity extends BioassayActivity implements BioassayManager.DetectCallback {

    /**
     * Passed to every PatchProxy.isSupport check here; when such a check returns true,
     * PatchProxy.accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set true by showNonCancelableProgress and false by dismissProgressDialog; onResume resets
     * detection state only while it is false, so a pending upload survives a pause.
     */
    public boolean progressShown;// 是否正在显示进度条
    public boolean detectDone;// 检测完成
    public boolean uploadDone;// 上传完成
    public boolean uploadSucceeded;// 上传成功
    /**
     * Copied from the detect result; together with uploadSucceeded it decides whether Result
     * reports 1 or 0.
     */
    public boolean liveDetectPassed;

    /**
     * Source of the fields sent by uploadLiveDetectionLog2, which reads it without a null check;
     * it is stored in the same callbacks that set detectDone, and the log is only sent once
     * detectDone is true.
     */
    public BioassayDetectResult detectResult;
    public List<SpotCheckImage> spotCheckImages;// 需要上传的抽查图片
    public List<ImageCheckKey> imageCheckKeys;// spotCheckImages集合里面图片对应的imageCheckKey集合
    /**
     * Replaced by the list from a successful upload event and cleared on an upload error; it goes
     * into both Result and the detection log.
     */
    public List<ImageKey> imageKeys;// 上传成功后返回的图片key集合

    /**
     * Filled from the "config" intent extra by parseIntentExtra; each field is copied into a
     * fragment argument in createCameraFragment.
     */
    public static class LiveDetectConfig extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<ActionBean> bmOcrActionVOList;
        public int extractImageActionType;
        public String registerCheckKey;
    }

    public LiveDetectActivity() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8162782)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8162782);
            return;
        }

        // The lists are created once here, and onResume clears two of them instead of replacing
        // them.
        spotCheckImages = new ArrayList<>();
        imageCheckKeys = new ArrayList<>();
        imageKeys = new ArrayList<>();
        // This callback only logs camera lifecycle events; createBioassayFragment hands it to the
        // fragment.
        cameraCallback = new BaseCameraFragment.CameraCallback() {
            @Override
            public void openCamera() {
                Logger2.error("LiveDetectActivity", "openCamera");
            }

            @Override
            public void openCameraSuccess() {
                Logger2.error("LiveDetectActivity", "openCameraSuccess");
            }

            @Override
            public void openCameraFailed(String errorMsg) {
                Logger2.error("LiveDetectActivity", "openCameraFailed: " + errorMsg);
            }

            @Override
            public void openCameraTimeout() {
                Logger2.error("LiveDetectActivity", "openCameraTimeout");
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10915460)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10915460);
            return;
        }

        super.onCreate(savedInstanceState);

        // Registers this activity as BioassayManager's DetectCallback so that onDetectResult,
        // onDetectFailed and onFrameData reach it.
        BioassayManager.getInstance().setCallback(this);
    }

    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15498186)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15498186);
            return;
        }

        super.onResume();
        // 未显示进度条时重置检测状态
        if (!progressShown) {
            // uploadDone and imageKeys are not touched by this reset.
            spotCheckImages.clear();
            imageCheckKeys.clear();
            detectDone = false;
            uploadSucceeded = false;
            liveDetectPassed = false;
        }
    }


    @Override
    public Fragment createCameraFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11863412)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11863412);
        }

        Intent intent = getIntent();

        Bundle bundle = new Bundle();
        // With no intent, no extra or a parse failure, config is null and the fragment receives an
        // empty bundle.
        if (intent != null) {
            LiveDetectConfig config = parseIntentExtra(intent, "config", LiveDetectConfig.class);
            if (config != null) {
                bundle.putParcelableArrayList("bioassayActions", config.bmOcrActionVOList);
                bundle.putInt("bestFrameActionType", config.extractImageActionType);
                bundle.putString("image_check_key", config.registerCheckKey);
            }
        }

        Fragment cameraFragment = createBioassayFragment();
        cameraFragment.setArguments(bundle);

        return cameraFragment;
    }

    @Override
    public Fragment createBioassayFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 973191)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 973191);
        }

        // The callback is attached here, so cameraCallback must already be set, which the
        // constructor does.
        final BioassayFragment2 bioassayFragment = new BioassayFragment2();
        bioassayFragment.setCallback(cameraCallback);
        return bioassayFragment;
    }

    public BaseCameraFragment.CameraCallback cameraCallback;


    @Override
    public void onDetectResult(BioassayDetectResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 3290295)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 3290295);
            return;
        }

        // 检测完成
        detectDone = true;

        liveDetectPassed = result.isLiveDetectPassed();

        detectResult = result;

        // initCacheDir runs before the upload starts. With images pending and uploadDone still
        // false, it shows the progress dialog. With no images, it sends the log, returns a result
        // with pass 0 and finishes.
        initCacheDir();

        if (spotCheckImages.size() > 0) {
            SpotCheckImageModel.getInstance().uploadSpotImages(spotCheckImages);
        }
    }


    @Override
    public void onDetectFailed(BioassayDetectResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 8776882)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 8776882);
            return;
        }

        // 检测完成
        detectDone = true;
        liveDetectPassed = result.isLiveDetectPassed();
        detectResult = result;

        // Unlike onDetectResult, the upload is started here before initCacheDir decides what to
        // do.
        if (spotCheckImages.size() > 0) {
            SpotCheckImageModel.getInstance().uploadSpotImages(spotCheckImages);
        }

        initCacheDir();
    }

    /**
     * Each frame adds one SpotCheckImage and one ImageCheckKey with the same actType, so the
     * two lists stay parallel. checkIdKey is turned into a String with the platform default
     * charset.
     */
    @Override
    public void onFrameData(String imageBase64, byte[] checkIdKey, int actType) {
        if (PatchProxy.isSupport(new Object[]{imageBase64, checkIdKey, actType}, this, changeQuickRedirect, 7150169)) {
            PatchProxy.accessDispatch(new Object[]{imageBase64, checkIdKey, actType}, this, changeQuickRedirect, 7150169);
            return;
        }

        spotCheckImages.add(new SpotCheckImage(actType, imageBase64));
        // Each frame adds one entry to both lists with the same actType, keeping them parallel;
        // checkIdKey becomes a String with the platform default charset.
        imageCheckKeys.add(new ImageCheckKey(actType, new String(checkIdKey)));
    }

    private void initCacheDir() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 490734)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 490734);
            return;
        }

        // Example: detection done, upload done, liveness passed but upload failed gives Result(0,
        // ...); only a pass together with a successful upload gives 1 and sends the log.
        if (detectDone && uploadDone) {
            // 检测与上传均已结束

            dismissProgressDialog();

            if (liveDetectPassed && uploadSucceeded) {

                // 成功设置返回结果
                ActivityResultUtil.setResult(this, Activity.RESULT_OK, new Result(1, imageKeys, imageCheckKeys));

                // 上传检测日志
                uploadLiveDetectionLog2();
            } else {
                // 上传或者检测失败
                ActivityResultUtil.setResult(this, Activity.RESULT_OK, new Result(0, imageKeys, imageCheckKeys));
            }

            finish();
        } else {
            // From here, detection has finished but the upload has not reported yet.
            if (detectDone) {// 检测完成
                if (spotCheckImages.size() > 0) {// 需要上传抽查图片
                    showNonCancelableProgress("正在上传...");
                } else {// 不需要上传抽查图片
                    // 上传检测日志
                    uploadLiveDetectionLog2();

                    // With no spot-check images nothing is uploaded, so the pass flag is 0 even
                    // when liveness passed.
                    ActivityResultUtil.setResult(this, Activity.RESULT_OK, new Result(0, imageKeys, imageCheckKeys));
                    finish();
                }
            } else {
                // 检测未完成
                ActivityResultUtil.setResult(this, Activity.RESULT_CANCELED, null);
                finish();
            }
        }
    }


    private void uploadLiveDetectionLog2() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10760657)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10760657);
            return;
        }

        // The lists are flattened by ListStringUtil, and the device string is joined as
        // brand_model_product. The subscription is registered through addSubscription and has no
        // result handlers.
        LiveDetectApi liveDetectApi = DefaultNetConfig.getInstance().createService(LiveDetectApi.class);
        addSubscription(liveDetectApi.uploadLiveDetectionLog(3,
                String.valueOf(detectResult.totalTime),
                String.valueOf(detectResult.liveDetectPass),
                detectResult.liveDetectSDKVersion,
                detectResult.liveDetectModelVersion,
                ListStringUtil.listToString(detectResult.actionDetectResultList),
                ListStringUtil.listToString(detectResult.bestImageAnalyzeDataList),
                ListStringUtil.listToString(imageKeys),
                Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT)
                .subscribe());
    }

    @Subscribe
    public void onUploadImageSuccess(AuthEvent.UploadImageSuccess event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10535483)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10535483);
            return;
        }

        Logger2.error("LiveDetectActivity", "onUploadImageSuccess");

        uploadDone = true;
        uploadSucceeded = true;

        // An event without a key list leaves the previous imageKeys in place.
        if (event.uploadImageResult != null && event.uploadImageResult.imageKeyList != null) {
            imageKeys = event.uploadImageResult.imageKeyList;
        }

        initCacheDir();
    }

    @Subscribe
    public void onUploadImageError(AuthEvent.UploadImageError event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 7010250)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 7010250);
            return;
        }

        uploadDone = true;
        uploadSucceeded = false;

        // 提示上传失败信息
        Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show();

        // Clearing the keys keeps stale ones out of the failure Result.
        imageKeys.clear();
        initCacheDir();
    }

    @Override
    public void dismissProgressDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6498790)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6498790);
            return;
        }

        super.dismissProgressDialog();

        // Keeps progressShown in step with the dialog so onResume can tell whether an upload is
        // pending.
        progressShown = false;
    }

    @Override
    public void showNonCancelableProgress(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 10237009)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 10237009);
            return;
        }

        super.showNonCancelableProgress(message);

        progressShown = true;
    }


    /**
     * Bean returned through ActivityResultUtil; liveDetectionPass is 1 or 0 as chosen in
     * initCacheDir.
     */
    private static class Result extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int liveDetectionPass;
        public List<ImageKey> facePicImageKeyArray;
        public List<ImageCheckKey> imageCheckKeyArray;

        public Result(int liveDetectionPass, List<ImageKey> facePicImageKeyArray, List<ImageCheckKey> imageCheckKeyArray) {

            if (PatchProxy.isSupport(new Object[]{liveDetectionPass, facePicImageKeyArray, imageCheckKeyArray}, this, changeQuickRedirect, 189742)) {
                PatchProxy.accessDispatch(new Object[]{liveDetectionPass, facePicImageKeyArray, imageCheckKeyArray}, this, changeQuickRedirect, 189742);
                return;
            }

            this.liveDetectionPass = liveDetectionPass;
            this.facePicImageKeyArray = facePicImageKeyArray;
            this.imageCheckKeyArray = imageCheckKeyArray;

        }
    }

    public static <T> T parseIntentExtra(Intent intent, String key, Class<T> classOfT) {

        // Static, so null is passed as the dispatch target.
        if (PatchProxy.isSupport(new Object[]{intent, key, classOfT}, null, changeQuickRedirect, 5057416)) {
            return (T) PatchProxy.accessDispatch(new Object[]{intent, key, classOfT}, null, changeQuickRedirect, 5057416);
        }

        String json = intent.getStringExtra(key);
        T bean = null;
        // Any exception while parsing is caught, so the caller receives null and has to handle a
        // missing config; debuggable builds also show the offending JSON in a toast.
        try {
            bean = JsonUtils.fromJson(json, classOfT);
        } catch (Exception e) {
            if (AppUtils.isDebuggable(AppContext.getAppAgent())) {
                ToastUtils.showToast("json出错啦！！！" + json + "不是" + classOfT + "类型" + e.getMessage());
            }
            Logger2.error("LiveDetectActivity", e);
        }
        return bean;
    }
}
