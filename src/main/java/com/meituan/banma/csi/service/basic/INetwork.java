/*
 * Declares network operations: a synchronous network-type query scoped by a sceneToken,
 * downloading a URL with JSON headers and a timeout to a local path under a task id, and uploading
 * a local file with image and file size limits, a bucket, page, channel and an MD5 check flag.
 * Downloads and uploads report DownloadInfo or UploadResult through ResponseCallback. The seven
 * TYPE_ strings form the NetworkType lint set.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.StringDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.DownloadInfo;
import com.meituan.banma.csi.bean.NetworkTypeBean;
import com.meituan.banma.csi.bean.UploadResult;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public interface INetwork extends ICsi {
    String TAG = "INetwork";
    /**
     * Looked up once, when INetwork is initialized, by ICsi.class and the INetwork TAG.
     */
    INetwork sInstance = (INetwork) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * Seven distinct lower-case strings; TYPE_UNKNOWN and TYPE_NONE are separate values, so a
     * check against one never matches the other.
     */
    String TYPE_WIFI = "wifi";
    String TYPE_2G = "2g";
    String TYPE_3G = "3g";
    String TYPE_4G = "4g";
    String TYPE_5G = "5g";
    String TYPE_UNKNOWN = "unknown";
    String TYPE_NONE = "none";

    /**
     * Retained only in source, so lint can flag a literal outside the seven strings where this is
     * applied; at runtime a network type is a plain String.
     */
    @StringDef({TYPE_WIFI, TYPE_2G, TYPE_3G, TYPE_4G, TYPE_5G, TYPE_UNKNOWN, TYPE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface NetworkType {
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    @CsiMethod
    public NetworkTypeBean getNetworkType(@CsiParam(name = "sceneToken") String sceneToken);

    /**
     * 下载文件资源到本地
     *
     * @param header 请求头
     */
    @CsiMethod
    public void downloadFile(@CsiParam(name = "url") String url, @CsiParam(name = "header") JSONObject header, @CsiParam(name = "timeout") int timeout, @CsiParam(name = "filePath") String filePath, @CsiParam(name = "taskId") String taskId, @CsiCallBack ResponseCallback<DownloadInfo> callback);

    /**
     * 上传图片资源到private bucket | image bucket
     */
    @CsiMethod
    void uploadFile(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "fileUri") String fileUri,
                    @CsiParam(name = "fileType") int fileType, @CsiParam(name = "account") String account,
                    @CsiParam(name = "maxImgSize") int maxImgSize, @CsiParam(name = "maxFileSize") int maxFileSize,
                    @CsiParam(name = "bucket") String bucket, @CsiParam(name = "page") String page,
                    @CsiParam(name = "channel") int channel, @CsiParam(name = "checkMD5") boolean checkMD5,
                    @CsiCallBack ResponseCallback<UploadResult> callback);
}
