/*
 * Implements the IApi service interface by forwarding each query to a local source: user ids, user
 * token and push token come from AppStore, the current page from MrnPageInfoModel, and the icon
 * from this module's resources. Queries with no local source go through
 * CommonUtils.logNotImplemented. The asynchronous ones report straight to the callback's onFailure
 * with CsiErrorCode.NOT_IMPLEMENTED. Every method except getAppId first asks PatchProxy whether a
 * redirect is registered on changeQuickRedirect, and if so returns the redirect's result instead
 * of running the body. The class keeps no state of its own.
 */
package com.meituan.banma.terminator.csi;

import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.base.CsiErrorCode;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.csi.service.basic.IApi;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.mrn.component.ui.MrnPageInfoModel;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ApiImpl implements IApi {
    /**
     * Shared by every guarded method in this class. PatchProxy.isSupport checks it together with
     * the call's argument array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getUserName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1728354)) {
            // The redirected result is cast to String, so a redirect that yields another type
            // throws ClassCastException here.
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1728354);
        }
        // The name is whatever CommonUtils.logNotImplemented returns when given an empty string.
        return CommonUtils.logNotImplemented("");
    }

    @Override
    public String getUserMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3240075)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3240075);
        }
        return CommonUtils.logNotImplemented("");
    }

    @Override
    public String getBmId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3523892)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3523892);
        }
        // Comes from AppStore.getBmUserId, a different accessor from the getUserId that getMtId
        // uses.
        return AppStore.getBmUserId();
    }

    @Override
    public String getMtId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15770066)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15770066);
        }
        return AppStore.getUserId();
    }

    @Override
    public String getMtToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11263845)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11263845);
        }
        // Read from AppStore on every call, since this class stores nothing.
        return AppStore.getUserToken();
    }

    @Override
    public String getPushToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5629168)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5629168);
        }
        return AppStore.getPushToken();
    }

    @Override
    public Class<?> getMainActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 338860)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 338860);
        }
        // Callers get whatever logNotImplemented returns for a null argument.
        return CommonUtils.logNotImplemented(null);
    }

    @Override
    public Class<?> getWaybillDetailActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8738258)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8738258);
        }
        return CommonUtils.logNotImplemented(null);
    }

    @Override
    public void requestOnceLocation(String sceneToken, int highAccuracyExpireTime, ResponseCallback<CsiLocation> responseCallback) {
        // The int is boxed because PatchProxy works only with an Object array of arguments.
        Object[] objArr = {sceneToken, new Integer(highAccuracyExpireTime), responseCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11590834)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11590834);
        } else {
            // responseCallback must not be null, because onFailure is called on it directly on the
            // calling thread before this method returns.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16681157)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16681157);
        }
        return AppInfo2.getChannel();
    }

    @Override
    public String getStationId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7869142)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7869142);
        }
        return CommonUtils.logNotImplemented("");
    }

    @Override
    public int isVoiceSwitchOpen(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11608427)) {
            // The redirected result is unboxed with intValue, so a redirect must yield an Integer.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11608427)).intValue();
        }
        // The literal 0 is boxed to Integer for logNotImplemented, and the result is unboxed back
        // to int.
        return CommonUtils.logNotImplemented(0).intValue();
    }

    @Override
    public void updateVoiceSwitch(String key, Object value, ResponseCallback<String> responseCallback) {
        Object[] objArr = {key, value, responseCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1608684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1608684);
        } else {
            // As in requestOnceLocation, the callback must be non-null and receives the failure
            // before this method returns. The key and value are not stored anywhere.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void playNavigatorVoice(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 5773255)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 5773255);
        } else {
            // The map is ignored, and the call only reaches logNotImplemented.
            CommonUtils.logNotImplemented(null);
        }
    }

    @Override
    public MrnPageInfoBean getCurMrnPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13060300)) {
            return (MrnPageInfoBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13060300);
        }
        // Delegates to the static MrnPageInfoModel.getCurrentPageBean without keeping any instance
        // of its own.
        return MrnPageInfoModel.getCurrentPageBean();
    }

    @Override
    public int getAppIconResId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15658723)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15658723)).intValue();
        }
        // Android generates resource ids at build time, so this value is meaningful only within
        // the same build.
        return R.mipmap.app_icon;
    }

    @Override
    public int getAppId() {
        // This is the only method here that never consults PatchProxy, so the constant is returned
        // as written.
        return 359;
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14781599)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14781599);
        }
        // Returns an empty string rather than null unless a redirect takes over.
        return "";
    }

    @Override
    public String getCurH5PageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5461461)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5461461);
        }
        // Also an empty string rather than null when no redirect is registered.
        return "";
    }
}
