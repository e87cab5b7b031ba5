/*
 * Reports network request metrics through a BaseMonitor subclass that exists as one lazily created
 * instance. reportUrl reduces a raw URL to an API name and a protocol flag and passes them to pv3.
 * pv3 forwards every argument to the parent's ten-argument pv3 with a fixed final value of 100.
 * The unique id the parent attaches comes from AppConstants through getUnionid.
 */
package com.meituan.banma.monitor.net.cat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监控类
 */
public class CatMonitor extends BaseMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private so that the only instance comes from InstanceHolder; the super call precedes the
     * PatchProxy check because Java requires it to be first.
     */
    private CatMonitor(Context context, int networkType) {
        super(context, networkType);
        Object[] args = {context, Integer.valueOf(networkType)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 947348)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 947348);
            return;
        }
    }

    /**
     * InstanceHolder is initialized on the first call here, so the instance is built lazily, and
     * JVM class initialization runs that creation once even with concurrent callers.
     */
    public static CatMonitor getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9317477)) {
            return (CatMonitor) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9317477);
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public String getUnionid() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14083584)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14083584);
        }
        return AppConstants.getUnionid();
    }

    @Override
    public void pv3(long startTime, String apiName, int isSuccess, int host, int recv, int send, int reqBackPoint, int resBackPoint, String flows) {
        Object[] args = {Long.valueOf(startTime), apiName, Integer.valueOf(isSuccess), Integer.valueOf(host), Integer.valueOf(recv), Integer.valueOf(send), Integer.valueOf(reqBackPoint), Integer.valueOf(resBackPoint), flows};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9499740)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9499740);
            return;
        }
        super.pv3(startTime, apiName, isSuccess, host, recv, send, reqBackPoint, resBackPoint, flows, 100);
    }

    /**
     * Does nothing for a null or empty url, and always passes 0 as isSuccess.
     */
    public void reportUrl(long startTime, String url, int recv, int send, int reqBackPoint, int resBackPoint) {
        Object[] args = {Long.valueOf(startTime), url, Integer.valueOf(recv), Integer.valueOf(send), Integer.valueOf(reqBackPoint), Integer.valueOf(resBackPoint)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 298920)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 298920);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Query and fragment are dropped: a URL with host h, path /p/q and query x=1 gives the
            // API name "h/p/q".
            String api = uri.getHost() + uri.getPath();
            String protocol = uri.getScheme();
            boolean isHttps = false;
            // Lowercasing lets HTTPS in any letter case set the flag; a URL without a scheme
            // leaves protocol null and counts as not https.
            if (protocol != null) {
                protocol = protocol.toLowerCase();
            }
            if (TextUtils.equals(protocol, "https")) {
                isHttps = true;
            }
            int isHttp = isHttps ? 8 : 0;
            pv3(startTime, api, 0, isHttp, recv, send, reqBackPoint, resBackPoint, null);
        }
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Takes the application and network type as they are when the holder class first
         * initializes.
         */
        public static CatMonitor INSTANCE = new CatMonitor(BaseMonitorManager.getApplication()
                , MonitorInfoHolder.getInstance().getNetworkType());

        public static CatMonitor getInstance() {
            return INSTANCE;
        }

    }
}
