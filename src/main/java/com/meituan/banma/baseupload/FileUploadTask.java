/*
 * Builds and runs one file upload: Builder collects and checks the options, the constructor fills
 * in defaults and picks an upload channel, and start or startWithCompression launches the work.
 * start checks the file and hands it straight to UploadHelper.uploadFileToMss.
 * startWithCompression also checks that the file decodes as an image, compresses it on an IO
 * thread and uploads the result from the main thread through the chosen channel. Invalid input,
 * compression failure and the upload result are all handed to the task's one UploadResultHandler,
 * which calls the caller's UploadCallback, deletes files and reports to UploadMonitor. The delete
 * flags reach that handler only through the setters, which Builder.build calls after construction.
 */
package com.meituan.banma.baseupload;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.base.net.utils.JsonUtils;
import com.meituan.banma.baseupload.bean.UploadDegradeBean;
import com.meituan.banma.baseupload.monitor.UploadMonitor;
import com.meituan.banma.baseupload.util.UploadConfig;
import com.meituan.banma.baseupload.util.UploadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件上传任务，支持压缩后上传
 */

public class FileUploadTask {
    /**
     * Hook for the Robust patch library: when PatchProxy.isSupport reports a patch for a method,
     * that method passes its arguments to PatchProxy.accessDispatch and returns that result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One and a half times the longer screen side, in pixels; the static block needs
     * AppContext.getApplication() to be available when this class is first loaded.
     */
    public static final int screenMaxDimension;

