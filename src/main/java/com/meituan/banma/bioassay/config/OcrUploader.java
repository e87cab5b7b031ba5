/*
 * Compresses a local image, tells the listener the upload has begun, and posts the compressed file
 * to OCRApi as a multipart part named file. The listener gets onError with code 1 for an empty
 * path or code 2 when the compressed file does not exist. Otherwise it gets onResult with the
 * server's string, or onError with the network error's code and message, both on the main thread.
 * One shared instance is reached through getInstance.
 */
package com.meituan.banma.bioassay.config;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.bioassay.request.listener.DetectListener;
import com.meituan.banma.bioassay.utils.ImageUtil;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

public class OcrUploader {

    /**
     * Created eagerly. Because the field is public and not final, getInstance returns whatever
     * instance it holds at call time.
     */
    public static OcrUploader instance = new OcrUploader();

    public static OcrUploader getInstance() {
        return instance;
    }

    public void uploadPicture(final String uploadPath, final DetectListener listener) {

        if (TextUtils.isEmpty(uploadPath)) {
            if (listener != null) {
                listener.onError(1, "file path is null");
            }

            return;
        }

        // The compressed file is the one uploaded, not the original at uploadPath, and its name
        // becomes the multipart file name.
        File file = ImageUtil.compressImage(uploadPath);
        if (!file.exists()) {
            if (listener != null) {
                listener.onError(2, "file not found");
            }

            return;
        }

        // Fires with the local path before the network call starts. The server's answer arrives
        // later through onResult or onError.
        if (listener != null) {
            listener.onSuccess(uploadPath);
        }

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), RequestBodyBuilder.build(file, "multipart/form-data"));

        // Results are observed on the main thread. The thread the request subscribes on is not
        // changed here.
        DefaultNetConfig.getInstance().createService(OCRApi.class).uploadFile(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(int reqCode, String desc, String pic) {
                        if (listener != null) {
                            listener.onResult(pic);
                        }
                        Logger2.debug("RegisterManager", "上传ocr pic成功. " + desc);
                    }

                    @Override
                    public void onFailure(BanmaNetError banmaNetError) {
                        // A null error object produces no callback at all, so the listener hears
                        // nothing for that failure.
                        if (listener != null && banmaNetError != null) {
                            listener.onError(banmaNetError.code, banmaNetError.msg);
                        }
                    }
                });
    }
}
