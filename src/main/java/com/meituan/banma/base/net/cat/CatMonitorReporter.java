/*
 * Reports network request metrics through the BaseMonitor it extends, as one lazily built instance
 * for the process. reportPageView turns a full URL into a host-plus-path command and a tunnel
 * flag, then calls the overridden pv3. That override forwards to the base ten-argument pv3 with a
 * fixed last argument of 100. getUnionid supplies the id from AppConstants to the base class. Each
 * method first offers its arguments to PatchProxy under a numeric id, and when a patch is
 * registered for that id the patch runs instead of the body.
 */
package com.meituan.banma.base.net.cat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CatMonitorReporter extends com.dianping.monitor.impl.BaseMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when InstanceHolder is first touched, which is the first getInstance call, so
         * BanmaNetManager's app context and http config are read at that moment.
         */
        public static CatMonitorReporter instance = new CatMonitorReporter(BanmaNetManager.getAppContext(), BanmaNetManager.getHttpConfig().getCatPageId());

        public static CatMonitorReporter getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the holder's instance is the only one this class creates; the superclass does
     * the setup with the context and page id.
     */
    private CatMonitorReporter(Context context, int catPageId) {
        super(context, catPageId);
        Object[] objArr = {context, new Integer(catPageId)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15208775)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15208775);
            return;
        }
    }

    public static CatMonitorReporter getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 618464)) {
            return (CatMonitorReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 618464);
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public String getUnionid() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12795104)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12795104);
        }
        return AppConstants.getUnionid();
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        Object[] objArr = {new Long(time), command, new Integer(network), new Integer(tunnel), new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime), ip};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8854101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8854101);
            return;
        }
        super.pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, 100);
    }

    public void reportPageView(long time, String url, int code, int requestBytes, int responseBytes, int responseTime) {
        Object[] objArr = {new Long(time), url, new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16756203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16756203);
            return;
        }
        // A null or empty URL reports nothing.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String command = uri.getHost() + uri.getPath();
            String scheme = uri.getScheme();
            if (scheme != null) {
                scheme = scheme.toLowerCase();
            }
            // The scheme is lowercased first so HTTPS also counts: https gives tunnel 8, and any
            // other or missing scheme gives 0. Network is always passed as 0 and ip as null.
            int tunnel = TextUtils.equals(scheme, "https") ? 8 : 0;
            pv3(time, command, 0, tunnel, code, requestBytes, responseBytes, responseTime, null);
        }
    }
}
