/*
 * Uploads face-capture images to the server and reports the outcome as events. uploadSpotImages
 * first sends a size report for each image and a start-stage report. It then joins the images into
 * one string and calls the upload API with device security parameters. The subscriber posts either
 * UploadImageSuccess or UploadImageError through the inherited postEvent, and callers learn the
 * result only by listening for these AuthEvent types, since the method returns nothing.
 */
package com.meituan.banma.bioassay.model;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.bioassay.bean.SpotCheckImage;
import com.meituan.banma.bioassay.event.AuthEvent;
import com.meituan.banma.bioassay.smileaction.api.CheckImageApi;
import com.meituan.banma.bioassay.smileaction.bean.UploadImageResult;
import com.meituan.banma.bioassay.utils.ListStringUtil;
import com.meituan.banma.csi.service.business.ISafety;
import com.meituan.banma.monitor.report.MonitorReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpotCheckImageModel extends BaseEventPoster {

    /**
     * One shared instance is created when the class loads, and getInstance always returns this
     * field.
     */
    public static SpotCheckImageModel instance = new SpotCheckImageModel();

    public static SpotCheckImageModel getInstance() {
        return instance;
    }

    /**
     * 上传抓脸图片
     */
    public void uploadSpotImages(List<SpotCheckImage> spotCheckImages) {
        reportImageSizes(spotCheckImages);
        reportStage("startUploadSpotImage", 3);
        // The whole list travels as a single string field built by ListStringUtil.
        String base64Stings = ListStringUtil.listToString(spotCheckImages);
        DefaultNetConfig.getInstance().createService(CheckImageApi.class).uploadAuthImage(base64Stings, getSecurityParams("uploadAuthImage", "rider/uploadAuthImage")).subscribe(new BaseSubscriber<UploadImageResult>() {
            @Override
            public void onSuccess(int code, String msg, UploadImageResult data) {
                // A success response with no body becomes an UploadImageError with code -1, so
                // listeners never receive a null UploadImageResult.
                if (data == null) {
                    postEvent(new AuthEvent.UploadImageError(new BanmaNetError(-1, "系统异常")));
                } else {
                    reportStage("uploadSpotImageSuccess", 3);
                    postEvent(new AuthEvent.UploadImageSuccess(data));
                }
            }

            @Override
            public void onFailure(BanmaNetError banmaNetError) {
                postEvent(new AuthEvent.UploadImageError(banmaNetError));
            }
        });
    }

    /**
     * The time passed is System.currentTimeMillis divided by 1000 and cast to int, for example
     * 12345 ms becomes 12.
     */
    private void reportStage(String tag, int stageType) {
        Map<String, Object> stages = new HashMap<>();
        stages.put("stageType", stageType);
        MonitorReporter.report(tag, (int) (System.currentTimeMillis() / 1000), stages);
    }

    private void reportImageSizes(List<SpotCheckImage> list) {
        // A null or empty list sends nothing; each non-null image with a non-empty string sends
        // its own report, whose size is the string's character count.
        if (list != null && list.size() > 0) {
            for (SpotCheckImage spotCheckImage : list) {
                if (spotCheckImage != null && !TextUtils.isEmpty(spotCheckImage.image)) {
                    Map<String, Object> sizes = new HashMap<>();
                    sizes.put("size", spotCheckImage.image.length());
                    MonitorReporter.report("bestImageSize",
                            (int) (System.currentTimeMillis() / 1000), sizes);
                }
            }
        }
    }

    private Map<String, String> getSecurityParams(String businessName, String businessUri) {
        // Any Throwable from the safety service yields null, and that null is what uploadAuthImage
        // receives as the parameter map.
        try {
            return ISafety.sInstance.getDeviceSecurityParams("", businessName, businessUri);
        } catch (Throwable throwable) {
            return null;
        }
    }

}
