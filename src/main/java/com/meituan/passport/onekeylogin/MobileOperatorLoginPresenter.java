/*
 * Runs one-key login in two stages. triggerLogin asks OneKeyLoginFactory for an operator token. On
 * success, loginWithMeituan picks an UmcService by operator type ("0", "1" or "2") and sends it
 * the token, the appId and operatorName. A failure at either stage shows an error and is tracked
 * and reported. View updates go through pairs: a private postX method checks that a view is
 * attached and posts a small Runnable, whose run calls the matching static method that touches the
 * view. The steps share the fragment, which detachView clears, and the context and operatorName
 * set in the constructor.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.clickaction.RequestParam;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.MobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.TelecomMonitor;
import com.meituan.passport.onekeylogin.callback.OneKeyLoginSuccessCallback;
import com.meituan.passport.onekeylogin.model.OneKeyLoginRequest;
import com.meituan.passport.onekeylogin.service.ChinaMobileLoginService;
import com.meituan.passport.onekeylogin.service.ChinaTelecomLoginService;
import com.meituan.passport.onekeylogin.service.ChinaUnicomLoginService;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.UmcService;
import com.meituan.passport.utils.ApiErrorHandler;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.TrackingUtils;
import com.meituan.passport.utils.PassportLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * 描述:一键登录
 */
public class MobileOperatorLoginPresenter extends BasePresenter<OneKeyLoginContract.View> implements OneKeyLoginContract.Presenter {

    /**
     * Each method of this class, the constructor included, first asks PatchProxy about its own
     * numeric id. If PatchProxy.isSupport reports true, the call goes to accessDispatch and the
     * rest of the body is skipped. For the constructor, that leaves fragment, context and
     * operatorName unset.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * detachView sets this to null. The error callback in loginWithMeituan reads this field when
     * an error arrives, so its null-checked steps (ApiErrorHandler and LoginReporter) are skipped
     * after detach.
     */
    public Fragment fragment;
    public Context context;
    /**
     * prepareLogin writes operatorType, but triggerLogin works from its own local value read from
     * PassportPlugins. operatorName is read once, in the constructor, and later sent as the
     * request sign.
     */
    public String operatorType, operatorName;

