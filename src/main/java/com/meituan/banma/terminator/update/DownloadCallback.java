/*
 * Callback hooks for one app-package download: its start, cancel, error and success, plus the
 * verification result of the downloaded file.
 */
package com.meituan.banma.terminator.update;

public interface DownloadCallback {
    void onDownloadCancel();

    void onDownloadError();

    void onDownloadStart();

    void onDownloadSuccess();

    void onVerifyError(String str);

    void onVerifySuccess();
}
