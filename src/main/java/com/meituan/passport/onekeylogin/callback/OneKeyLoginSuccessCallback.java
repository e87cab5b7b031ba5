/*
 * Finishes a one-key login once a User comes back: it derives a scene label from the user, reports
 * the result through LoginReporter, completes the login through UserLoginHelper, resets
 * ApiErrorHandler for the host, and records a per-operator success metric with SkyeyeMonitor. The
 * two onLoginSuccess overloads run the same steps for a Fragment host or a FragmentActivity host,
 * and both end in reportOperatorLogin with the operator string stored at construction. Every
 * method first asks PatchProxy whether a replacement is registered and, if so, forwards the call
 * to it and skips its own body.
 */
package com.meituan.passport.onekeylogin.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.MobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.TelecomMonitor;
import com.meituan.passport.login.LoginManager;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.ApiErrorHandler;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.UserLoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OneKeyLoginSuccessCallback extends SuccessCallback<User> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Operator key supplied by the caller; it goes into every report and picks the monitor in
     * reportOperatorLogin, where only "china_mobile", "china_tele" and "china_unicom" produce a
     * metric.
     */
    public String operator;
    public OneKeyLoginSuccessCallback(Fragment fragment, String operator) {
        super(fragment);
        Object[] os = {fragment, operator};
        ChangeQuickRedirect changeQuickRedirect = OneKeyLoginSuccessCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2564567)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2564567);
            return;
        }
        // Assigned only after the PatchProxy check, so when the constructor is forwarded this
        // field stays null unless the replacement sets it.
        this.operator = operator;
    }

    @Override
    public void onLoginSuccess(User user, Fragment fragment) {
        Object[] os = {user, fragment};
        ChangeQuickRedirect changeQuickRedirect = OneKeyLoginSuccessCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 203651)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 203651);
            return;
        }
        // A fragment that is not attached to an activity gets no reports and no login completion,
        // because every later step needs fragment.getActivity().
        if (fragment != null && fragment.isAdded()) {
            String scene;
            // Scene label shared by all three reports: a null user gives "-999", newreg == 1 gives
            // "signup" (for example a first-time number), and any other newreg value gives
            // "login".
            if (user == null) {
                scene = "-999";
            } else if (user.newreg == 1) {
                scene = "signup";
            } else {
                scene = "login";
            }
            LoginReporter.getInstance().reportResult(fragment.getActivity(), 1, operator, scene);
            LoginReporter.getInstance().reportLogin(fragment.getActivity(), operator, scene);
            // reportExtraSuccess is inherited from SuccessCallback; only when it is set is the
            // extra success event sent, with the same operator and scene.
            if (reportExtraSuccess) {
                LoginReporter.getInstance().reportSuccess(fragment.getActivity(), operator, scene, 1);
            }
            // The last argument is the inverse of PassportConfig.isCustomFinish(), so completion
            // is asked to do its default handling only when custom finishing is not configured.
            UserLoginHelper.completeLogin(user, fragment.getActivity(), 500, !PassportConfig.isCustomFinish());
            LoginManager.getInstance(ContextSingleton.getInstance()).setLoginType(LoginManager.LoginType.CHINA_MOBILE);
            ApiErrorHandler.getInstance().reset(fragment.getActivity());
            reportOperatorLogin(operator);
        }
    }

    @Override
    public void onLoginSuccess(User user, FragmentActivity activity) {
        Object[] os = {user, activity};
        ChangeQuickRedirect changeQuickRedirect = OneKeyLoginSuccessCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11078447)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11078447);
            return;
        }
        // Mirrors the fragment guard: a null or finishing activity gets nothing reported and no
        // login completion.
        if (activity != null && !activity.isFinishing()) {
            String scene;
            if (user == null) {
                scene = "-999";
            } else if (user.newreg == 1) {
                scene = "signup";
            } else {
                scene = "login";
            }
            LoginReporter.getInstance().reportResult(activity, 1, operator, scene);
            LoginReporter.getInstance().reportLogin(activity, operator, scene);
            if (reportExtraSuccess) {
                LoginReporter.getInstance().reportSuccess(activity, operator, scene, 1);
            }
            UserLoginHelper.completeLogin(user, activity, 500, !PassportConfig.isCustomFinish());
            LoginManager.getInstance(ContextSingleton.getInstance()).setLoginType(LoginManager.LoginType.CHINA_MOBILE);
            ApiErrorHandler.getInstance().reset(activity);
            reportOperatorLogin(operator);
        }
    }

    private void reportOperatorLogin(String operator) {
        Object[] os = {operator};
        ChangeQuickRedirect changeQuickRedirect = OneKeyLoginSuccessCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10031268)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10031268);
            return;
        }
        // A switch on a null String throws NullPointerException, so operator must be non-null
        // here; any other unmatched value falls through and reports nothing.
        switch (operator) {
            case "china_mobile":
                ((MobileMonitor) SkyeyeMonitor.getInstance().getModule("chinamobile_meituan_login")).report((Map) null);
                break;
            case "china_tele":
                ((TelecomMonitor) SkyeyeMonitor.getInstance().getModule("chinatelecom_meituan_login")).report((Map) null);
                break;
            case "china_unicom":
                ((ChinaUnicomMeituanLoginModule) SkyeyeMonitor.getInstance().getModule("chinaunicom_meituan_login")).logMeituanLoginSuccess(null);
                break;
        }
    }
}