    static {
        DisplayMetrics mDisplayMetrics = AppContext.getApplication().getApplicationContext().getResources().getDisplayMetrics();
        // For example, a 1080x1920 screen gives 1920 * 1.5 = 2880; the cast truncates any
        // fraction.
        screenMaxDimension = (int) (Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels) * 1.5);
    }

    public String pageKey;
    public String rawFilePath;
    public int uploadType;
    /**
     * After the constructor this is always 1 or 2, because an invalid argument is replaced by
     * resolveUploadChannel, which only returns 1 or 2.
     */
    public int uploadChannel;  //上传方式 1 或 2
    /**
     * Stays 0 when the path is empty, and File.length() also gives 0 for a missing file, so 0 does
     * not tell the two cases apart.
     */
    public long rawFileSize;

    public String accountName;
    public String bucketName;
    /**
     * Only start passes this flag to uploadFileToMss; the compression branch of
     * startWithCompression always passes true.
     */
    public boolean compress;
    /**
     * maxFileSize and maxDimension are only used as the limits given to
     * UploadUtil.createUploadSuitPic in startWithCompression.
     */
    public int maxFileSize;
    public int maxDimension;

    //是否删除原文件
    public boolean deleteCompressedOnSuccess = false;
    /**
     * These two flags are copied into resultHandler, and it is the handler's copy that decides
     * whether a file is deleted.
     */
    public boolean deleteCompressedOnFailure = false;

    public UploadCallback listener;
    /**
     * One handler per task holds the paths, sizes and flags shared by every callback, so all
     * outcomes of this task are reported against the same state.
     */
    public UploadResultHandler resultHandler = new UploadResultHandler();
    /**
     * Kept so the caller can unsubscribe; compressSubscription is set only by
     * startWithCompression, uploadSubscription by whichever path reaches an upload.
     */
    public Subscription compressSubscription;
    public Subscription uploadSubscription;

    public FileUploadTask(@NonNull String pageKey, String rawFilePath, int uploadType, int channel,
                   String accountName, String bucketName, boolean compress,
                   int maxFileSize, int maxDimension, UploadCallback listener) {

        if (PatchProxy.isSupport(new Object[]{pageKey, rawFilePath, new Integer(uploadType), new Integer(channel), accountName, bucketName, new Byte(compress ? (byte) 1 : (byte) 0), new Integer(maxFileSize), new Integer(maxDimension), listener}, this, changeQuickRedirect, 9394511)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, rawFilePath, new Integer(uploadType), new Integer(channel), accountName, bucketName, new Byte(compress ? (byte) 1 : (byte) 0), new Integer(maxFileSize), new Integer(maxDimension), listener}, this, changeQuickRedirect, 9394511);
            return;
        }

        this.pageKey = pageKey;
        this.rawFilePath = rawFilePath;
        this.listener = listener;

        this.uploadType = uploadType;
        this.accountName = accountName;
        this.bucketName = bucketName;
        this.compress = compress;
        this.maxDimension = maxDimension;
        this.maxFileSize = maxFileSize;

        // An empty account or bucket name falls back to a fixed default, so the upload calls never
        // get an empty value.
        if (TextUtils.isEmpty(this.accountName)) {
            this.accountName = "gx";
        }
        if (TextUtils.isEmpty(bucketName)) {
            this.bucketName = "app-public";
        }

        // 获取原始文件大小
        if (!TextUtils.isEmpty(this.rawFilePath)) {
            // Measured once here; start and startWithCompression report this value, and the
            // compression step compares the compressed size against it.
            rawFileSize = new File(this.rawFilePath).length();
        }

        // 上传方式合法则直接使用，否则根据降级配置生成uploadChannel
        if (!isValidChannel(channel)) {
            channel = resolveUploadChannel(pageKey);
        }
        this.uploadChannel = channel;

        // bind stores uploadType, not uploadChannel, in the handler's channel field, and that
        // value is what the monitor reports receive as the channel.
        resultHandler.bind(listener, uploadType);
        // The handler's compressedPath is the raw file path, so the delete-on-success and
        // delete-on-failure flags act on the raw file, and deleteTempFile compares the temp path
        // against it.
        resultHandler.setCompressedPath(this.rawFilePath);
        resultHandler.setRawSize(rawFileSize);
        // The flags still hold their field default false here; any other value reaches the handler
        // only through the setters called after construction.
        resultHandler.setDeleteCompressedOnSuccess(deleteCompressedOnSuccess);
        resultHandler.setDeleteCompressedOnFailure(deleteCompressedOnFailure);
        resultHandler.setUploadKey(pageKey);
    }

    /**
     * 设置上传成功后是否删除原文件
     */
    public void setDeleteCompressedOnSuccess(boolean deleteCompressedOnSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(deleteCompressedOnSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7162971)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(deleteCompressedOnSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7162971);
            return;
        }
        this.deleteCompressedOnSuccess = deleteCompressedOnSuccess;
        resultHandler.setDeleteCompressedOnSuccess(deleteCompressedOnSuccess);
    }

    /**
     * 设置失败后是否删除原文件
     */
    public void setDeleteCompressedOnFailure(boolean deleteCompressedOnFailure) {
        if (PatchProxy.isSupport(new Object[]{new Byte(deleteCompressedOnFailure ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10074507)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(deleteCompressedOnFailure ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10074507);
            return;
        }
        this.deleteCompressedOnFailure = deleteCompressedOnFailure;
        resultHandler.setDeleteCompressedOnFailure(deleteCompressedOnFailure);
    }

    /**
     * 启动上传逻辑
     * <p>
     * Mss上传文件路径为rawFilePath,如果rawFilePath为空或则本地文件不存在 返回失败
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11145249)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11145249);
            return;
        }

        // An empty path, a missing file or a zero-length file is reported through onFileInvalid,
        // and nothing is uploaded.
        if (!isFileValid()) {
            resultHandler.onFileInvalid(pageKey, rawFilePath, uploadChannel);
            return;
        }

        // This path always goes through uploadFileToMss whatever uploadChannel holds, and it
        // uploads the raw file without making a temp file.
        uploadSubscription = UploadHelper.uploadFileToMss(
                rawFilePath,
                uploadType,
                accountName,
                bucketName,
                compress,
                resultHandler);

        // 埋点 使用的是原图的size
        UploadMonitor.reportUploadStart(true, "meituanyun", uploadType, rawFileSize);

    }

    /**
     * 启动压缩上传逻辑
     * 压缩后上传生成的临时文件
     */
    public void startWithCompression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9784515)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9784515);
            return;
        }

        if (!isFileValid()) {
            resultHandler.onFileInvalid(pageKey, rawFilePath, uploadChannel);
            return;
        }
        // The decode check runs only after the file check, so it never sees an empty path or an
        // empty file.
        if (!isImageDecodable()) {
            resultHandler.onImageInvalid(pageKey, rawFilePath, uploadChannel);
            return;
        }


        // The start is reported before compression begins, so a later compression failure is still
        // recorded after a matching start event.
        UploadMonitor.reportUploadStart(true, uploadChannel == 1 ? "meituanyun" : "xianfu", rawFileSize);

        // The source runs on Schedulers.io() and emits one temp path, and the observer runs on the
        // Android main thread; the source never signals completion, so onCompleted is never
        // reached.
        compressSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String tempPath;
                // Makes the compressed copy within maxFileSize and maxDimension and returns its
                // path; any exception thrown in this call, including the two below, reaches
                // onError as a compression failure.
                tempPath = UploadUtil.createUploadSuitPic(rawFilePath, maxFileSize, maxDimension);
                if (TextUtils.isEmpty(tempPath)) {
                    throw new RuntimeException("upload file path is empty");
                }
                File file = new File(tempPath);
                // A file that is missing or zero bytes after compression counts as a failure, so
                // an empty file is never uploaded.
                if (!file.exists() || file.length() == 0) {
                    throw new RuntimeException("upload file is invalid");
                }
                Log.d("BanmaFileUpload", String.format("uploadFile raw size: %d, compressed size: %d", rawFileSize, file.length()));

                //如果原图比压缩图小，上报
                if (rawFileSize < file.length()) {
                    UploadMonitor.reportCompressSizeTooLarge(pageKey, rawFilePath);
                }
                // The temp path and size are stored before emitting, so every later success or
                // failure callback can delete the temp file and report both sizes.
                resultHandler.setTempPath(tempPath);
                resultHandler.setCompressedSize(file.length());

                // If the caller has already unsubscribed, no upload will follow, so the temp file
                // is deleted here instead of being left on disk.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(tempPath);
                } else {
                    resultHandler.deleteTempFile();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onCompleted() {

            }

            // Receives both exceptions thrown by the source and the empty-path case from
            // handleResult, and reports them as a compression failure on uploadChannel.
            @Override
            public void onError(Throwable e) {
                // 压缩发生错误
                resultHandler.onCompressFailure(uploadChannel);
            }

            @Override
            public void onNext(String tempPath) {
                handleResult(tempPath);
            }

            // 处理压缩后的结果，压缩后进入真正的OSS上传
            private void handleResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // 上传方式1
                    if (uploadChannel == 1) {
                        // Channel 1 uploads the temp file with upload type 1 and the compress flag
                        // set to true, whatever this task's uploadType and compress fields hold.
                        uploadSubscription = UploadHelper.uploadFileToMss(
                                result,
                                1,
                                accountName,
                                bucketName,
                                true,
                                resultHandler);
                    } else {
                        // 其他上传方式
                        uploadSubscription = UploadHelper.uploadFile(
                                result,
                                resultHandler);
                    }
                } else {
                    // 路径为空，上传失败
                    onError(new IllegalArgumentException());
                }
            }
        });
    }

    /**
     * Returns true only when the path is non-empty, the file exists and its length is above 0.
     */
    private boolean isFileValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1328169)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1328169);
        }
        if (TextUtils.isEmpty(rawFilePath)) {
            Logger2.verbose("BanmaFileUpload", "rawFilePath is empty");
            return false;
        }
        File rawFile = new File(rawFilePath);
        long rawFileSize = rawFile.length();
        Logger2.info("BanmaFileUpload", "checkFileValid rawFilePath:" + rawFilePath + ",size:" + rawFileSize);
        // exists() is needed as well as the size check because File.length() gives 0 for a file
        // that does not exist.
        return rawFile.exists() && rawFileSize > 0;
    }

    /**
     * Returns true when the file header decodes to a positive width and height, or when the
     * check-image degrade switch is on.
     */
    private boolean isImageDecodable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3274176)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3274176);
        }
        // A degrade value of 1 turns the check off, so every file counts as decodable.
        if (UploadConfig.getCheckImageValidDegrade() == 1) {
            return true;
        }
        if (TextUtils.isEmpty(rawFilePath)) {
            Logger2.verbose("BanmaFileUpload", "rawFilePath is empty");
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header into options and loads no pixels, so the check
        // costs little even for a large image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(rawFilePath, options);
        // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the file, so a
        // value of 0 or less means the file is not a readable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Logger2.verbose("BanmaFileUpload", String.format("decode image size error , path: %s, size: %d , options.outWidth: %d ,options.outWidth: %d, options.outMimeType:%s",
                    rawFilePath, new File(rawFilePath).length(), options.outWidth, options.outHeight, options.outMimeType));
            return false;
        }
        return true;
    }

    /**
     * Returns 1 unless the degrade configuration parses and either sets all to 1 or lists pageKey
     * in pages. For example, a config with all 0 and pages containing "order" gives 2 for pageKey
     * "order" and 1 for any other key.
     */
    private int resolveUploadChannel(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, this, changeQuickRedirect, 14937055)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{pageKey}, this, changeQuickRedirect, 14937055);
        }

        String degradeInfo = UploadConfig.getPicUploadDegrade();
        if (TextUtils.isEmpty(degradeInfo)) {
            // A missing configuration or one that does not parse leaves channel 1.
            return 1;
        }

        UploadDegradeBean degradeBean = JsonUtils.fromJson2(degradeInfo, UploadDegradeBean.class);
        if (degradeBean == null) {
            return 1;
        }

        // all == 1 moves every page to channel 2 before the page list is read.
        if (degradeBean.all == 1) {
            return 2;
        }

        if (degradeBean.pages != null && degradeBean.pages.size() > 0) {
            if (degradeBean.pages.contains(pageKey)) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Only 1 and 2 are accepted; 0 or any other value makes the constructor resolve the channel
     * from configuration.
     */
    private boolean isValidChannel(int uploadChannel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uploadChannel)}, this, changeQuickRedirect, 8138326)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(uploadChannel)}, this, changeQuickRedirect, 8138326);
        }
        return uploadChannel == 1 || uploadChannel == 2;
    }

    /**
     * Implemented by the caller; onCompressFailure is the only failure callback, used for invalid
     * files, undecodable images, compression errors and upload errors alike.
     */
    public interface UploadCallback {
        /**
         * 上传成功
         */
        void onFileUploaded(String url, int uploadType, String bucket, String filePath);

        /**
         * 上传失败
         */
        void onCompressFailure(int uploadType);

    }

    /**
     * Implemented by UploadResultHandler, which is handed to UploadHelper so the upload calls
     * report their result back to this task.
     */
    public interface UploadResultListener {
        void onUploadFailure(int step, int uploadType, int errorCode, String errorMsg);

        void onUploadSuccess(String url, int uploadType, String bucketName, String filepath, String fileType);
    }

    /**
     * Turns each outcome into the same three steps: notify the caller, delete files, report to
     * UploadMonitor. Shared state such as paths and sizes is set by the task before the work
     * starts or by the compression step.
     */
    private static class UploadResultHandler implements UploadResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the uploadType given to bind, and is passed to the monitor reports as their
         * channel value.
         */
        public int channel;
        public UploadCallback listener;
        public String compressedPath;
        /**
         * Set only by the compression step, so it stays null for start and deleteTempFile then
         * does nothing.
         */
        public String tempPath;
        public long rawSize;
        /**
         * Stays 0 unless compression has run, so reports from start carry a compressed size of 0.
         */
        public long compressedSize;
        public String uploadKey;

        public boolean deleteCompressedOnSuccess;
        public boolean deleteCompressedOnFailure;

        public void setCompressedPath(String compressedPath) {
            this.compressedPath = compressedPath;
        }

        public void setRawSize(long size) {
            if (PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, 16111399)) {
                PatchProxy.accessDispatch(new Object[]{new Long(size)}, this, changeQuickRedirect, 16111399);
                return;
            }
            this.rawSize = size;
        }

        public void setUploadKey(String pageKey) {
            this.uploadKey = pageKey;
        }

        public void setTempPath(String tempPath) {
            this.tempPath = tempPath;
        }

        public void setCompressedSize(long size) {
            if (PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, 9752902)) {
                PatchProxy.accessDispatch(new Object[]{new Long(size)}, this, changeQuickRedirect, 9752902);
                return;
            }
            this.compressedSize = size;
        }

        public void setDeleteCompressedOnSuccess(boolean deleteCompressedOnSuccess) {
            this.deleteCompressedOnSuccess = deleteCompressedOnSuccess;
        }

        public void setDeleteCompressedOnFailure(boolean deleteCompressedOnFailure) {
            this.deleteCompressedOnFailure = deleteCompressedOnFailure;
        }

        public void bind(UploadCallback listener, int channel) {
            this.listener = listener;
            this.channel = channel;
        }

        //文件本身失效
        public void onFileInvalid(String pageKey, String filepath, int channel) {
            if (PatchProxy.isSupport(new Object[]{pageKey, filepath, new Integer(channel)}, this, changeQuickRedirect, 4851670)) {
                PatchProxy.accessDispatch(new Object[]{pageKey, filepath, new Integer(channel)}, this, changeQuickRedirect, 4851670);
                return;
            }

            // The listener receives the channel argument, while the monitor report receives
            // this.channel, the uploadType stored by bind.
            Logger2.info("BanmaFileUpload", "onFileInvalid rawFilePath:" + filepath);
            if (listener != null) {
                listener.onCompressFailure(channel);
            }
            UploadMonitor.reportInvalidImage(pageKey, filepath, this.channel);
        }

        public void onImageInvalid(String pageKey, String filepath, int channel) {
            if (PatchProxy.isSupport(new Object[]{pageKey, filepath, new Integer(channel)}, this, changeQuickRedirect, 13305587)) {
                PatchProxy.accessDispatch(new Object[]{pageKey, filepath, new Integer(channel)}, this, changeQuickRedirect, 13305587);
                return;
            }
            // Unlike onFileInvalid, this reports through reportCheckInvalid and passes no channel
            // to the monitor.
            Logger2.info("BanmaFileUpload", "onImageInvalid rawFilePath:" + filepath);
            if (listener != null) {
                listener.onCompressFailure(channel);
            }
            UploadMonitor.reportCheckInvalid(pageKey, filepath);
        }

        @Override
        public void onUploadSuccess(String url, int uploadType, String bucketName, String filepath,
                                    String fileType) {
            if (PatchProxy.isSupport(new Object[]{url, new Integer(uploadType), bucketName, filepath, fileType}, this, changeQuickRedirect, 10600682)) {
                PatchProxy.accessDispatch(new Object[]{url, new Integer(uploadType), bucketName, filepath, fileType}, this, changeQuickRedirect, 10600682);
                return;
            }
            // The last format argument is filepath, so the text shown after the bucket label is
            // the file path.
            Logger2.info("BanmaFileUpload", String.format("onSuccess result: %s uploadMethod:%d accountName:%s bucketName:%s", url, uploadType, bucketName, filepath));
            if (listener != null) {
                listener.onFileUploaded(url, uploadType, bucketName, filepath);
            }

            // The temp file is removed first, then cleanupOnSuccess may also delete the raw file
            // if the caller asked for it.
            deleteTempFile();
            cleanupOnSuccess();
            // The uploadType given by UploadHelper chooses the channel name, while the stored
            // channel field is reported separately.
            UploadMonitor.reportUploadSuccess(true, toChannelName(uploadType), channel, fileType, uploadKey, rawSize, compressedSize);
        }

        @Override
        public void onUploadFailure(int step, int uploadType, int errorCode, String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(step), new Integer(uploadType), new Integer(errorCode), errorMsg}, this, changeQuickRedirect, 4113520)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(step), new Integer(uploadType), new Integer(errorCode), errorMsg}, this, changeQuickRedirect, 4113520);
                return;
            }
            Logger2.info("BanmaFileUpload", String.format("onUploadFailure step:%d uploadMethod:%d errorCode:%d", step, uploadType, errorCode));
            if (listener != null) {
                // An upload error reaches the caller as onCompressFailure with the uploadType of
                // the failed upload, not the task's channel.
                listener.onCompressFailure(uploadType);
            }

            deleteTempFile();
            cleanupOnFailure();
            UploadMonitor.reportUploadErrorWithCode(true, toChannelName(uploadType), step, errorCode, channel, errorMsg, uploadKey, rawSize, compressedSize);
        }

        public void onCompressFailure(int uploadType) {
            if (PatchProxy.isSupport(new Object[]{new Integer(uploadType)}, this, changeQuickRedirect, 10764407)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(uploadType)}, this, changeQuickRedirect, 10764407);
                return;
            }
            Logger2.info("BanmaFileUpload", String.format("onCompressFailure uploadMethod:%d ", uploadType));
            if (listener != null) {
                listener.onCompressFailure(uploadType);
            }
            deleteTempFile();
            cleanupOnFailure();
            // Compression failures are reported with step 1.
            UploadMonitor.reportUploadError(true, toChannelName(uploadType), 1, uploadKey, rawSize, compressedSize);
        }


        /**
         * 删除压缩生成的临时文件
         */
        private void deleteTempFile() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14415855)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14415855);
                return;
            }
            // Deletes only when the temp path is set and differs from the raw path. For example, a
            // compressed copy in a cache folder is removed, while a compressor result that is the
            // raw path itself leaves the file in place.
            if (!TextUtils.isEmpty(tempPath) && !TextUtils.isEmpty(compressedPath) && !tempPath.equals(compressedPath)) {
                // 删除掉压缩后的文件
                FileUtil.deleteFile(tempPath);
            }
        }

        private void cleanupOnSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11189633)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11189633);
                return;
            }
            // The file deleted here is compressedPath, which holds the raw file path, so turning
            // this flag on removes the caller's original file after success.
            if (deleteCompressedOnSuccess && !TextUtils.isEmpty(compressedPath)) {
                FileUtil.deleteFile(compressedPath);
            }
        }

        private void cleanupOnFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6554145)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6554145);
                return;
            }
            // Same rule as cleanupOnSuccess, applied to every failure path, including an upload
            // failure after a successful compression.
            if (deleteCompressedOnFailure && !TextUtils.isEmpty(compressedPath)) {
                FileUtil.deleteFile(compressedPath);
            }
        }

        private String toChannelName(int uploadType) {
            if (PatchProxy.isSupport(new Object[]{new Integer(uploadType)}, this, changeQuickRedirect, 11595049)) {
                return (String) PatchProxy.accessDispatch(new Object[]{new Integer(uploadType)}, this, changeQuickRedirect, 11595049);
            }
            // 1 gives the first channel name, and any other value, not only 2, gives the second.
            return uploadType == 1 ? "meituanyun" : "xianfu";
        }
    }

    /**
     * Fluent builder; each setter returns this, and build checks the required fields before
     * creating the task.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same formula as FileUploadTask.screenMaxDimension, computed again when this class is
         * loaded.
         */
        public static final int defaultMaxDimension;

        static {
            DisplayMetrics mDisplayMetrics = AppContext.getApplication().getApplicationContext().getResources().getDisplayMetrics();
            defaultMaxDimension = (int) (Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels) * 1.5);
        }

        public String pageKey;
        public String fileUri;
        public int uploadType = 1;
        /**
         * Stays 0 unless set, and 0 makes the task pick the channel from the degrade
         * configuration.
         */
        public int channel;    // 上传方式：1 或 2，其他值按降级配置生成
        public String accountName;
        public String bucketName;

        public boolean compress = true;
        /**
         * 1 * 1024 * 1024 = 1048576 bytes.
         */
        public int maxFileSize = 1 * 1024 * 1024;
        public int maxDimension = defaultMaxDimension;

        /**
         * No setters on the builder change these flags, so build applies whatever values they
         * hold, by default false.
         */
        public boolean deleteCompressedOnSuccess = false;
        public boolean deleteCompressedOnFailure = false;
        public UploadCallback listener;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1441965)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1441965);
                return;
            }
        }


        public Builder setPageKey(@NonNull String pageKey) {
            this.pageKey = pageKey;
            return this;
        }

        public Builder setFileUri(@NonNull String fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUploadType(int uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder setBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setMaxDimension(int maxDimension) {
            this.maxDimension = maxDimension;
            return this;
        }

        public Builder setListener(UploadCallback listener) {
            this.listener = listener;
            return this;
        }

        public FileUploadTask build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1097296)) {
                return (FileUploadTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1097296);
            }
            // validate runs first, so an empty pageKey or fileUri throws before any file is
            // measured or any configuration is read.
            validate();
            FileUploadTask task = new FileUploadTask(
                    pageKey,
                    fileUri,
                    uploadType,
                    channel,
                    accountName,
                    bucketName,
                    compress,
                    maxFileSize,
                    maxDimension,
                    listener);
            // These setters run after construction because they update the handler as well as the
            // task, and the constructor only copied the default false into the handler.
            task.setDeleteCompressedOnSuccess(deleteCompressedOnSuccess);
            task.setDeleteCompressedOnFailure(deleteCompressedOnFailure);
            return task;
        }

        private void validate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10266170)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10266170);
                return;
            }
            // Either required field being null or empty throws IllegalArgumentException; other
            // fields are not checked.
            if (TextUtils.isEmpty(pageKey)) {
                throw new IllegalArgumentException("BanmaFileUpload set pageKey is empty!");
            }
            if (TextUtils.isEmpty(fileUri)) {
                throw new IllegalArgumentException("BanmaFileUpload set fileUri is empty!");
            }
        }
    }
}
