/*
 * Stores the rider's session and profile for the setUserInfo call, then starts follow-up work.
 * User id and token come from the passport UserCenter, not from params; the other values come from
 * params, with a few kept only when non-empty. After all AppStore writes it runs IM init,
 * ComponentHolder completion and a config fetch, answers success, and then shares rider info and
 * launches the Matrix fetch.
 */
package com.meituan.banma.terminator.mmp.api;

import android.text.TextUtils;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.component.ComponentHolder;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.init.ImInitializer;
import com.meituan.banma.terminator.matrix.MatrixIotManager;
import com.meituan.banma.terminator.mmp.bean.RiderInfo;
import com.meituan.banma.terminator.mmp.bean.UserInfoParams;
import com.meituan.banma.terminator.sceneconfig.AppConfigModel;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.msi.e;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

public class SetUserInfoApi extends ApiFunction<UserInfoParams, Empty> {
    @Override
    public void a(String s, UserInfoParams params, IApiCallback iApiCallback) {
        LogUtils2.logObject("SetUserInfoApi", "SetUserInfoApi, params: " + params);
        if (!isInnerApp()) {
            iApiCallback.onFail(null);
            return;
        }
        // The user id is turned into its string form by concatenation, so 123 becomes "123".
        AppStore.setUserId("" + UserCenter.getInstance(MainApplication.instance).getUserId());
        AppStore.setUserToken(UserCenter.getInstance(MainApplication.instance).getToken());
        // An empty torchAppVersion leaves the stored version unchanged.
        if (!TextUtils.isEmpty(params.torchAppVersion)) {
            AppStore.setTorchAppVersion(params.torchAppVersion);
        }
        AppStore.setUserOrgCityId(params.cityId);
        // Avatar order: the params URL first, then the passport user's avatarurl, and otherwise
        // the stored URL is left as it is.
        if (!TextUtils.isEmpty(params.headPortraitUrl)) {
            AppStore.setUserHeadPortraitUrl(params.headPortraitUrl);
        } else {
            User user = UserCenter.getInstance(MainApplication.instance).getUser();
            if (user != null && !TextUtils.isEmpty(user.avatarurl)) {
                AppStore.setUserHeadPortraitUrl(user.avatarurl);
            }
        }
        // These four are written with no check, so whatever params holds, even an empty value,
        // replaces the stored one.
        AppStore.setImSwitch(params.imSwitch);
        AppStore.setBmUserId(params.bmUserId);
        AppStore.setRiderPhone(params.riderPhone);
        AppStore.setRiderName(params.riderName);
        e.a("BMPIMSwitchKey", String.valueOf(params.imSwitch), 1);
        e.a("BMPHostUserCityIdKey", String.valueOf(params.cityId), 1);

        ImInitializer.getInstance().init();
        ComponentHolder.getInstance().onComplete();

        AppConfigModel.getInstance().fetchConfig(0L);
        // Success is sent before the rider info share and the Matrix fetch, so the caller already
        // has its answer when they run; putShared errors are only logged.
        iApiCallback.onSuccess(null);
        try {
            com.meituan.banma.mrn.component.utils.SharedDataUtils.putShared("KEY_RIDER_INFO", JsonUtils.toJson(new RiderInfo(params.riderName, params.bmUserId)));
        } catch (Exception ex) {
            LogUtils2.logObject("SetUserInfoApi", ex);
        }
        MatrixIotManager.getInstance().launchFetchCmd();

    }
}
