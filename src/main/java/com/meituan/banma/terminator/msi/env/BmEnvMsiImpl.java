/*
 * Serves the MSI API getBMEnvConstants by building one BMEnvApiResponse on each call. App fields
 * come from AppConstants and OS fields from Build.VERSION. Environment type and both base URLs are
 * first read from DataBoardCore, and the online configuration is used only as the default when no
 * stored value exists. The set key is derived from the stored user id, and the CSI temp and store
 * directories come from CsiServiceHelper.
 */
package com.meituan.banma.terminator.msi.env;

import android.os.Build;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.setKey.SetKeyUtil;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.config.bean.Configuration;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmEnvMsiImpl implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getBMEnvConstants", response = BMEnvApiResponse.class, scope = "banma")
    public void msiGetBMEnvConstants(MsiContext msiContext) {
        Object[] args = {msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6911235)) {
            PatchProxy.accessDispatch(args, this, redirect, 6911235);
        } else {
            // The response is built and delivered synchronously, and this path has no error
            // callback.
            msiContext.onSuccess(buildEnvResponse());
        }
    }

    private BMEnvApiResponse buildEnvResponse() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10893792)) {
            return (BMEnvApiResponse) PatchProxy.accessDispatch(args, this, redirect, 10893792);
        }
        BMEnvApiResponse bMEnvApiResponse = new BMEnvApiResponse();
        bMEnvApiResponse.setKey = getSetKey();
        bMEnvApiResponse.appVersion = AppConstants.version;
        bMEnvApiResponse.appVersionCode = String.valueOf(AppConstants.versionCode);
        bMEnvApiResponse.uuid = AppConstants.getUuid();
        bMEnvApiResponse.osVersion = Build.VERSION.RELEASE;
        // A stored last_select_env wins. getEnvType() supplies the default and is evaluated on
        // every call, even when a stored value exists.
        bMEnvApiResponse.envType = DataBoardCore.getInstance().getInt("last_select_env", getEnvType());
        bMEnvApiResponse.baseUrl = DataBoardCore.getInstance().getString("BASE_URL", getBaseUrl());
        // The H5 URL shares the same fallback as the API base URL, so with nothing stored both
        // fields carry the online configuration's url.
        bMEnvApiResponse.h5BaseUrl = DataBoardCore.getInstance().getString("H5_BASE_URL", getBaseUrl());
        // true selects the temporary directory prefix and false the persistent one.
        bMEnvApiResponse.csiTmpDir = CsiServiceHelper.getFilePathPrefix(true);
        bMEnvApiResponse.csiStoreDir = CsiServiceHelper.getFilePathPrefix(false);
        bMEnvApiResponse.osVersionCode = Build.VERSION.SDK_INT;
        return bMEnvApiResponse;
    }

    private String getSetKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12240722)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12240722);
        }
        // The empty string is used both as the default user id for the lookup and as the result
        // when SetKeyUtil throws. The exception is logged, not rethrown.
        String setKey = "";
        try {
            setKey = SetKeyUtil.getSetKey(DataBoardCore.getInstance().getString("user_id", setKey));
        } catch (Exception e) {
            Logger2.error("BmEnvImpl", e);
        }
        return setKey;
    }

    private String getBaseUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7312245)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7312245);
        }
        Configuration onlineConfiguration = ConfigManager2.getInstance().getOnlineConfiguration();
        // With no online configuration the fallback URL is an empty string.
        if (onlineConfiguration == null) {
            return "";
        }
        return onlineConfiguration.url;
    }

    private int getEnvType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5858386)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 5858386)).intValue();
        }
        Configuration onlineConfiguration = ConfigManager2.getInstance().getOnlineConfiguration();
        if (onlineConfiguration == null) {
            // A missing configuration maps to 0, the same value that prod and unknown channels
            // produce below.
            return 0;
        }
        String channel = onlineConfiguration.channel;
        // 65535 means "no channel matched". Each branch compares the hash first and then uses
        // equals, so a different string with a colliding hash still falls through to the sentinel.
        char channelIndex = 65535;
        int hashCode = channel.hashCode();
        if (hashCode != 3681) {
            if (hashCode != 99349) {
                if (hashCode != 3449687) {
                    if (hashCode == 3556498 && channel.equals("test")) {
                        channelIndex = 1;
                    }
                } else if (channel.equals("prod")) {
                    channelIndex = 3;
                }
            } else if (channel.equals("dev")) {
                channelIndex = 0;
            }
        } else if (channel.equals("st")) {
            channelIndex = 2;
        }
        // Final mapping: dev→5, test→1, st→3, prod→0, anything else→0. For example, "st" has hash
        // 3681 and matches equals, so the index is 2 and the method returns 3.
        if (channelIndex != 0) {
            return channelIndex != 1 ? channelIndex != 2 ? 0 : 3 : 1;
        }
        return 5;
    }
}
