/*
 * Small network helpers: formatting times in a fixed GMT+8 zone with a per-thread formatter, and
 * routing a string that may be either a JSON protocol object or a plain link.
 */
package com.meituan.banma.base.net.utils;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class BaseNetCommonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final TimeZone GMT_8 = TimeZone.getTimeZone("GMT+08:00");
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    public static String format(long time, String pattern) {
        if (PatchProxy.isSupport(new Object[]{time, pattern}, null, changeQuickRedirect, 12271822)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time, pattern}, null, changeQuickRedirect, 12271822);
        } else {
            SimpleDateFormat formatter = DATE_FORMAT.get();
            // The pattern is changed on the thread's shared instance, so it stays in effect for
            // later DATE_FORMAT.get() callers on the same thread.
            formatter.applyPattern(pattern);
            if (!formatter.getTimeZone().equals(BaseNetCommonUtil.GMT_8)) {
                // Forcing GMT+8 means format(0, "yyyy-MM-dd HH:mm") returns "1970-01-01 08:00" on
                // any device.
                formatter.setTimeZone(BaseNetCommonUtil.GMT_8);
            }
            return formatter.format(time);
        }
    }

    public static void routeProtocol(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 981528)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 981528);
        } else {
            // Null or empty input does nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ProtocolBean protocolBean = null;
            try {
                protocolBean = com.meituan.banma.base.common.utils.JsonUtils.fromJson(url, ProtocolBean.class);
            } catch (WrappedException e) {
                Logger2.error("BaseNetCommonUtil", e.getMessage());
            }
            // Text that is not a protocol object, including any parse failure already logged, is
            // routed as is.
            if (protocolBean == null) {
                BanmaRouter.jump(url);
            } else {
                String target = protocolBean.getTarget();

                // Targets that are empty or use neither of the two app schemes go through
                // jumpWithParams. Targets with an app scheme fall through to jump with the whole
                // original string.
                if (TextUtils.isEmpty(target) || (!target.startsWith("banma://") && !target.startsWith("ipeisong://peisong.meituan.com"))) {
                    Map<String, String> getParams = null;
                    try {
                        // A data value that is not a Map throws ClassCastException here; it is
                        // logged and an empty map is passed instead.
                        getParams = (Map) protocolBean.getData();
                    } catch (Exception e) {
                        Logger2.error("BaseNetCommonUtil", e.getMessage());
                    }
                    BanmaRouter.jumpWithParams(target, getParams != null ? getParams : new HashMap());
                } else {
                    BanmaRouter.jump(url);
                }
            }
        }
    }
}
