/*
 * Routes a url from the route data to an MRN container. If the rn_<mrn_biz>_<mrn_entry> key built
 * from the url is in standardContainerPages, the url is rewritten and opened in
 * MRNStandardActivity. Otherwise containerType, taken from the data or else the url query, picks a
 * bottom sheet (2), a transparent container (4), a browser activity (3), a dialog activity (1), or
 * an implicit ACTION_VIEW intent limited to this app's package. A non-zero targetRequestCode
 * switches to startActivityForResult, which requires an Activity context. Results go to the
 * JumpCallback, or for type 4 the callback is handed to the transparent container.
 */
package com.meituan.banma.mrn.component.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.banma.router.util.SafeParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;

/**
 * 通过路由打开MRN容器，白名单内的页面跳转到MRN标准容器。
 */
public class MrnRouterHandler<T extends Map<String, String>> implements RouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are rn_ + mrn_biz + _ + mrn_entry; for example mrn_biz=banma with mrn_entry=common-page
     * forms rn_banma_common-page, which is listed.
     */
    public static final HashSet<String> standardContainerPages = new HashSet<String>() {
        {
            add("rn_banma_common-page");
            add("rn_banma_driver-exception-report");
            add("rn_banma_driver-exception-preview");
        }
    };

    @Override
    public Class<?> getTargetType() {
        Object[] argValues = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 13537327)) {
            return (Class) PatchProxy.accessDispatch(argValues, this, redirect, 13537327);
        }
        // Tells the router to deliver route data as a Map, matching the T bound.
        return Map.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] argValues = new Object[] {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 5842153)) {
            PatchProxy.accessDispatch(argValues, this, redirect, 5842153);
            return;
        }
        try {
            // Without data or a url key, error 400 is reported and nothing opens.
            if (protocolDataBean == null || protocolDataBean.getData() == null
                    || !protocolDataBean.getData().containsKey("url")) {
                jumpCallback.onError("缺少关键参数", 400);
                return;
            }
            // 白名单内的页面先尝试用MRN标准容器打开
            String url = protocolDataBean.getData().get("url");
            // A true result means the standard path handled the url, including the case where it
            // reported an error itself, so nothing more is done here.
            if (tryOpenStandardContainer(context, url, protocolDataBean, jumpCallback)) {
                Logger2.debug("BmMrnRouterHandler", "跳转MRN标准化容器, url=" + url);
                return;
            }
            Uri uri = Uri.parse(url);

            // 始终补齐Activity
            context = getActivityContext(context);
            // 容器类型 1-Dialog、2-底部弹层、3-浏览器容器、4-透明容器
            String containerType = protocolDataBean.getData().get("containerType");
            // A value in the data overrides the url's containerType parameter.
            if (TextUtils.isEmpty(containerType)) {
                // data中没有时从Uri参数读取
                containerType = uri.getQueryParameter("containerType");
            }
            if ("2".equals(containerType)) {
                try {
                    // 底部弹层
                    BmMrnBottomSheetDialog.showInActivity(uri);
                    jumpCallback.onSuccess(uri.toString());
                } catch (Exception e) {
                    // A bottom-sheet failure is reported as 400 with the exception message and the
                    // handler returns; it does not fall back to an activity launch.
                    jumpCallback.onError("popBottomDialog fail! " + e.getMessage(), 400);
                    Logger2.warn("BmMrnRouterHandler", "popBottomDialog fail!:" + Log.getStackTraceString(e));
                }
                return;
            } else if ("4".equals(containerType)) {
                // 透明容器
                BmMrnTransparentContainer.show(uri, jumpCallback);
                return;
            }

            // 具体的Intent实现
            Intent intent;
            if ("3".equals(containerType)) {
                // The browser intent receives the whole data map as well as the uri.
                intent = BmMrnBrowserActivity.buildIntent(context, uri, protocolDataBean.getData());
            } else if ("1".equals(containerType)) {
                intent = new Intent();
                intent.setClass(context, BmMrnDialogActivity.class);
                intent.setData(uri);
            } else {
                // 普通容器通过隐式Intent在本应用内打开
                intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
            }

            // 读取requestCode，非0时以startActivityForResult打开
            int requestCode = 0;
            if (protocolDataBean.getData().containsKey("targetRequestCode")) {
                // The data value is tried first; if it yields 0 the query parameter is used, so
                // data "0" with query 7 gives 7.
                requestCode = SafeParser.parseInt(protocolDataBean.getData().get("targetRequestCode"));
            }
            if (requestCode == 0) {
                requestCode = SafeParser.parseInt(uri.getQueryParameter("targetRequestCode"));
            }
            if (requestCode != 0) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                    jumpCallback.onSuccess(url);
                } else {
                    // A non-zero request code needs an Activity; otherwise error 600 is reported
                    // and nothing starts.
                    jumpCallback.onError("context不支持startActivityForResult", 600);
                }
            } else {
                if (!(context instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                jumpCallback.onSuccess(url);
            }
        } catch (Exception exc) {
            Logger2.error("BmMrnRouterHandler", "通过路由打开MRN容器失败，e=" + exc + "， data=" + protocolDataBean);
            // Any launch failure, such as no matching activity, is reported as 400 with the
            // exception message.
            jumpCallback.onError(exc.getMessage(), 400);
        }
    }

    private Context getActivityContext(Context context) {
        Object[] argValues = new Object[] {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 7006227)) {
            return (Context) PatchProxy.accessDispatch(argValues, this, redirect, 7006227);
        }
        if (context instanceof Activity) {
            return context;
        }
        // Lookup through the helper; it may return null when no activity is current.
        Activity activity = CsiInfoHelper.getCurActivity();
        if (activity != null) {
            return activity;
        }
        return context;
    }

    /**
     * 尝试用标准化容器来拦截url并打开界面
     *
     * @param context          上下文
     * @param url              页面的打开地址
     * @param protocolDataBean 协议参数集
     * @param jumpCallback     回调
     * @return 已通过标准化容器打开返回true，否则返回false
     */
    private boolean tryOpenStandardContainer(Context context, String url, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] argValues = new Object[] {context, url, protocolDataBean, jumpCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(argValues, this, redirect, 11413841)) {
            return ((Boolean) PatchProxy.accessDispatch(argValues, this, redirect, 11413841)).booleanValue();
        }
        try {
            // 始终补齐Activity
            context = getActivityContext(context);
            Uri uri = Uri.parse(url);
            String mrnBiz = uri.getQueryParameter("mrn_biz");
            String mrnEntry = uri.getQueryParameter("mrn_entry");
            uri.getQueryParameter("mrn_component");
            // Missing parameters become "null", e.g. rn_null_null, which is not in the set, so
            // such urls return false.
            String containerPage = "rn_" + mrnBiz + "_" + mrnEntry;

            // 白名单为空或者在白名单中，才继续拦截
            if (standardContainerPages != null && !standardContainerPages.contains(containerPage)) {
                // Any page outside the set returns false, leaving handle() to route it normally.
                return false;
            }

            // 读取容器类型
            String containerType = protocolDataBean.getData().get("containerType");
            if (TextUtils.isEmpty(containerType)) {
                containerType = uri.getQueryParameter("containerType");
            }
            // Legacy flags are checked in order and later ones override earlier ones: is_dialog=1
            // with screen_height=600 ends as 2.
            if (TextUtils.isEmpty(containerType)) {
                // 未指定容器类型时，兼容旧的参数写法
                String isDialog = uri.getQueryParameter("is_dialog");
                if ("1".equals(isDialog)) {
                    containerType = "1";
                    Logger2.debug("BmMrnRouterHandler", "兼容is_dialog");
                }

                String bottomSheetDialog = uri.getQueryParameter("bottom_sheet_dialog");
                if ("1".equals(bottomSheetDialog)) {
                    containerType = "2";
                    Logger2.debug("BmMrnRouterHandler", "兼容bottom_sheet_dialog");
                }
                String screenHeight = uri.getQueryParameter("screen_height");
                if (!TextUtils.isEmpty(screenHeight)) {
                    containerType = "2";
                    Logger2.debug("BmMrnRouterHandler", "兼容screen_height, 使用底部滑动弹窗容器");
                }
            }
            // 经过所有兼容后，转化为MRN标准化容器参数
            if ("1".equals(containerType) || "2".equals(containerType) || "3".equals(containerType) || "4".equals(containerType)) {
                Uri.Builder copyUri = uri.buildUpon();
                copyUri.appendQueryParameter("mrn_transparent", "1");
                if ("4".equals(containerType)) {
                    copyUri.appendQueryParameter("mrn_touchThrough", "1");
                }
                copyUri.appendQueryParameter("containerType", containerType);
                uri = copyUri.build();
            }

            // Same precedence as in handle(): the data value first, then the query parameter when
            // the data value yields 0.
            int requestCode = 0;
            if (protocolDataBean.getData().containsKey("targetRequestCode")) {
                requestCode = SafeParser.parseInt(protocolDataBean.getData().get("targetRequestCode"));
            }
            if (requestCode == 0) {
                requestCode = SafeParser.parseInt(uri.getQueryParameter("targetRequestCode"));
            }

            // 通过标准化容器打开页面
            Intent intent = new Intent(context, MRNStandardActivity.class);
            intent.setData(uri);
            // Without a request code the page is started plainly, adding NEW_TASK when there is no
            // Activity to start from.
            if (requestCode == 0) {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                jumpCallback.onSuccess(String.valueOf(uri));
                Logger2.debug("BmMrnRouterHandler", "拦截并跳转至MRN标准容器。containerType=" + containerType + "，url=" + uri);
                return true;
            }

            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
                jumpCallback.onSuccess(String.valueOf(uri));
                Logger2.debug("BmMrnRouterHandler", "拦截并跳转至MRN标准容器。containerType=" + containerType + "，url=" + uri);
                return true;
            }

            jumpCallback.onError("context不支持startActivityForResult", 600);
            // Returns true even after reporting error 600, so handle() does not try to open the
            // page a second way.
            return true;
        } catch (Exception ignore) {
            // Any exception, for example from startActivity, makes the method return false so
            // handle() retries with its own routing.
            Logger2.debug("BmMrnRouterHandler", (Object) ignore);
        }
        return false;
    }
}
