/*
 * Fetches an encrypted model file when it is not yet cached, then turns it into the stored model
 * and reports the outcome. checkAndUpdate either answers from the cache or calls startDownload,
 * which hands a request to the download manager. The download manager's success callback passes
 * the downloaded path to decryptAndWrite. That method works on a background executor: it decrypts,
 * optionally inflates, verifies the MD5 and writes the model through ModelFileManager. Every
 * outcome after a download starts goes through reportResult, which calls the ModelCallback and
 * sends a monitoring event. Results after decryption therefore arrive on the executor thread, not
 * the caller's.
 */
package com.meituan.banma.matrix.model.v2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.android.downloadmanager.model.Request;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.model.ModelLog;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.InflateUtils;
import com.meituan.banma.matrix.model.utils.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

public class ModelDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every result; reportResult maps code 20000 to onFinished and any other code to
     * onError.
     */
    public ModelCallback callback;
    public Context context;
    /**
     * Used for the cache check, for the output path of each model and for removing older versions
     * after a write.
     */
    public ModelFileManager modelStore;

    /**
     * Static forwarders that let the anonymous download listener and Runnable below reach this
     * instance's private members.
     */
    public static ModelFileManager getModelStore(ModelDownloader modelDownloader) {
        return modelDownloader.modelStore;
    }

    public static void notifyResult(ModelDownloader modelDownloader, int errorCode, String message, ModelInfo modelInfo, int size) {
        modelDownloader.reportResult(errorCode, message, modelInfo, size);
    }

    public static void onDownloaded(ModelDownloader modelDownloader, String filePath, ModelInfo modelInfo) {
        modelDownloader.decryptAndWrite(filePath, modelInfo);
    }

    public static boolean checkMd5(ModelDownloader modelDownloader, byte[] data, String expectedMd5) {
        return modelDownloader.verifyMd5(data, expectedMd5);
    }

    public ModelDownloader(@NonNull ModelCallback modelCallback) {
        Object[] objArr = {modelCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16394066)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16394066);
            return;
        }
        this.callback = modelCallback;
        this.context = AppContext.getContext();
        this.modelStore = new ModelFileManager(this.context);
    }

    public void checkAndUpdate(ModelInfo modelInfo) {
        Object[] objArr = {modelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9381231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9381231);
        } else if (modelInfo == null || modelInfo.checkInvalidModel()) {
            this.callback.onError(modelInfo, "Model info is null");
        } else if (!this.modelStore.isModelCached(modelInfo)) {
            startDownload(modelInfo);
        } else {
            // Already cached: the method finishes at once with downloaded set to false and sends
            // no monitoring event.
            this.callback.onFinished(modelInfo, false);
        }
    }

    public void startDownload(final ModelInfo modelInfo) {
        Object[] objArr = {modelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13463509)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13463509);
            return;
        }
        String url = modelInfo.url;
        ModelLog.logDebug("DownloadExecutor", modelInfo.modelKey + " model update start " + url);
        Request request = new Request(url);
        request.a(false);
        request.a(AppConstants.getAppId());
        request.b("banma_model");
        request.c(IotModel.getInstance().getCacheDir());
        // The start event is sent before the request is enqueued, so each attempt is counted even
        // if enqueueing fails.
        reportStart(modelInfo);
        com.meituan.android.downloadmanager.b.a(this.context).a(request, new com.meituan.android.downloadmanager.callback.b() {
            @Override
            public void a(@NonNull DownloadInfo downloadInfo) {
                ModelLog.logError("DownloadExecutor", modelInfo.modelKey + "模型开始下载");
            }

            @Override
            public void b(@NonNull DownloadInfo downloadInfo) {
                ModelLog.logDebug("DownloadExecutor", modelInfo.modelKey + "模型下载中" + downloadInfo.b + "/" + downloadInfo.a);
            }

            @Override
            public void c(@NonNull DownloadInfo downloadInfo) {
                ModelLog.logDebug("DownloadExecutor", modelInfo.modelKey + "模型下载成功");
                // The DownloadInfo's c field is used as the local path of the downloaded, still
                // encrypted file.
                ModelDownloader.onDownloaded(ModelDownloader.this, downloadInfo.c, modelInfo);
            }

            @Override
            public void a(Exception exc) {
                ModelLog.logDebug("DownloadExecutor", modelInfo.modelKey + "模型下载失败" + Log.getStackTraceString(exc));
                // Both exception callbacks report code 20001 with size -1, and neither deletes
                // anything.
                ModelDownloader.notifyResult(ModelDownloader.this, 20001, "下载失败", modelInfo, -1);
            }

            @Override
            public void b(Exception exc) {
                ModelLog.logError("DownloadExecutor", modelInfo.modelKey + "模型下载超时" + Log.getStackTraceString(exc));
                ModelDownloader.notifyResult(ModelDownloader.this, 20001, "下载超时", modelInfo, -1);
            }
        });
    }

    private void decryptAndWrite(final String filePath, final ModelInfo modelInfo) {
        Object[] objArr = {filePath, modelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16457788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16457788);
        } else {
            // Decryption, inflation, hashing and writing run on MatrixExecutorService, off the
            // download callback's thread.
            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fileOutputStream = null;
                    try {
                        byte[] encryptedBytes = IoUtils.readAllBytes(new FileInputStream(filePath));
                        // Size of the encrypted download; this is the size reported on success,
                        // not the size of the written model.
                        int length = encryptedBytes.length;
                        // The IV arrives Base64-encoded in ivKey and is decoded here, while the
                        // key string goes to AesDecryptor as is.
                        byte[] modelBytes = AesDecryptor.decrypt(encryptedBytes, modelInfo.encryptionKey, Base64.decode(modelInfo.ivKey, Base64.DEFAULT));
                        ModelLog.logDebug("DownloadExecutor", "decrypt finished");
                        // With CompressType 1 the decrypted bytes are inflated before hashing, so
                        // md5 must describe the final model bytes, not the encrypted or compressed
                        // ones.
                        if (modelInfo.CompressType == 1) {
                            modelBytes = InflateUtils.inflate(modelBytes);
                            ModelLog.logDebug("DownloadExecutor", "inflate finished");
                        }
                        // On an MD5 mismatch the method returns with code 20003 and writes
                        // nothing; the downloaded file stays in place, unlike on the exception
                        // path.
                        if (!ModelDownloader.checkMd5(ModelDownloader.this, modelBytes, modelInfo.md5)) {
                            ModelLog.logDebug("DownloadExecutor", "file md5 is not same");
                            ModelDownloader.notifyResult(ModelDownloader.this, 20003, "md5校验失败", modelInfo, -1);
                            return;
                        }
                        fileOutputStream = new FileOutputStream(ModelDownloader.getModelStore(ModelDownloader.this).getModelPath(modelInfo));
                        fileOutputStream.write(modelBytes);
                        fileOutputStream.flush();
                        // Older versions are deleted only after the new file is written and
                        // flushed, so a failure at any earlier step leaves the previous version in
                        // place.
                        ModelDownloader.getModelStore(ModelDownloader.this).deleteOldVersions(modelInfo);
                        ModelDownloader.notifyResult(ModelDownloader.this, 20000, "成功", modelInfo, length);
                    } catch (Throwable throwable) {
                        ModelLog.logDebug("DownloadExecutor", Log.getStackTraceString(throwable));
                        ModelDownloader.notifyResult(ModelDownloader.this, 20002, throwable.getMessage(), modelInfo, -1);
                        FileUtil.deleteFile(filePath);
                    } finally {
                        IoUtils.closeQuietly(fileOutputStream);
                    }
                }
            });
        }
    }

    private boolean verifyMd5(byte[] data, String expectedMd5) {
        Object[] objArr = {data, expectedMd5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5635353)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5635353)).booleanValue();
        } else if (data == null) {
            return false;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(data);
                // the hex form drops leading zeros, so the digests are compared without them
                String actualMd5 = new BigInteger(1, messageDigest.digest()).toString(16);
                // The comparison is case-sensitive and BigInteger prints lowercase hex, so
                // expectedMd5 must be lowercase to match.
                return actualMd5.equals(stripLeadingZeros(expectedMd5));
            } catch (Exception e) {
                ModelLog.logDebug("DownloadExecutor", e);
                return false;
            }
        }
    }

    /**
     * Drops leading '0' characters but keeps the last character: "003f" becomes "3f", "0000"
     * becomes "0", and an empty string stays empty.
     */
    private static String stripLeadingZeros(String hex) {
        int i = 0;
        while (i < hex.length() - 1 && hex.charAt(i) == '0') {
            i++;
        }
        return hex.substring(i);
    }

    private void reportResult(int errorCode, String message, ModelInfo modelInfo, int size) {
        Object[] objArr = {new Integer(errorCode), message, modelInfo, new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14178999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14178999);
            return;
        }
        if (errorCode == 20000) {
            this.callback.onFinished(modelInfo, true);
        } else {
            this.callback.onError(modelInfo, message);
        }
        // The monitoring event follows the callback and carries the code, the model identity and
        // the size, which is -1 on every failure path.
        HashMap params = new HashMap();
        params.put("errorCode", Integer.valueOf(errorCode));
        params.put("modelKey", modelInfo.modelKey);
        params.put("version", modelInfo.version);
        params.put("sourceType", modelInfo.sourceType);
        // dimension is added only when dimensionValue is non-empty, here and in reportStart.
        if (!TextUtils.isEmpty(modelInfo.dimensionValue)) {
            params.put("dimension", modelInfo.dimensionValue);
        }
        params.put("size", Integer.valueOf(size));
        Monitor.report("iotModelDownload", params, 1);
    }

    private void reportStart(ModelInfo modelInfo) {
        Object[] objArr = {modelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6497578)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6497578);
            return;
        }
        HashMap params = new HashMap();
        params.put("modelKey", modelInfo.modelKey);
        params.put("version", modelInfo.version);
        params.put("sourceType", modelInfo.sourceType);
        if (!TextUtils.isEmpty(modelInfo.dimensionValue)) {
            params.put("dimension", modelInfo.dimensionValue);
        }
        Monitor.report("iotModelDownloadStart", params, 1);
    }
}
