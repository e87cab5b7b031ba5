// Stand-in for the download SDK's progress record (com.meituan.android.downloadmanager.model.DownloadInfo)
// under its shrunk field names: a the total bytes, b the bytes received, c the finished file's path.
package com.meituan.android.downloadmanager.model;

public class DownloadInfo {
    public long a;
    public long b;
    public String c;
}
