/*
 * Implements INetwork's download, upload and network-type calls on top of OkHttp, FileUploadTask
 * and the path helpers. downloadFile validates its input, stores the OkHttp Call in mTaskMap under
 * a task key, and removes that key again in every completion callback. The body is first saved as
 * a temp file in the storage directory, then moved to the requested path or to a content-keyed
 * name. uploadFile resolves a URI or knb-media path to a real file, configures a
 * FileUploadTask.Builder, and reports through resp from the task's listener. getNetworkType wraps
 * NetworkUtil's result in a bean.
 */
package com.meituan.banma.csi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.baseupload.FileUploadTask;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.DownloadInfo;
import com.meituan.banma.csi.bean.NetworkTypeBean;
import com.meituan.banma.csi.bean.UploadResult;
import com.meituan.banma.csi.impl.utils.EventUtils;
import com.meituan.banma.csi.impl.utils.FilePathUtils;
import com.meituan.banma.csi.impl.utils.NetworkUtil;
import com.meituan.banma.csi.service.basic.INetwork;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkImpl implements INetwork {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * In-flight download calls keyed by task key. Entries are added in downloadFile and removed
	 * from the OkHttp callbacks once the download fails, succeeds or cannot be saved.
	 */
	public Map<String, Call> mTaskMap;

	public NetworkImpl() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5446055)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5446055);
		} else {
			// A concurrent map, because OkHttp runs its callbacks on its own dispatcher threads,
			// which remove entries while callers may be adding new ones.
			this.mTaskMap = new ConcurrentHashMap<>();
		}
	}

	/**
	 * Checks inputs in order: empty url, unparseable url, then a target path outside persistent
	 * storage. Each failure calls onFailure once and returns without starting a request.
	 */
	@Override // com.meituan.banma.csi.service.basic.INetwork
	public void downloadFile(final String url, final JSONObject header, int timeout, String targetPath, String taskKey, final ResponseCallback<DownloadInfo> resp) {
		Object[] objArr = {url, header, Integer.valueOf(timeout), targetPath, taskKey, resp};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13547258)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13547258);
			return;
		}
		if (TextUtils.isEmpty(url)) {
			resp.onFailure(CsiError.INVALID_URL);
			Logger2.error("INetwork", "url is empty");
			return;
		} else if (HttpUrl.parse(url) == null) {
			resp.onFailure(CsiError.INVALID_URL);
			Logger2.error("INetwork", "Illegal url!");
			return;
		} else if (!TextUtils.isEmpty(targetPath) && FilePathUtils.getStorageType(targetPath) != FilePathUtils.StorageType.STORAGE) {
			resp.onFailure(CsiError.INVALID_FILE_PATH);
			Logger2.error("INetwork", "filePath只能指定持久化目录");
			return;
		} else {
			final String filePath = FilePathUtils.toRealPath(targetPath);
			// Without a task key, a random UUID is used, so every download still gets its own map
			// entry.
			if (TextUtils.isEmpty(taskKey)) {
				taskKey = UUID.randomUUID().toString();
			}
			final String key = taskKey;
			// The header JSON is turned into OkHttp Headers through EventUtils.toMap.
			Headers okHeaders = Headers.of(EventUtils.toMap(header));
			Request request = new Request.Builder().headers(okHeaders).url(url).build();
			// A new client is built per download so that the caller's timeout applies to this
			// request only.
			OkHttpClient okHttpClient = NetworkUtil.createHttpClient((long) timeout);
			Logger2.debug("INetwork", "downloadFile:" + url);
			Call call = okHttpClient.newCall(request);
			// A repeated task key replaces the stored Call, and whichever call finishes first
			// removes the shared key.
			this.mTaskMap.put(taskKey, call);
			call.enqueue(new Callback() {
				@Override // okhttp3.Callback
				public void onFailure(Call call, IOException e) {
					// A message of "Already canceled" is logged as an abort. Either way the key is
					// dropped and DOWNLOAD_FAILED is reported.
					if (e != null && TextUtils.equals("Already canceled", e.getMessage())) {
						Logger2.error("INetwork", "downloadFile:fail abort");
					} else {
						Logger2.error("INetwork", "downloadFile: " + e);
					}
					NetworkImpl.this.mTaskMap.remove(key);
					resp.onFailure(CsiError.DOWNLOAD_FAILED);
				}

				@Override // okhttp3.Callback
				public void onResponse(Call call, Response response) {
					// The extension comes from the URL path. When that yields none, a dot plus the
					// extension NetworkUtil derives from the response is used instead.
					String fileExt = NetworkUtil.getUrlExtension(response.request().url().encodedPath());
					if (TextUtils.isEmpty(fileExt)) {
						fileExt = "." + NetworkUtil.getExtensionFromResponse(response);
					}
					// The body is saved to a temp file in the storage directory, named from the
					// URL plus the extension. A write failure nulls the file, which later leads to
					// DOWNLOAD_SAVE_FAILED.
					File file = new File(FilePathUtils.getStorageDir(true), FilePathUtils.getNameFromUrl(url) + fileExt);
					if (!FilePathUtils.writeToFile(response.body().byteStream(), file)) {
						file = null;
					}
					// The HTTP status is not checked. Any saved body counts as downloaded, and the
					// code is handed back in DownloadInfo.statusCode.
					int statusCode = response.code();
					String downFilePath = "";
					if (file != null && file.exists()) {
						boolean renameSuc = false;
						// With a target path, any existing file there is deleted first, then the
						// temp file is moved onto it. Only a successful move sets downFilePath to
						// the target.
						if (!TextUtils.isEmpty(filePath)) {
							File toFile = new File(filePath);
							toFile.delete();
							renameSuc = file.renameTo(toFile);
							if (renameSuc) {
								downFilePath = filePath;
							} else {
								downFilePath = "";
							}
						}
						// Without a target, or after a failed move, the file is renamed to its
						// file key plus extension. When a file of that name already exists, it is
						// kept, the new copy is deleted, and the existing path is returned.
						if (!renameSuc) {
							String fileName = FilePathUtils.getFileKey(file) + fileExt;
							File overwriteFile = new File(FilePathUtils.getStorageDir(true), fileName);
							if (!overwriteFile.exists()) {
								file.renameTo(overwriteFile);
							} else {
								file.delete();
							}
							downFilePath = overwriteFile.getAbsolutePath();
						}
					}
					// downFilePath equals filePath only after a successful move to the target, so
					// exactly one of filePath and tempFilePath is set, always as a virtual path.
					if (!TextUtils.isEmpty(downFilePath)) {
						DownloadInfo downloadInfo = new DownloadInfo();
						downloadInfo.statusCode = statusCode;
						// Without a target path, or when the move onto it failed, the caller
						// receives a temp path; otherwise it receives the requested path.
						if (!TextUtils.equals(downFilePath, filePath)) {
							downloadInfo.tempFilePath = FilePathUtils.toVirtualPath(downFilePath);
						} else {
							downloadInfo.filePath = FilePathUtils.toVirtualPath(filePath);
						}
						resp.onSuccess(downloadInfo);
						NetworkImpl.this.mTaskMap.remove(key);
						return;
					}
					// Reached when the body could not be written, so no usable file exists.
					resp.onFailure(CsiError.DOWNLOAD_SAVE_FAILED);
					NetworkImpl.this.mTaskMap.remove(key);
				}
			});
		}
	}

	/**
	 * Validates and resolves filePath synchronously, then reports the upload result asynchronously
	 * through the task listener.
	 */
	@Override // com.meituan.banma.csi.service.basic.INetwork
	public void uploadFile(String scope, String filePath, int fileType, final String account, int maxImgSize, int maxFileSize, String bucket, String page, int channel, boolean checkMD5, final ResponseCallback<UploadResult> resp) {
		Object[] objArr = {scope, filePath, Integer.valueOf(fileType), account, Integer.valueOf(maxImgSize), Integer.valueOf(maxFileSize), bucket, page, Integer.valueOf(channel), Byte.valueOf(checkMD5 ? (byte) 1 : (byte) 0), resp};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 638297)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 638297);
			return;
		}
		if (TextUtils.isEmpty(filePath)) {
			resp.onFailure(CsiError.INVALID_FILE_PATH);
			return;
		}
		// A knb-media scheme, matched case-insensitively, resolves through getKnbMediaPath. Every
		// other URI goes through getPathFromUri with the same scope.
		Uri uri = Uri.parse(filePath);
		String realPath;
		if ("knb-media".equalsIgnoreCase(uri.getScheme())) {
			realPath = FilePathUtils.getKnbMediaPath(scope, uri);
		} else {
			realPath = FilePathUtils.getPathFromUri(scope, Uri.parse(filePath));
		}
		// A path that does not resolve to a valid file fails with INVALID_FILE_PATH before any
		// task is built.
		if (!FilePathUtils.isValidFile(realPath)) {
			Logger2.debug("INetwork", "uploadFile fail! filePath=" + realPath);
			resp.onFailure(CsiError.INVALID_FILE_PATH);
			return;
		}
		// Empty account and bucket fall back to "gx" and "app-public" inside the task; a channel
		// other than 1 or 2 is resolved from the degrade config. checkMD5 is the task's needMd5
		// (its "compress" flag).
		FileUploadTask.Builder builder = new FileUploadTask.Builder().setPageKey(TextUtils.isEmpty(page) ? "csi" : page)
				.setFileUri(realPath).setUploadType(fileType).setChannel(channel)
				.setAccountName(account).setBucketName(bucket).setCompress(checkMD5)
				.setListener(new FileUploadTask.UploadCallback() {
					// Builds the UploadResult from the task's values plus the caller's account.
					// For type 2, the url goes into the last field and the file key stays empty.
					@Override
					public void onFileUploaded(String url, int uploadType, String bucketName, String path) {
						// type 2 (xianfu) reports the location in the last field instead of the file key
						if (uploadType == 2) {
							resp.onSuccess(new UploadResult(uploadType, "", account, bucketName, url));
						} else {
							resp.onSuccess(new UploadResult(uploadType, url, account, bucketName, ""));
						}
					}

					// A compression failure is reported as UPLOAD_FAILED.
					@Override
					public void onCompressFailure(int uploadType) {
						resp.onFailure(CsiError.UPLOAD_FAILED);
					}
				});
		// Non-positive sizes leave the builder defaults. maxFileSize is in KB, so 200 becomes 204800.
		if (maxImgSize > 0) {
			builder.setMaxDimension(maxImgSize);
		}
		if (maxFileSize > 0) {
			builder.setMaxFileSize(maxFileSize * 1024);
		}
		// Type 1 uploads the file as it is; every other type goes through compression first.
		if (fileType == 1) {
			builder.build().start();
		} else {
			builder.build().startWithCompression();
		}
	}

	/**
	 * Returns a new bean holding NetworkUtil's network type for hostname.
	 */
	@Override // com.meituan.banma.csi.service.basic.INetwork
	public NetworkTypeBean getNetworkType(String hostname) {
		Object[] objArr = {hostname};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2585446)) {
			return (NetworkTypeBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2585446);
		}
		NetworkTypeBean networkTypeBean = new NetworkTypeBean();
		networkTypeBean.networkType = NetworkUtil.getNetworkType(hostname);
		return networkTypeBean;
	}
}
