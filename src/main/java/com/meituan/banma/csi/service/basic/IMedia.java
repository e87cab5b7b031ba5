/*
 * Declares media operations reached through the CSI layer: choosing images, videos or mixed media,
 * compressing and inspecting images, playing video, previewing images, saving to the system album,
 * recording audio, capturing screen or canvas snapshots, and adding watermarks. Every operation
 * returns void; all except playVideo and previewImage report through a ResponseCallback typed to
 * their result bean, and those two may throw CsiError instead. The string constants and the three
 * source-retained StringDef annotations group the accepted values for image source, return type
 * and image file type.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.StringDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.AudioData;
import com.meituan.banma.csi.bean.ChooseImageInfo;
import com.meituan.banma.csi.bean.ChooseMedia;
import com.meituan.banma.csi.bean.ChooseVideoInfo;
import com.meituan.banma.csi.bean.CompressImageData;
import com.meituan.banma.csi.bean.ImageInfo;
import com.meituan.banma.csi.bean.SnapShotResult;
import com.meituan.banma.csi.bean.WaterMaskImageData;
import com.meituan.banma.csi.bean.WatermarkInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public interface IMedia extends ICsi {
    String TAG = "IMedia";
    /**
     * Resolved once at interface initialization from the ICsi.class and TAG lookup and cast to
     * IMedia; a null result leaves it null, and an object of another type makes initialization
     * fail.
     */
    IMedia sInstance = (IMedia) ServiceUtils.getService(ICsi.class, TAG);
    /**
     * The constant names are lower case and match their values, so gallery is "gallery" and camera
     * is "camera"; together they form the Source set.
     */
    String gallery = "gallery";
    String camera = "camera";
    /**
     * JPG and PNG make up the ImgFileType set; takeSnapshot and canvasToTempFilePath default
     * fileType to the literal "png", which equals PNG.
     */
    String JPG = "jpg";
    String PNG = "png";

    /**
     * Source retention means lint can check string literals against gallery and camera, but the
     * annotation is gone from the compiled class.
     */
    @StringDef({gallery, camera})
    @Retention(RetentionPolicy.SOURCE)
    @interface Source {
    }

    /**
     * base64 and localId form the ReturnType set; chooseImage receives its choice in the
     * returnType parameter.
     */
    String base64 = "base64";
    String localId = "localId";

    /**
     * Like Source, this check exists only at source level; at runtime a returnType is just a
     * String.
     */
    @StringDef({base64, localId})
    @Retention(RetentionPolicy.SOURCE)
    @interface ReturnType {
    }

    /**
     * For the snapshot calls, quality defaults to the string "1", the top of the (0,1] range, so a
     * jpg call that omits quality is requested at 1.0.
     */
    @StringDef({JPG, PNG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ImgFileType {
    }

    /**
     * 拍照或从手机相册中选图
     */
    @CsiMethod
    void chooseImage(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "source") String source, @CsiParam(name = "returnType") String returnType,
                     @CsiCallBack ResponseCallback<ChooseImageInfo> callback);

    /**
     * Unlike chooseImage, this takes no sceneToken; mediaType and parameter are passed as two
     * plain strings, and the ChooseMedia result comes back through the callback.
     */
    @CsiMethod
    void chooseMedia(
            @CsiParam(name = "mediaType") String mediaType,
            @CsiParam(name = "parameter") String parameter,
            @CsiCallBack ResponseCallback<ChooseMedia> callback);

    /**
     * @param keep        0/1
     */
    @CsiMethod
    void chooseVideo(@CsiParam(name = "source") String source,
                     @CsiParam(name = "maxDuration") int maxDuration, @CsiParam(name = "maxFileSize") int maxFileSize,
                     @CsiParam(name = "quality") String quality, @CsiParam(name = "keep") int keep,
                     @CsiCallBack ResponseCallback<ChooseVideoInfo> callback);

    /**
     * 压缩图片
     */
    @CsiMethod
    void compressImage(@CsiParam(name = "src") String imgSrc, @CsiParam(name = "quality") int quality,
                       @CsiCallBack ResponseCallback<CompressImageData> callback);

    /**
     * 获取图片信息
     * path, width, height, orientation, type
     *
     * @param imgSrc 图片链接
     */
    @CsiMethod
    void getImageInfo(@CsiParam(name = "src") String imgSrc,
                      @CsiCallBack ResponseCallback<ImageInfo> callback);

    /**
     * 播放视频
     */
    @CsiMethod
    public void playVideo(@CsiParam(name = "videoUri") String videoUri) throws CsiError;

    /**
     * 预览图片
     */
    @CsiMethod
    public void previewImage(@CsiParam(name = "urls") ArrayList<String> urls, @CsiParam(name = "current") String current, @CsiParam(name = "descText") String descText) throws CsiError;

    /**
     * 保存图片到系统相册
     *
     * @param filePath 本地图片文件路径，可以是临时文件路径，也可以是永久文件路径
     */
    @CsiMethod
    public void saveImageToPhotosAlbum(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "filePath") String filePath, @CsiCallBack ResponseCallback callback);

    /**
     * 保存视频到系统相册
     *
     * @param filePath 本地视频文件路径，可以是临时文件路径，也可以是永久文件路径
     */
    @CsiMethod
    public void saveVideoToPhotosAlbum(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "filePath") String filePath, @CsiCallBack ResponseCallback callback);

    /**
     * 录音开始
     */
    @CsiMethod
    public void startRecord(@CsiParam(name = "sceneToken") String sceneToken, @CsiCallBack ResponseCallback<AudioData> callback);

    /***
     * 录音结束
     */
    @CsiMethod
    public void stopRecord(@CsiCallBack ResponseCallback callback);

    /**
     * 截屏
     *
     * @param fileType   fileType可以为jpg、png，默认为png.如果是jpg格式，可通过quality指定图片质量，取值范围为(0,1]，不在范围内时当作1.0处理
     * @param quality    默认值为1
     * @param destWidth  裁剪宽度
     * @param destHeight 裁剪高度
     */
    @CsiMethod
    public void takeSnapshot(@CsiParam(name = "tag") String tag, @CsiParam(name = "destWidth") int destWidth, @CsiParam(name = "destHeight") int destHeight, @CsiParam(name = "fileType", defaultValue = "png") String fileType, @CsiParam(name = "quality", defaultValue = "1") double quality, @CsiCallBack ResponseCallback<SnapShotResult> callback);


    /**
     * 截屏
     *
     * @param x          左上角x坐标
     * @param y          左上角y坐标
     * @param width      截取宽度
     * @param height     截取高度
     * @param destWidth  裁剪宽度
     * @param destHeight 裁剪高度
     * @param fileType   可以为jpg、png，默认为png.如果是jpg格式，可通过quality指定图片质量，取值范围为(0,1]，不在范围内时当作1.0处理
     * @param quality    默认值为1
     */
    @CsiMethod
    public void canvasToTempFilePath(@CsiParam(name = "x") int x, @CsiParam(name = "y") int y, @CsiParam(name = "width") int width, @CsiParam(name = "height") int height, @CsiParam(name = "destWidth") int destWidth, @CsiParam(name = "destHeight") int destHeight, @CsiParam(name = "fileType", defaultValue = "png") String fileType, @CsiParam(name = "quality", defaultValue = "1") double quality, @CsiCallBack ResponseCallback<SnapShotResult> callback);

    /**
     * 添加动态水印图片
     */
    @CsiMethod
    void addDynamicsWatermark(@CsiParam(name = "src") String urlSrc, @CsiParam(name = "watermarkText") String watermarkText,
                              @CsiParam(name = "watermarkInfoArray") WatermarkInfo[] watermarkInfoArray,
                              @CsiCallBack ResponseCallback<WaterMaskImageData> callback);

    /**
     * 添加水印图片
     *
     * @param urlSrc 水印的png图片
     */
    @CsiMethod
    public void addWaterMask(@CsiParam(name = "src") String urlSrc, @CsiParam(name = "textArray") String[] textArray,
                             @CsiCallBack ResponseCallback<WaterMaskImageData> callback);
}
