/*
 * Downloads an app update APK, shows its progress, and hands the file to the system installer only
 * after the file's package name and signing-certificate hash match those of the running app.
 * startUpgrade picks one of two download back ends based on attemptCount, and the listener it
 * registers drives the rest. onStart swaps the loading spinner for a DownloadDialogHelper progress
 * dialog, and progress callbacks feed updateProgress. On success the file goes through
 * checkAndInstall to installApk and verifySignature, and failures go to showErrorResource. The
 * fields carry state between these steps, such as which back end is active and which id or
 * listener cancel needs, and the optional DownloadCallback hears each stage.
 */
package com.meituan.banma.terminator.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.downloadmanager.DownloadManager;
import com.meituan.android.downloadmanager.callback.DownloadListener;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.dialog.DialogUtils;
import com.meituan.banma.base.common.utils.FileUriUtils;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class AppUpgradeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts failures and timeouts on the manager path. This class only ever raises it, so once it
     * reaches 2 every later startUpgrade on this instance uses the task path.
     */
    public int attemptCount;
    /**
     * True while the task back end is active. The cancel button reads it to choose between
     * cancelling by downloadId or by URL and listener.
     */
    public boolean backgroundDownload;
    public DownloadListener downloadCallback;
    /**
     * Id reported by the task back end's onStart; it stays zero until then.
     */
    public long downloadId;
    /**
     * Null whenever no progress dialog is current. dismissProgressDialog clears it, which also
     * stops updateProgress from writing to a closed dialog.
     */
    public DownloadDialogHelper downloadDialog;
    public ProgressDialog loadingDialog;
    public String downloadUrl;
    public String versionName;
    public DownloadCallback upgradeListener;

    public AppUpgradeManager() {
        // Every method starts with this check: when PatchProxy reports a registered replacement,
        // the body is skipped and the same arguments go to accessDispatch.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 651561)) {
            this.attemptCount = 0;
            this.backgroundDownload = false;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 651561);
    }

    /**
     * Runs after either back end reports success. It closes the progress dialog, reports success,
     * then shows the checking spinner while installApk verifies the file and launches the
     * installer. installApk dismisses the spinner on its own return paths, and the catch covers an
     * exception thrown part way, such as startActivity finding no installer.
     */
    private void checkAndInstall(Activity activity, String apkPath) {
        if (!PatchProxy.isSupport(new Object[]{activity, apkPath}, this, changeQuickRedirect, 16472118)) {
            // For a null or finishing activity nothing happens, and the listener is not told of
            // the success either.
            if (!isActivityGone(activity)) {
                dismissProgressDialog();
                if (this.upgradeListener != null) {
                    this.upgradeListener.onDownloadSuccess();
                }
                try {
                    showLoadingDialog(activity, "检查中……");
                    installApk(activity, apkPath);
                } catch (Exception e) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(activity, "对不起，安装失败，请稍候再试", true);
                    Logger2.error("AppUpgradeManager", "安装失败");
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, apkPath}, this, changeQuickRedirect, 16472118);
        }
    }

    /**
     * Entry point. A null or finishing activity or an empty URL makes it return with no effect and
     * no callback. Otherwise it stores the URL, version name and listener for later callbacks and
     * for the cancel button, starts a download, and shows the loading spinner that
     * resetDownloadDialog replaces once the download reports its start.
     */
    public void startUpgrade(Activity activity, String url, boolean forceUpdate, String versionName, DownloadCallback upgradeListener) {
        if (!PatchProxy.isSupport(new Object[]{activity, url, new Byte((byte) (forceUpdate ? 1 : 0)), versionName, upgradeListener}, this, changeQuickRedirect, 8713849)) {
            if (activity != null && !TextUtils.isEmpty(url) && !activity.isFinishing()) {
                Logger2.debug("AppUpgradeManager", "start upgrade");
                this.downloadUrl = url;
                this.upgradeListener = upgradeListener;
                this.versionName = versionName;
                // after two failed attempts with the download manager, fall back to the download task
                if (this.attemptCount < 2) {
                    downloadWithManager(activity, url, forceUpdate);
                } else {
                    downloadWithTask(activity, url, forceUpdate);
                }
                showLoadingDialog(activity, "加载中……");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, url, new Byte((byte) (forceUpdate ? 1 : 0)), versionName, upgradeListener}, this, changeQuickRedirect, 8713849);
        }
    }

    /**
     * Downloads through DownloadManager into AppConstants.getDownloadDir(). The failure and
     * timeout callbacks raise attemptCount, so for example two failures send the third
     * startUpgrade call to downloadWithTask.
     */
    private void downloadWithManager(final Activity activity, String url, final boolean forceUpdate) {
        if (!PatchProxy.isSupport(new Object[]{activity, url, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 13257479)) {
            this.backgroundDownload = false;
            // Built for each call, so it targets the activity and forceUpdate of this call. The latest
            // instance is what cancel passes to DownloadManager.
            this.downloadCallback = new DownloadListener() {
                @Override
                public void onStart(long j) {
                    resetDownloadDialog(activity, forceUpdate);
                }

                @Override
                public void onProgress(long downloadedBytes, long totalBytes) {
                    // Byte counts are narrowed to int here before updateProgress divides them as
                    // floats.
                    updateProgress((int) downloadedBytes, (int) totalBytes);
                }

                @Override
                public void onSuccess(String filePath) {
                    checkAndInstall(activity, filePath);
                }

                @Override
                public void onFailed() {
                    AppUpgradeManager.this.attemptCount = AppUpgradeManager.this.attemptCount + 1;
                    showErrorResource(activity, R.string.download_failed);
                }

                @Override
                public void onTimeout() {
                    AppUpgradeManager.this.attemptCount = AppUpgradeManager.this.attemptCount + 1;
                    showErrorResource(activity, R.string.download_timeout);
                }
            };
            DownloadManager.getInstance(activity).download(url, null, AppConstants.getDownloadDir(), "", this.downloadCallback);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, url, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 13257479);
    }

    /**
     * Downloads through DownloadManagerCompat with metered networks allowed and its notification
     * hidden. Unlike on the manager path, its failure and timeout callbacks leave attemptCount
     * unchanged.
     */
    private void downloadWithTask(final Activity activity, String url, final boolean forceUpdate) {
        if (!PatchProxy.isSupport(new Object[]{activity, url, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 14412107)) {
            this.backgroundDownload = true;
            DownloadManagerCompat.DownloadTask downloadTask = new DownloadManagerCompat.DownloadTask(Uri.parse(url), new DownloadManagerCompat.DownloadListener2() {
                @Override
                public void onStart(long downloadId) {
                    // Stored so the cancel button can stop this download by id.
                    AppUpgradeManager.this.downloadId = downloadId;
                    resetDownloadDialog(activity, forceUpdate);
                }

                @Override
                public void onProgress(long downloadId, int bytesSoFar, int totalBytes) {
                    updateProgress(bytesSoFar, totalBytes);
                }

                @Override
                public void onSuccess(long downloadId, String localUri) {
                    String filePath = localUri;
                    // The local URI is turned into a file path only when it is non-empty. An empty
                    // one reaches installApk unchanged, which then shows the file-error toast.
                    if (!TextUtils.isEmpty(filePath)) {
                        filePath = UpdateUtil.getPath(activity, Uri.parse(localUri));
                    }
                    checkAndInstall(activity, filePath);
                }

                @Override
                public void onTimeout(long downloadId) {
                    showErrorResource(activity, R.string.download_timeout);
                }

                @Override
                public void onFailed(long downloadId, int reason) {
                    Logger2.error("AppUpgradeManager", "appDownloadError" + String.valueOf(reason));
                    showErrorResource(activity, R.string.download_failed);
                }
            }).setAllowedOverMetered(true).setNotifyVisible(false);
            DownloadManagerCompat.getInstance(activity).download(downloadTask);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, url, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 14412107);
    }

    /**
     * Shared end point for failures and timeouts. It closes both dialogs, toasts the given string
     * resource and tells the listener. It is skipped entirely for a null or finishing activity.
     */
    private void showErrorResource(Activity activity, int messageResId) {
        if (!PatchProxy.isSupport(new Object[]{activity, new Integer(messageResId)}, this, changeQuickRedirect, 10857182)) {
            if (!isActivityGone(activity)) {
                dismissLoadingDialog();
                dismissProgressDialog();
                ToastUtil.showToast(activity, activity.getString(messageResId), true);
                if (this.upgradeListener != null) {
                    this.upgradeListener.onDownloadError();
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, new Integer(messageResId)}, this, changeQuickRedirect, 10857182);
    }

    /**
     * Converts raw byte counts to a percentage and to megabytes rounded to two decimals. For
     * example, 1500000 of 6000000 bytes gives 25 percent and 1.43 of 5.72 MB. It does nothing
     * while no progress dialog is current.
     */
    private void updateProgress(int downloadedBytes, int totalBytes) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(downloadedBytes), new Integer(totalBytes)}, this, changeQuickRedirect, 11772174)) {
            if (this.downloadDialog != null) {
                float downloaded = (float) downloadedBytes;
                float total = (float) totalBytes;
                // The same percent drives both the label and the bar. With totalBytes 0 the float
                // division yields NaN for 0 of 0, which casts to 0, or infinity otherwise, which
                // casts to Integer.MAX_VALUE.
                int percent = (int) (downloaded / total * 100.0f);
                // sizes in MB, rounded to two decimals
                float downloadedMb = Math.round(downloaded * 1.0f / 1024.0f / 1024.0f * 100.0f) / 100.0f;
                float totalMb = Math.round(total * 1.0f / 1024.0f / 1024.0f * 100.0f) / 100.0f;
                this.downloadDialog.setDownloadRate(percent);
                this.downloadDialog.setProgress(percent);
                this.downloadDialog.setDownloadSize(downloadedMb, totalMb);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(downloadedBytes), new Integer(totalBytes)}, this, changeQuickRedirect, 11772174);
    }

    /**
     * Builds a fresh DownloadDialogHelper titled with versionName and shows it. forceUpdate is
     * passed on and decides whether the dialog gets its cancel and background buttons. The click
     * listener here is what the cancel button runs.
     */
    private void showProgressDialog(final Activity activity, boolean forceUpdate) {
        if (!PatchProxy.isSupport(new Object[]{activity, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 4223357)) {
            if (!isActivityGone(activity)) {
                Logger2.debug("AppUpgradeManager", "showProgressDialog");
                this.downloadDialog = new DownloadDialogHelper(activity, this.versionName, forceUpdate, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // It reads the fields at click time, not at build time, so it targets
                        // whichever download the instance last started. It cancels by URL and
                        // listener on the manager path or by downloadId on the task path, then
                        // reports onDownloadCancel.
                        if (!TextUtils.isEmpty(downloadUrl) && downloadCallback != null) {
                            if (!backgroundDownload) {
                                DownloadManager.getInstance(activity).cancel(downloadUrl, downloadCallback);
                            } else {
                                DownloadManagerCompat.getInstance(activity).cancelDownload(downloadId, true);
                            }
                            if (upgradeListener != null) {
                                upgradeListener.onDownloadCancel();
                            }
                        }
                    }
                });
                this.downloadDialog.showDialog();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 4223357);
    }

    private void resetDownloadDialog(Activity activity, boolean forceUpdate) {
        if (!PatchProxy.isSupport(new Object[]{activity, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 10447622)) {
            // If a progress dialog is already showing, nothing happens, so a repeated onStart
            // neither rebuilds the dialog nor repeats onDownloadStart.
            if (this.downloadDialog == null || !this.downloadDialog.isDialogShowing()) {
                dismissLoadingDialog();
                showProgressDialog(activity, forceUpdate);
                if (this.upgradeListener != null) {
                    this.upgradeListener.onDownloadStart();
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, new Byte((byte) (forceUpdate ? 1 : 0))}, this, changeQuickRedirect, 10447622);
    }

    private void dismissProgressDialog() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7023871)) {
            Logger2.debug("AppUpgradeManager", "dismissProgressDialog");
            if (this.downloadDialog != null) {
                this.downloadDialog.dismissDialog();
                this.downloadDialog = null;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7023871);
    }

    /**
     * Guard used before any UI work; true for a null or finishing activity.
     */
    private boolean isActivityGone(Activity activity) {
        if (!PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 8639867)) {
            return activity == null || activity.isFinishing();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 8639867)).booleanValue();
    }

    /**
     * A missing or empty path, or a file that does not exist, only shows the file-error toast. A
     * file that fails verifySignature shows the same toast and reports onVerifyError with the
     * download URL. Otherwise it reports onVerifySuccess and opens the file with the
     * package-archive MIME type. The loading spinner is dismissed on each of these returns.
     */
    public void installApk(Context context, String path) {
        if (!PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, 186142)) {
            File file = null;
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("install file path: ");
            sb.append(path);
            Logger2.debug("AppUpgradeManager", sb.toString());
            if (file != null && file.exists()) {
                boolean verifySignature = verifySignature(context, path);
                if (!verifySignature) {
                    ToastUtil.showToast(context, "对不起，安装文件错误。请到官网下载安装最新版本", true);
                    if (this.upgradeListener != null) {
                        this.upgradeListener.onVerifyError(this.downloadUrl);
                    }
                    dismissLoadingDialog();
                    return;
                }
                if (this.upgradeListener != null) {
                    this.upgradeListener.onVerifySuccess();
                }
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work from a non-Activity context, and the read grant
                // lets the installer open the URI that FileUriUtils returns.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(FileUriUtils.getFileUri(context, file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context, "对不起，安装文件错误。请到官网下载安装最新版本", true);
            }
            dismissLoadingDialog();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, 186142);
    }

    public void showLoadingDialog(Context context, String message) {
        if (!PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, 11372638)) {
            // Built for each call on the given context; the previous one is dismissed first.
            DialogUtils.dismissSafely(this.loadingDialog);
            this.loadingDialog = new ProgressDialog(context);
            // Back press cannot close it, so every path must dismiss it explicitly.
            this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.loadingDialog.setMessage(message);
            this.loadingDialog.setCancelable(false);
            try {
                // show can throw when the context's window is gone. The exception is only logged,
                // and loadingDialog keeps the unshown dialog.
                this.loadingDialog.show();
                Logger2.debug("AppUpgradeManager", "showLoadingDialog");
            } catch (Exception e) {
                Logger2.debug("AppUpgradeManager", e);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, 11372638);
        }
    }

    public void dismissLoadingDialog() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14713592)) {
            DialogUtils.dismissSafely(this.loadingDialog);
            Logger2.debug("AppUpgradeManager", "dismissLoadingDialog");
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14713592);
    }

    // checks that the downloaded apk has this app's package name and signing certificate
    @SuppressLint({"PackageManagerGetSignatures"})
    private static boolean verifySignature(Context context, String apkPath) {
        if (PatchProxy.isSupport(new Object[]{context, apkPath}, null, changeQuickRedirect, 1768905)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, apkPath}, null, changeQuickRedirect, 1768905)).booleanValue();
        }
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse. The
            // NullPointerException that follows is caught below and yields false.
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (!TextUtils.equals(packageArchiveInfo.packageName, context.getPackageName())) {
                return false;
            }
            String apkSignatureHash = getSignatureHash(packageArchiveInfo.signatures);
            String appSignatureHash = getSignatureHash(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
            // An empty hash on either side counts as a mismatch. It comes from a null or empty
            // signature array or from a hashing error.
            if (!TextUtils.isEmpty(apkSignatureHash) && !TextUtils.isEmpty(appSignatureHash)) {
                return TextUtils.equals(apkSignatureHash, appSignatureHash);
            }
            return false;
        } catch (Exception e) {
            Logger2.error("AppUpgradeManager", e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Hashes only the first signature whose bytes are non-null, as MD5 hex from UpdateUtil.md5Hex,
     * and ignores any later ones. An empty array returns an empty string, and a null array throws
     * inside the try, which also gives an empty string.
     */
    private static String getSignatureHash(Signature[] signatures) {
        if (PatchProxy.isSupport(new Object[]{signatures}, null, changeQuickRedirect, 15129931)) {
            return (String) PatchProxy.accessDispatch(new Object[]{signatures}, null, changeQuickRedirect, 15129931);
        }
        try {
            for (Signature signature : signatures) {
                byte[] byteArray = signature.toByteArray();
                if (byteArray != null) {
                    return UpdateUtil.md5Hex(byteArray);
                }
            }
            return "";
        } catch (Exception e) {
            Logger2.error("AppUpgradeManager", e.getLocalizedMessage());
            return "";
        }
    }
}
