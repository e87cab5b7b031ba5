/*
 * Uploads a local file through one of two paths and reports the outcome to a
 * FileUploadTask.UploadResultListener. uploadFileToMss first asks the app server for signed upload
 * parameters, then posts the file as a multipart form to the endpoint and bucket those parameters
 * name. uploadFile posts the file in a single request to rider/uploadPic. Both put the file under
 * the form key "file", and string fields become UTF-8 text parts through createTextBody. Each
 * method first runs a PatchProxy check; when that check reports support, the method returns the
 * dispatched result instead of running its body.
 */
package com.meituan.banma.baseupload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.baseupload.api.UploadApi;
import com.meituan.banma.baseupload.bean.MSSUploadParamsBean;
import com.meituan.banma.baseupload.util.UploadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.nio.charset.Charset;

import rx.Subscription;

/**
 * 上传文件使用帮助类
 */
public class UploadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Content type of every text part built by buildTextBody.
     */
    private static final String CONTENT_TYPE_OTHER = "text/plain; charset=utf-8";
    /**
     * Form field name of the file part in both upload paths.
     */
    private static final String KEY_FILE = "file";

    /**
     * Mss上传
     */
    public static Subscription uploadFileToMss(String filePath, final int fileType, final String account,
            final String bucket, final boolean needMd5, @NonNull final FileUploadTask.UploadResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(fileType), account, bucket, new Byte(needMd5 ? (byte) 1 : (byte) 0), listener}, null, changeQuickRedirect, 11364086)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(fileType), account, bucket, new Byte(needMd5 ? (byte) 1 : (byte) 0), listener}, null, changeQuickRedirect, 11364086);
        }
        // The MD5 is computed only when needMd5 is true; otherwise an empty string is sent, and
        // that empty value also keeps the Content-MD5 part out of the later upload.
        final String contentMd5 = needMd5 ? UploadUtil.getFileMd5Base64(filePath) : "";

        // The returned Subscription covers only the parameter request; the file upload started in
        // onSuccess is subscribed separately and cannot be reached through it.
        return DefaultNetConfig.getInstance().createService(UploadApi.class)
                .getMssParams(fileType, account, bucket, needMd5 ? 1 : 0, contentMd5)
                .subscribe(new BaseSubscriber<MSSUploadParamsBean>() {
                    @Override
                    public void onFailure(BanmaNetError banmaNetError) {
                        // When the parameter request fails, the listener gets 2 and 1, the network
                        // error code, and an empty endpoint, because no endpoint has been received
                        // yet.
                        listener.onUploadFailure(2, 1, banmaNetError.code, "");
                    }

                    @Override
                    public void onSuccess(int status, String message, final MSSUploadParamsBean data) {
                        File file = new File(filePath);
                        RequestBody requestFile = RequestBodyBuilder.build(file, "multipart/form-data");
                        MultipartBody.Part body = MultipartBody.Part.createFormData(KEY_FILE, file.getName(), requestFile);

                        // keys[0] carries the server-issued storage key to the success callback.
                        // The target URL joins the endpoint and bucketName with a slash, so
                        // endpoint E and bucket B give E/B. createTextBody needs each of these
                        // fields to be non-null.
                        final String[] keys = new String[1];
                        keys[0] = data.key;
                        // 本地算出了MD5且服务端要求校验时才附带 Content-MD5
                        DefaultNetConfig.getInstance().createService(UploadApi.class).uploadMssFile(
                                data.endpoint + "/" + data.bucketName,
                                createTextBody(data.AWSAccessKeyId), createTextBody(data.policy),
                                createTextBody(data.signature), createTextBody(data.key),
                                !TextUtils.isEmpty(contentMd5) && UploadUtil.isSuccess(data.needMd5) ? createTextBody(contentMd5) : null, body)
                                .subscribe(new BaseSubscriber<Object>() {
                                    @Override
                                    public void handleResponse(BaseBanmaResponse<Object> response) {
                                        // Success is reported from handleResponse rather than
                                        // onSuccess, which stays empty. The listener gets the
                                        // storage key, 1, the account and bucket passed in, and
                                        // the endpoint.
                                        listener.onUploadSuccess(keys[0], 1, account, bucket, data.endpoint);
                                    }

                                    @Override
                                    public void onSuccess(int status, String message, Object data) {

                                    }

                                    @Override
                                    public void onFailure(BanmaNetError banmaNetError) {
                                        // When the upload fails, the listener gets 3 and 1, the
                                        // network error code, and the endpoint that was tried.
                                        listener.onUploadFailure(3, 1, banmaNetError.code, data.endpoint);
                                    }
                                });
                    }
                });
    }

    /**
     * 小飞上传
     */
    public static Subscription uploadFile(String filePath, @NonNull final FileUploadTask.UploadResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{filePath, listener}, null, changeQuickRedirect, 1835639)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{filePath, listener}, null, changeQuickRedirect, 1835639);
        }
        // This path builds the same "file" part and posts it to rider/uploadPic, with no parameter
        // step.
        File file = new File(filePath);
        RequestBody requestFile = RequestBodyBuilder.build(file, "multipart/form-data");
        MultipartBody.Part body = MultipartBody.Part.createFormData(KEY_FILE, file.getName(), requestFile);

        return DefaultNetConfig.getInstance().createService(UploadApi.class).uploadXFFile(body).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onFailure(BanmaNetError banmaNetError) {
                // Failure passes 3 and 2 with an empty endpoint.
                listener.onUploadFailure(3, 2, banmaNetError.code, "");
            }

            @Override
            public void onSuccess(int status, String message, String data) {
                // The response data string goes to the listener as the key, together with 2 and an
                // empty account, bucket and endpoint.
                listener.onUploadSuccess(data, 2, "", "", "");
            }
        });
    }

    /**
     * Public entry point for text parts; uploadFileToMss uses it for each form field.
     */
    public static RequestBody createTextBody(String text) {
        return buildTextBody(text);
    }

    private static RequestBody buildTextBody(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 1335658)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 1335658);
        }
        // Encodes the text as UTF-8 bytes; a null text throws NullPointerException from getBytes.
        return RequestBodyBuilder.build(text.getBytes(Charset.forName("UTF-8")), CONTENT_TYPE_OTHER);
    }
}
