/*
 * Declares file operations: reading file info with a named digest algorithm, opening a document in
 * a new page, and moving a temporary file into permanent storage. The two asynchronous calls
 * report FileInfo or SavedFileInfo through ResponseCallback. getFilePathPrefix carries no CSI
 * annotation and picks a prefix by its isTemp flag.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.FileInfo;
import com.meituan.banma.csi.bean.SavedFileInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IFile extends ICsi {

    String TAG = "IFile";
    /**
     * Looked up once by ICsi.class and TAG when IFile is initialized, then shared by every caller.
     */
    IFile sInstance = (IFile) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 获取文件信息
     *
     * @param filePath        文件路径
     * @param digestAlgorithm 摘要算法的名称,SHA1,SHA-256,MD5等
     */
    @CsiMethod
    public void getFileInfo(@CsiParam(name = "filePath") String filePath, @CsiParam(name = "digestAlgorithm") String digestAlgorithm, @CsiCallBack ResponseCallback<FileInfo> callback);

    /**
     * 新开页面打开文档，支持格式: word, xls, ppt, pdf
     */
    @CsiMethod
    public void openDocument(@CsiParam(name = "filePath") String filePath, @CsiParam(name = "fileType") String fileType);

    /**
     * 保存文件到本地，会把临时文件移动到永久存储空间
     *
     * @param tempFilePath 文件临时路径
     */
    @CsiMethod
    public void saveFile(@CsiParam(name = "tempFilePath") String tempFilePath, @CsiCallBack ResponseCallback<SavedFileInfo> callback);

    /**
     * 获取文件路径前缀
     */
    public String getFilePathPrefix(boolean isTemp);
}
