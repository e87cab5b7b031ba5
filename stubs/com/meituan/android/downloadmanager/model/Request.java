// Stand-in for the download SDK's request (com.meituan.android.downloadmanager.model.Request): the URL,
// and by the SDK's shrunk setters a(boolean) whether a notification shows, a(int) the app id, b(String)
// the business tag and c(String) the folder the file goes to.
package com.meituan.android.downloadmanager.model;

public class Request {
    public final String url;
    public boolean showNotification;
    public int appId;
    public String business;
    public String dir;

    public Request(String url) {
        this.url = url;
    }

    public void a(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void a(int appId) {
        this.appId = appId;
    }

    public void b(String business) {
        this.business = business;
    }

    public void c(String dir) {
        this.dir = dir;
    }
}