    public MobileOperatorLoginPresenter(Fragment fragment, OneKeyLoginContract.View view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{fragment, view}, this, changeQuickRedirect,
                135798)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, this, changeQuickRedirect,
                    135798);
            return;
        }

        this.fragment = fragment;
        // The context comes from ContextSingleton rather than from the fragment. detachView does
        // not clear it, so the string lookups in the report methods still have a context after
        // detach.
        this.context = ContextSingleton.getContext();
        // With no operator info, operatorName stays null and still goes to RequestParam.encode as
        // the sign.
        if (PassportPlugins.getInstance().getOperatorInfo() != null) {
            operatorName = PassportPlugins.getInstance().getOperatorInfo().getName();
        }
    }

    @Override
    public void prepareLogin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                1362815)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    1362815);
            return;
        }

        // The value is stored in the field, and the same value is passed on as the message to
        // show.
        operatorType = OneKeyLoginSdk.INSTANCE.getOperatorType();
        postShowMessage(operatorType);
    }

    private void postShowMessage(final String operatorType) {
        if (PatchProxy.isSupport(new Object[]{operatorType}, this, changeQuickRedirect,
                15465710)) {
            PatchProxy.accessDispatch(new Object[]{operatorType}, this, changeQuickRedirect,
                    15465710);
            return;
        }
        // Work is posted only while a view is attached. The runnable's target method calls
        // getView() again when it runs, without a second check.
        if (getView() != null) {
            post(ShowMessageRunnable.create(this, operatorType));
        }
    }

    /**
     * Called from ShowMessageRunnable.run. It needs a view attached at run time, but
     * postShowMessage checked for one only at post time.
     */
    public static void showMessageOnView(@NonNull MobileOperatorLoginPresenter presenter, @Nullable String operatorType) {
        if (PatchProxy.isSupport(new Object[]{presenter, operatorType}, null, changeQuickRedirect,
                2236732)) {
            PatchProxy.accessDispatch(new Object[]{presenter, operatorType}, null, changeQuickRedirect,
                    2236732);
            return;
        }
        presenter.getView().showMessage(operatorType);
    }

    @Override
    public void triggerLogin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                7341900)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    7341900);
            return;
        }

        final OneKeyLoginFactory oneKeyLoginFactory = OneKeyLoginFactory.getInstance(context);
        String currentOperator = null;
        // When PassportPlugins has no operator info, operatorType stays null. Then no operator
        // branch below matches: no SkyeyeMonitor module is logged, and loginWithMeituan returns
        // without sending a request.
        if (PassportPlugins.getInstance().getOperatorInfo() != null) {
            currentOperator = PassportPlugins.getInstance().getOperatorInfo().getType();
            PassportLogger.log("MobileOperatorLoginPresenter.triggerLogin", "currentOperator is: ", currentOperator);
        }
        // The dismiss is posted before the factory login is started, so it is queued ahead of any
        // hide or error posted by the callbacks.
        postDismissLoading();
        // A final copy, so the anonymous callback can read it.
        final String operatorType = currentOperator;
        oneKeyLoginFactory.login(new OneKeyLoginFactory.Callback() {


            // The weak reference does not keep the fragment alive while the token request runs.
            // The reports skip tracking if the fragment has been collected.
            WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);
            // The start time is taken when the callback is created, just before login begins. The
            // "time" value is the elapsed time, e.g. created at 1000 ms and finished at 3500 ms
            // gives 2500.
            long startTime = System.currentTimeMillis();
            /**
             * 操作成功
             */
            @Override
            public void onSuccess(OneKeyLoginFactory.Result resultInfo) {
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onSuccess[" + resultInfo + "]");
                }
                PassportLogger.log("MobileOperatorLoginPresenter.triggerLogin", "operator login succeed", resultInfo.toString());
                // Loading is hidden first, then the token is exchanged through loginWithMeituan,
                // which hands the second-stage outcome to its own callbacks.
                postHideLoading();
                loginWithMeituan(resultInfo.token, resultInfo.appId, operatorType);

                // Success is logged on the SkyeyeMonitor module that matches the operator type.
                // Any other type logs nothing here.
                if (TextUtils.equals(operatorType, "0")) {
                    ((ChinaTelecomLoginModule) SkyeyeMonitor.getInstance().getModule("chinatelecom_login")).logLoginSuccess(null);
                } else if (TextUtils.equals(operatorType, "1")) {
                    ((ChinaMobileLoginModule) SkyeyeMonitor.getInstance().getModule("chinamobile_login")).logLoginSuccess(null);
                } else if (TextUtils.equals(operatorType, "2")) {
                    ((ChinaUnicomLoginModule) SkyeyeMonitor.getInstance().getModule("chinaunicom_login")).logLoginSuccess(null);
                }
                reportSuccess();
            }

            private void reportSuccess() {
                Map<String, Object> params = new HashMap<>();
                // The "result" key is 1 here and 0 in reportFail. Both send the same event and
                // page ids, so only result and status tell the two apart.
                params.put("time", System.currentTimeMillis() - startTime);
                params.put("result", 1);
                params.put("status", context.getResources().getString(R.string.passport_return_success));
                params.put("operator_type", operatorType);
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    TrackingUtils.track(fragment, "b_0d3ud55g", "c_lfb1eao8", params);
                }
            }

            /**
             * 操作失败
             */
            @Override
            public void onFail(int code, String errorMessage) {
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onFail[code:" + code + ":errorMsg:" + errorMessage + "]");
                }
                PassportLogger.log("MobileOperatorLoginPresenter.triggerLogin", "operator login fail", "code is: " + code + ", msg is: " + errorMessage);
                postHideLoadingFail();
                // This reads the presenter's field, not fragmentRef, so it gets null once
                // detachView has run.
                TrackingUtils.track(MobileOperatorLoginPresenter.this.fragment, "b_w6b4hfry", "c_gdkxlx2v");
                // Code 102101 shows the fixed string passport_tips_io_error. Every other code
                // shows the operator's own message together with its code.
                if (code == 102101) {
                    postShowErrorCode(R.string.passport_tips_io_error);
                } else {
                    postShowErrorMessage(errorMessage, code);
                }
                // Two reports are sent per failure: one without the code and one with it. Both
                // name the operator that getOperator returns for operatorType.
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    LoginReporter.getInstance().report(fragment.getActivity(), oneKeyLoginFactory.getOperator(operatorType), "login");
                    LoginReporter.getInstance().report(fragment.getActivity(), code, oneKeyLoginFactory.getOperator(operatorType), "login");
                }
                // Token failures are logged with code and message on the monitor module that
                // matches the type, as on success.
                if (TextUtils.equals(operatorType, "0")) {
                    ((ChinaTelecomLoginModule) SkyeyeMonitor.getInstance().getModule("chinatelecom_login")).logGetTokenFailed(code, errorMessage);
                } else if (TextUtils.equals(operatorType, "1")) {
                    ((ChinaMobileLoginModule) SkyeyeMonitor.getInstance().getModule("chinamobile_login")).logGetTokenFailed(code, errorMessage);
                } else if (TextUtils.equals(operatorType, "2")) {
                    ((ChinaUnicomLoginModule) SkyeyeMonitor.getInstance().getModule("chinaunicom_login")).logGetTokenFailed(code, errorMessage);
                }
                reportFail();
            }

            private void reportFail() {
                Map<String, Object> params = new HashMap<>();
                params.put("time", System.currentTimeMillis() - startTime);
                params.put("result", 0);
                params.put("status", context.getResources().getString(R.string.passport_return_fail));
                params.put("operator_type", operatorType);
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    TrackingUtils.track(fragment, "b_0d3ud55g", "c_lfb1eao8", params);
                }
            }
        });
    }

    /**
     * The second stage: it exchanges the operator token for a login through an UmcService. Its
     * success and error callbacks are the only places where the result of this stage is handled.
     */
    private void loginWithMeituan(String token, String appId, String operatorType) {
        if (PatchProxy.isSupport(new Object[]{token, appId, operatorType}, this, changeQuickRedirect,
                14198131)) {
            PatchProxy.accessDispatch(new Object[]{token, appId, operatorType}, this, changeQuickRedirect,
                    14198131);
            return;
        }
        UmcService<OneKeyLoginRequest, User> umcService;

        // "1" selects ChinaMobileLoginService, "0" selects ChinaTelecomLoginService and "2"
        // selects ChinaUnicomLoginService. Anything else, null included, gives no service.
        if (TextUtils.equals(operatorType, "1")) {
            umcService = new ChinaMobileLoginService();
        } else if (TextUtils.equals(operatorType, "0")) {
            umcService = new ChinaTelecomLoginService();
        } else if (TextUtils.equals(operatorType, "2")) {
            umcService = new ChinaUnicomLoginService();
        } else {
            umcService = null;
        }
        // With no service, only a log line is written. No error is shown, and the loading state
        // has already been hidden by onSuccess.
        if (umcService == null) {
            PassportLogger.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "umcService is null", "");
            return;
        }

        // Each field passes through RequestParam.encode before it is sent. The sign is
        // operatorName from the constructor, not a value from this call.
        OneKeyLoginRequest request = new OneKeyLoginRequest();
        request.token = RequestParam.encode(token);
        request.appId = RequestParam.encode(appId);
        request.sign = RequestParam.encode(operatorName);

        umcService.setRequest(request);
        umcService.setFragment(fragment);
        // Every setter must run before execute, because the service is configured entirely through
        // them.
        umcService.setSuccessCallback(new OneKeyLoginSuccessCallback(fragment, OneKeyLoginFactory.getInstance(context).getOperator(operatorType)));
        umcService.setErrorCallback(new ApiErrorCallback() {
            @Override
            public boolean onError(ApiException e, boolean isConverted) {
                // Code 2 is only tracked: no message is shown and no monitor module is logged. It
                // still reaches the LoginReporter block below. With an attached fragment, code 2
                // (below 401 and not excluded) gives both report and reportError.
                if (e != null && e.code == 2) {
                    TrackingUtils.track(fragment, "b_w6b4hfry", "c_gdkxlx2v");
                } else if (e != null) {
                    if (DebugConfig.isDebug()) {
                        System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLoginWithMeituan:failed" + e);
                    }
                    // Code 101235 shows no message, but ApiErrorHandler still handles it below.
                    if (e.code != 101235) {
                        postShowErrorMessage(e.getMessage(), e.code);
                    }
                    // The fragment field is read at error time, so after detachView this handler
                    // is skipped.
                    if (fragment != null) {
                        ApiErrorHandler.getInstance().handle(fragment.getActivity(), e.code);
                    }

                    // Codes 401 to 405 inclusive are kept out of the monitor modules. For example,
                    // 403 is skipped, while 400 and 406 are logged.
                    if (e.code < 401 || e.code > 405) {
                        if (TextUtils.equals(operatorType, "0")) {
                            ((TelecomMonitor) SkyeyeMonitor.getInstance().getModule("chinatelecom_meituan_login")).logMeituanLoginOther(e);
                        } else if (TextUtils.equals(operatorType, "1")) {
                            ((MobileMonitor) SkyeyeMonitor.getInstance().getModule("chinamobile_meituan_login")).logMeituanLoginOther(e);
                        } else if (TextUtils.equals(operatorType, "2")) {
                            ((ChinaUnicomMeituanLoginModule) SkyeyeMonitor.getInstance().getModule("chinaunicom_meituan_login")).logMeituanLoginOther(e);
                        }
                    }
                }
                if (e != null && fragment != null) {
                    // The same 401–405 range is excluded from report.
                    if (e.code < 401 || e.code > 405) {
                        LoginReporter.getInstance().report(fragment.getActivity(), e.code, OneKeyLoginFactory.getInstance(context).getOperator(operatorType), "-999");
                    }
                    // reportError skips the 401–405 range and also 121048, 101157 and 101159. For
                    // example, 121048 gets report but not reportError.
                    if ((e.code < 401 || e.code > 405) && e.code != 121048 && e.code != 101157
                            && e.code != 101159) {
                        LoginReporter.getInstance().reportError(fragment.getActivity(), OneKeyLoginFactory.getInstance(context).getOperator(operatorType), "-999", e.code);
                    }
                }
                PassportLogger.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "login failed", e != null ? e.toString() : "");
                // It returns false on every path, including when e is null, where only the log
                // line runs.
                return false;
            }
        });

        // execute comes last, after the request and the callbacks are in place.
        umcService.execute();
    }

    private void postShowErrorCode(@StringRes final int errorMessageResId) {
        if (PatchProxy.isSupport(new Object[]{errorMessageResId}, this, changeQuickRedirect,
                8668810)) {
            PatchProxy.accessDispatch(new Object[]{errorMessageResId}, this, changeQuickRedirect,
                    8668810);
            return;
        }
        // The resource id is posted, not a resolved string. The view decides how to show it.
        if (getView() != null) {
            post(ShowErrorCodeRunnable.create(this, errorMessageResId));
        }
    }

    public static void showErrorCodeOnView(@NonNull MobileOperatorLoginPresenter presenter, @StringRes int errorMessageResId) {
        if (PatchProxy.isSupport(new Object[]{presenter, errorMessageResId}, null, changeQuickRedirect,
                3003497)) {
            PatchProxy.accessDispatch(new Object[]{presenter, errorMessageResId}, null, changeQuickRedirect,
                    3003497);
            return;
        }
        // Called from ShowErrorCodeRunnable.run. It needs a view attached when it runs.
        presenter.getView().showErrorCode(errorMessageResId);
    }

    private void postShowErrorMessage(final String errorMessage, final int code) {
        if (PatchProxy.isSupport(new Object[]{errorMessage, code}, this, changeQuickRedirect,
                4950621)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage, code}, this, changeQuickRedirect,
                    4950621);
            return;
        }
        if (getView() != null) {
            post(ShowErrorMessageRunnable.create(this, errorMessage, code));
        }
    }

    public static void showErrorMessageOnView(@NonNull MobileOperatorLoginPresenter presenter, @Nullable String errorMessage, int code) {
        if (PatchProxy.isSupport(new Object[]{presenter, errorMessage, new Integer(code)}, null, changeQuickRedirect,
                12796476)) {
            PatchProxy.accessDispatch(new Object[]{presenter, errorMessage, new Integer(code)}, null, changeQuickRedirect,
                    12796476);
            return;
        }
        // Called from ShowErrorMessageRunnable.run. The message may be null; the code is passed
        // through unchanged.
        presenter.getView().showErrorMessage(errorMessage, code);
    }

    private void postDismissLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                8181717)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    8181717);
            return;
        }
        if (getView() != null) {
            post(DismissLoadingRunnable.create(this));
        }
    }

    public static void dismissLoadingOnView(@NonNull MobileOperatorLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect,
                6556664)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect,
                    6556664);
            return;
        }
        // Called from DismissLoadingRunnable.run, after postDismissLoading has queued it at the
        // start of triggerLogin.
        presenter.getView().dismissLoading();
    }

    private void postHideLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                8990579)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    8990579);
            return;
        }
        if (getView() != null) {
            post(HideLoadingRunnable.create(this));
        }
    }

    public static void hideLoadingOnView(@NonNull MobileOperatorLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect,
                3517506)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect,
                    3517506);
            return;
        }
        // Called from HideLoadingRunnable.run on the success path.
        presenter.getView().hideLoading();
    }

    private void postHideLoadingFail() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                8128579)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    8128579);
            return;
        }
        if (getView() != null) {
            // Unlike the other post methods, this one queues through postOnUi.
            postOnUi(HideLoadingFailRunnable.create(this));
        }
    }

    public static void hideLoadingFail(@NonNull MobileOperatorLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect,
                11479850)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect,
                    11479850);
            return;
        }
        // It makes the same view call as hideLoadingOnView. The failure path differs only in being
        // queued through postOnUi.
        presenter.getView().hideLoading();
    }

    @Override
    public void detachView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                12981833)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    12981833);
            return;
        }
        // The base class detaches the view first. Then the fragment is cleared, so later callbacks
        // that read the field see null. context and operatorName are kept.
        super.detachView();
        fragment = null;
    }
}
