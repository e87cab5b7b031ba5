/*
 * Implements file operations on top of FilePathUtils, which translates between the CSI path form
 * callers use and real filesystem paths. getFileInfo and saveFile report through a
 * ResponseCallback, openDocument hands a file to another app through a VIEW intent, and
 * getFilePathPrefix gives the CSI form of the temp or saved root directory. saveFile moves a file
 * from the temp area into the saved root under a name built from its MD5, the same root that
 * getFilePathPrefix(false) describes. Each method first defers to PatchProxy when
 * changeQuickRedirect supports it.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.dialog.v2.DialogActivityUtils;
import com.meituan.banma.base.common.utils.FileUriUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.FileInfo;
import com.meituan.banma.csi.bean.SavedFileInfo;
import com.meituan.banma.csi.impl.utils.DeviceUtil;
import com.meituan.banma.csi.impl.utils.FilePathUtils;
import com.meituan.banma.csi.service.basic.IFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileImpl implements IFile {
    /**
     * Checked through PatchProxy.isSupport at the top of each method, which runs its own body only
     * when that check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getFileInfo(String filePath, String digestAlgorithm, ResponseCallback<FileInfo> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{filePath, digestAlgorithm, responseCallback}, this, changeQuickRedirect, 10633235)) {
            PatchProxy.accessDispatch(new Object[]{filePath, digestAlgorithm, responseCallback}, this, changeQuickRedirect, 10633235);
            return;
        }
        if (TextUtils.isEmpty(digestAlgorithm)) {
            digestAlgorithm = "md5";
        }
        if (TextUtils.isEmpty(filePath)) {
            responseCallback.onFailure(CsiError.INVALID_PARAMETER);
            return;
        }
        filePath = FilePathUtils.toRealPath(filePath);
        if (new File(filePath).exists()) {
            try {
                long fileSize = FileUtil.getFileSize(filePath);
                FileInfo fileInfo = new FileInfo();
                fileInfo.size = fileSize;
                // Only the exact name md5 takes the MD5 path; any other name goes to
                // getFileDigest, which receives the path but not the algorithm name.
                if ("md5".equals(digestAlgorithm)) {
                    fileInfo.digest = FilePathUtils.getFileMd5(new File(filePath));
                } else {
                    fileInfo.digest = FilePathUtils.getFileDigest(filePath);
                }
                responseCallback.onSuccess(fileInfo);
                return;
            } catch (Exception unused) {
                Logger2.error("IFile", "getFileInfo assemble result exception!");
                responseCallback.onFailure(CsiError.INTERNAL_ERROR);
                return;
            }
        }
        // Reached only when the resolved path does not exist.
        responseCallback.onFailure(CsiError.FILE_NOT_FOUND);
    }

    @Override
    public void saveFile(String tempFilePath, ResponseCallback<SavedFileInfo> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{tempFilePath, responseCallback}, this, changeQuickRedirect, 16581089)) {
            PatchProxy.accessDispatch(new Object[]{tempFilePath, responseCallback}, this, changeQuickRedirect, 16581089);
            return;
        }
        String realPath = FilePathUtils.toRealPath(tempFilePath);
        File file = new File(realPath);
        // Only an existing regular file whose original path is classed as TMP can be saved; every
        // other case, an empty path included, reports FILE_NOT_FOUND.
        if (TextUtils.isEmpty(tempFilePath) || !file.exists() || !file.isFile() || FilePathUtils.getPathType(tempFilePath) != FilePathUtils.PathType.TMP) {
            responseCallback.onFailure(CsiError.FILE_NOT_FOUND);
        } else {
            // saved name is the file's md5 plus its original extension
            String savedPath = FilePathUtils.getRootDir(false) + FilePathUtils.getFileMd5(file) + FilePathUtils.getFileExtension(tempFilePath);
            File savedFile = new File(savedPath);
            // Any earlier file at the target is removed first, so an earlier save of identical
            // content does not block the rename.
            savedFile.delete();
            // renameTo moves rather than copies; it returns false, for example, when the target
            // cannot be written or lies on another filesystem.
            if (file.renameTo(savedFile)) {
                if (savedFile.exists()) {
                    // Success is reported before the old path is deleted; after a successful
                    // rename that path normally no longer exists.
                    responseCallback.onSuccess(new SavedFileInfo(FilePathUtils.toCsiPath(savedPath)));
                    file.delete();
                } else {
                    responseCallback.onFailure(CsiError.SAVE_FILE_FAILED);
                }
            } else {
                responseCallback.onFailure(CsiError.SAVE_FILE_FAILED);
                Logger2.error("IFile", "permission denied");
            }
        }
    }

    @Override
    public void openDocument(String filePath, String fileType) {
        if (PatchProxy.isSupport(new Object[]{filePath, fileType}, this, changeQuickRedirect, 16508501)) {
            PatchProxy.accessDispatch(new Object[]{filePath, fileType}, this, changeQuickRedirect, 16508501);
            return;
        }
        File file = new File(FilePathUtils.toRealPath(filePath));
        // A missing or non-regular file, and below a missing top activity, end the call after
        // logging, without any result reaching the caller.
        if (TextUtils.isEmpty(filePath) || !file.exists() || !file.isFile()) {
            Logger2.error("IFile", "file is not exit");
            return;
        }
        Activity topActivity = DialogActivityUtils.getTopActivity();
        if (topActivity == null) {
            Logger2.error("IFile", "activity is null");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M || DeviceUtil.isBlacklistedDevice()) {
            uri = FileUriUtils.getFileUri(topActivity, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without a fileType only the data is set, leaving the receiving app to resolve the type
        // from the URI.
        if (TextUtils.isEmpty(fileType)) {
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, fileType);
        }
        topActivity.startActivity(intent);
    }

    @Override
    public String getFilePathPrefix(boolean isTemp) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTemp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5043719)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(isTemp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5043719);
        }
        // isTemp picks the temp root or the saved root that saveFile writes to, returned in CSI
        // path form.
        return FilePathUtils.toCsiPath(FilePathUtils.getRootDir(isTemp));
    }
}
