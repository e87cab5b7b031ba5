/*
 * Reports page-view metrics through BaseMonitor using one process-wide instance. getInstance
 * lazily builds that instance in InstanceHolder, using the app context from MatrixBase and, as the
 * report type, the app id from MatrixManager's config. reportPageView turns a URL into a command
 * and a tunnel value and calls pv3, which forwards to the base class with one extra fixed
 * argument. getUnionid supplies AppConstants' union id to the base class.
 */
package com.meituan.banma.matrix.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MatrixMonitor extends BaseMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private, so InstanceHolder is the only creator. The base constructor runs before the patch
     * guard, so it always receives the context and report type.
     */
    private MatrixMonitor(Context context, int reportType) {
        super(context, reportType);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(reportType)}, this, changeQuickRedirect, 8647783)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(reportType)}, this, changeQuickRedirect, 8647783);
        }
    }

    public static MatrixMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16333034)) {
            return (MatrixMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16333034);
        }
        // The holder class is initialised on the first call, so MatrixManager's config must
        // already be available by then. If the holder's static initialiser throws, this call and
        // every later one fail.
        return InstanceHolder.get();
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9703599)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9703599);
        }
        return AppConstants.getUnionid();
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        if (PatchProxy.isSupport(new Object[]{new Long(time), command, new Integer(network), new Integer(tunnel), new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime), ip}, this, changeQuickRedirect, 7352665)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time), command, new Integer(network), new Integer(tunnel), new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime), ip}, this, changeQuickRedirect, 7352665);
        } else {
            super.pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, 100);
        }
    }

    /**
     * An empty or null url reports nothing. Otherwise pv3 always gets network 0 and a null ip.
     */
    public void reportPageView(long time, String url, int code, int requestBytes, int responseBytes, int responseTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(time), url, new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime)}, this, changeQuickRedirect, 6045772)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time), url, new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime)}, this, changeQuickRedirect, 6045772);
        } else if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // The command is the host followed by the path, dropping scheme, query and fragment: a
            // URL with host h and path /a/b yields "h/a/b".
            String host = uri.getHost() + uri.getPath();
            String scheme = uri.getScheme();
            String lowerScheme;
            // Lowercasing makes HTTPS and https count alike. A null scheme stays null and compares
            // unequal to "https", giving tunnel 0.
            if (scheme != null) {
                lowerScheme = scheme.toLowerCase();
            } else {
                lowerScheme = scheme;
            }
            // https 请求标记为 8
            pv3(time, host, 0,
                    TextUtils.equals(lowerScheme, "https") ? 8 : 0, code, requestBytes, responseBytes,
                    responseTime, null);
        }
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once and under its
         * class-initialisation lock.
         */
        public static MatrixMonitor instance = new MatrixMonitor(MatrixBase.getAppContext(), MatrixManager.getInstance().getConfig().getAppId());

        public static MatrixMonitor get() {
            return instance;
        }
    }
}
