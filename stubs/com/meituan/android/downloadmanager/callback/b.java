// Stand-in for the download SDK's callback under its shrunk name (com.meituan.android.downloadmanager.callback.b):
// a(info) started, b(info) progress, c(info) finished (info.c the file), a(e) failed, b(e) timed out.
package com.meituan.android.downloadmanager.callback;

import com.meituan.android.downloadmanager.model.DownloadInfo;

public interface b {
    void a(DownloadInfo info);

    void b(DownloadInfo info);

    void c(DownloadInfo info);

    void a(Exception e);

    void b(Exception e);
}
