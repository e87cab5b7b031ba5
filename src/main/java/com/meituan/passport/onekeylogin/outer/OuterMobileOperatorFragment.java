/*
 * Runs the one-key phone login page: it settles the operator type, lets
 * MobileOperatorLoginPresenter fetch the number and do the login, and answers the presenter
 * through the LoginView and View callbacks, which show the number, a progress dialog, toasts and
 * error dialogs. The login button reaches the presenter only when the agreement checkbox is
 * ticked. Otherwise the base class's agreement tip is shown, and the AgreementListener built in
 * initListener ticks the box and resumes the operator login or the chosen OAuth login. The other
 * ways in (the SMS code page, WEIXIN, QQ) come from a bottom list or a dialog. initViews relies on
 * the presenter, storage and operatorType that initVariables sets.
 */
package com.meituan.passport.onekeylogin.outer;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.AgreementListener;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.clickaction.RequestParam;
import com.meituan.passport.dialogs.BottomListDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.LoginManager;
import com.meituan.passport.login.LoginPageType;
import com.meituan.passport.login.LoginSwitchManager;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OneKeyLoginContract;
import com.meituan.passport.onekeylogin.OneKeyLoginFactory;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.ImageDownloadPlugin;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.OAuthUtils;
import com.meituan.passport.utils.PassportLogger;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.OuterMopImageView;
import com.sankuai.meituan.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * 手机号码登录页面
 */
public class OuterMobileOperatorFragment extends BasePassportFragment
        implements View.OnClickListener, BottomListDialogFragment.ItemProvider, OneKeyLoginContract.LoginView,
        OneKeyLoginContract.View {

    public AppCompatTextView loginButton;
    public AppCompatTextView chinaMobileService;
    public AppCompatCheckBox checkBox;
    /**
     * Starts as "" rather than null, so the TextUtils comparisons in initViews simply match
     * nothing until a type is known; a saved state without the key can still set it to null.
     */
    public String operatorType = "";
    /**
     * Set only by showPhoneNumber with a non-empty value, and written to the saved state so a
     * recreated page can show it again.
     */
    public String phoneNumber;
    public TextView termAgreeView;
    public TextView phoneNumberView;
    public OneKeyLoginContract.Presenter presenter;

    /**
     * Backing store for the agreement checkbox, under the key "passport_operator_checkbox", so the
     * ticked state lasts across visits.
     */
    public CIPStorageCenter storage;
    public OneKeyLoginFactory factory;
    public AppCompatImageView guideGifView;
    public OuterMopImageView imageView;
    /**
     * Created only when the guide drawable arrives in loadGuideGif's callback; onDestroy dismisses
     * it if it exists.
     */
    public PopupWindow popupWindow;

    public TextView changeNumberView;

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // The page passes itself as both the login view and the plain view, so every presenter
        // callback lands in this class.
        presenter = new MobileOperatorLoginPresenter(this, this);
        // After recreation the saved values win and the operator plugin is not asked again; on a
        // fresh start with no operator plugin, operatorType stays "".
        if (savedInstanceState != null) {
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            if (PassportPlugins.getInstance().getOperatorPlugin() != null) {
                operatorType = PassportPlugins.getInstance().getOperatorPlugin().getOperatorType();
            }
        }
        PassportLogger.log("OuterMobileOperatorFragment.initVaribles",
                savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null",
                "operatorType is : " + operatorType);
        // The same named store is read and written by the checkbox wiring in initViews.
        storage =
                CIPStorageCenter.instance(getContext(), "homepage_passport", 2);
        factory = OneKeyLoginFactory.getInstance(ContextSingleton.getInstance());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passport_fragment_operator_outer;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        imageView = (OuterMopImageView) view.findViewById(R.id.image);
        loginButton = (AppCompatTextView) view.findViewById(R.id.login);
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.passport_mobile_operator_checkbox);
        View tipView = view.findViewById(R.id.passport_mobile_operator_tip_view);

        termAgreeView = (TextView) view.findViewById(R.id.passport_mobile_operator_tip_term_agree);

        phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        loginButton.setOnClickListener(this);
        changeNumberView = (TextView) view.findViewById(R.id.change_number);
        changeNumberView.setOnClickListener(this);
        chinaMobileService = (AppCompatTextView) view.findViewById(R.id.passport_chinamobile_service);
        chinaMobileService.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the entry's space in the layout, so the constraints
        // around it do not move.
        if (!LoginSwitchManager.INSTANCE.isLoginTypeEnabled(LoginManager.LoginType.CHINA_MOBILE)) {
            chinaMobileService.setVisibility(View.INVISIBLE);
        }

        guideGifView = (AppCompatImageView) view.findViewById(R.id.guide_gif);

        // Each known type selects its own agreement string; any other value, including "", leaves
        // the text the layout already has.
        if (TextUtils.equals(operatorType, "0")) {
            termAgreeView.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            termAgreeView.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            termAgreeView.setText(R.string.passport_china_unicom_term_agreed);
        }
        termAgreeView.setOnClickListener(termClickListener);

        // Tapping anywhere on the tip row flips the checkbox, which then fires the persisting
        // listener below.
        tipView.setOnClickListener(v -> checkBox.toggle());
        // The stored value is applied before the change listener is attached, so restoring the
        // state does not write it back.
        checkBox.setChecked(storage.getBoolean("passport_operator_checkbox", false));
        checkBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> storage.setBoolean("passport_operator_checkbox", isChecked));

        // Fills the inherited agreementListener field that the agreement tip and term text report
        // to.
        initListener();

        termAgreeView.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.setSpannable(termAgreeView);

        // Asks the presenter to get the login ready; results come back through showPhoneNumber,
        // showMessage and the error callbacks.
        presenter.prepareLogin();

        imageView.initImage();
        loadGuideGif(view);

        // Exact match on the device model string: only that model gets the image height forced to
        // 170dp, converted to pixels.
        if (Build.MODEL.equals("Pixel 2")) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            int newHeight = Utils.dp2px(getContext(), 170.0F);
            params.height = newHeight;
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 is the fallback page type: "" or null makes parseInt throw, so the report goes out
        // with 0, while "2" reports 2.
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            PassportLogger.log("OuterMobileOperatorFragment.onResume", "type is : ", String.valueOf(type));
        } catch (Exception e) {
            PassportLogger.log("OuterMobileOperatorFragment.onResume", "exception", "");
        }
        LoginReporter.getInstance().reportPageView(getActivity(), 1, type);
        PassportLogger.log("OuterMobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(type));
        // refreshTermText is inherited; when set, the current term text is reformatted for this
        // operator each time the page resumes.
        if (refreshTermText) {
            if (termAgreeView != null && termAgreeView.getText() != null) {
                termAgreeView.setText(Utils.formatTermText(getContext(), termAgreeView.getText().toString(), operatorType));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on the page's listeners hides the guide image first.
        guideGifView.setVisibility(View.GONE);
        if (v == loginButton) {
            // The click is reported before the agreement check, with the checkbox state, so
            // refused attempts are counted too.
            LoginReporter.getInstance().reportLoginClick(getActivity(), checkBox.isChecked(), factory.getLoginName(operatorType));
            if (!checkBox.isChecked()) {
                // The tip gets no OAuth type here; onAgree treats an empty type as a request to
                // run the operator login.
                showTermAgreeTip(termAgreeView, checkBox, operatorType, "", null);
                return;
            }
            login();
        } else if (v == changeNumberView) {
            // 更换号码
            Navigation.findNavController(loginButton).navigate(LoginPageType.OuterDynamicAccount.getNavigationId(), null);
        } else if (v == chinaMobileService) {
            showOtherLoginDialog();
        }
    }

    @Override
    public List<KeyValue> getItems() {
        // The SMS code page entry is always first; WEIXIN and QQ are added only when available.
        // Each key becomes the tag the item click listener reads.
        List<KeyValue> data = new ArrayList<>();
        data.add(new KeyValue(LoginPageType.OuterDynamicAccount.getKey(),
                RequestParam.of("手机验证码登录")));
        if (Utils.isWeixinAvailable()) {
            data.add(new KeyValue(OAuthItem.WEIXIN.type, RequestParam.of("微信登录")));
        }
        if (Utils.isQQAvailable()) {
            data.add(new KeyValue(OAuthItem.QQ.type, RequestParam.of("QQ登录")));
        }
        return data;
    }

    @Override
    public View.OnClickListener getItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags equal to the WEIXIN or QQ type start OAuth; any other tag is taken as a
                // LoginPageType key and navigated to.
                if (v.getTag() != null && (v.getTag().equals(OAuthItem.WEIXIN.type)
                        || v.getTag().equals(OAuthItem.QQ.type))) {
                    OAuthItem oAuthItem = OAuthItem.from(v.getTag().toString());
                    if (oAuthItem == null) {
                        return;
                    }
                    // Without agreement the tip carries the item's type, so agreeing later resumes
                    // this same OAuth login; the click is reported as not agreed.
                    if (!checkBox.isChecked()) {
                        showTermAgreeTip(termAgreeView, checkBox, operatorType, "", oAuthItem.type);
                        LoginReporter.getInstance().reportLoginClick(getActivity(), false,
                                oAuthItem.name + "登录");
                    } else {
                        startOAuthLogin(oAuthItem.type, oAuthItem.name);
                    }
                } else {
                    // The tag must be a key LoginPageType.from knows, such as the SMS entry's key
                    // from getItems.
                    Navigation.findNavController(chinaMobileService).navigate(
                            LoginPageType.from((String) v.getTag()).getNavigationId(), null);
                }
            }
        };
    }

    private void startOAuthLogin(String type, String name) {
        // A null intent means the OAuth login cannot start; the toast formats the provider name
        // into the error string.
        Intent intent = OAuthUtils.getOAuthIntent(type);
        if (intent == null) {
            ToastUtils.make(getView(),
                    getResources().getString(com.meituan.passport.R.string.passport_index_wechat_error, name)).show();
        } else {
            // A non-empty "mmpMultiTaskLogin" extra on the hosting activity is carried onto the
            // OAuth intent.
            if (getActivity() != null && getActivity().getIntent() != null && !TextUtils
                    .isEmpty(getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                intent.putExtra("mmpMultiTaskLogin",
                        getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"));
            }
            // Request code 1; the result arrives in onActivityResult and goes to OAuthUtils.
            startActivityForResult(intent, 1);
        }
        // Reported as an agreed click in both branches, including when the intent was null.
        LoginReporter.getInstance().reportLoginClick(getActivity(), true,
                name + "登录");
    }

    private void login() {
        presenter.triggerLogin();
    }

    private void showOtherLoginDialog() {
        new OuterOtherLoginDialogFragment()
                .showDialog(getChildFragmentManager(), "");
    }

    public void initListener() {
        // onTermClick flips the checkbox only for views that are not CompoundButtons, such as the
        // term text; a tapped checkbox has already toggled itself. The accessibility event
        // announces the change as a click.
        agreementListener = new AgreementListener() {
            @Override
            public void onTermClick(View v) {
                boolean checked = (checkBox != null && checkBox.isChecked());
                if (!(v instanceof CompoundButton) && checkBox != null) {
                    checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    checkBox.setChecked(!checked);
                }
            }

            @Override
            public void onAgree(@NonNull String type) {
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                // An empty type resumes the operator login; a known OAuth type resumes that login;
                // an unknown type does nothing after ticking.
                if (!TextUtils.isEmpty(type)) {
                    OAuthItem oAuthItem = OAuthItem.from(type);
                    if (oAuthItem != null) {
                        startOAuthLogin(oAuthItem.type, oAuthItem.name);
                    }
                } else {
                    login();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its reference to this page, and an open guide popup is dismissed so
        // it is not left showing after the fragment goes.
        if (presenter != null) {
            presenter.detachView();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        // A null or empty value keeps the number already held, which is how showMessage redisplays
        // it.
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.phoneNumber = phoneNumber;
        }
        if (phoneNumberView != null) {
            phoneNumberView.setText(this.phoneNumber);
        }
    }

    @Override
    public void showLoading() {
        // Shown in the child fragment manager; hideLoading dismisses it through the same manager.
        ProgressDialogFragment.showDialog(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.dismissDialog(getChildFragmentManager());
    }

    @Override
    public void showLoginError(String errorMsg, int errorType) {
        String defaultErrorMsg = getResources().getString(R.string.passport_operator_login_dialog_text);
        // The server message is used if present, else the default string. Example: errorType
        // 101144 with an empty message still shows the default text.
        String tip = !TextUtils.isEmpty(errorMsg) ? errorMsg : defaultErrorMsg;

        // 101222 gets a retry dialog; 101190 and 101157 show nothing. Every other code gets a
        // dialog offering other login ways, with the server text only for 101144, 101116 and
        // 101223.
        if (errorType == 101222) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(tip);
            builder.setPositiveText("重试");
            builder.setNegativeText("其它方式登录");
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes straight to the presenter again; the agreement was already given
                    // for the first attempt.
                    login();
                }
            });
            builder.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOtherLoginDialog();
                }
            });
            builder.build().showDialog(getChildFragmentManager(), "fail");
        } else if (errorType != 101190 && errorType != 101157) {
            // 仅这几个错误码展示返回的错误信息，其余展示默认文案
            String message = errorType != 101144 && errorType != 101116 && errorType != 101223
                    ? defaultErrorMsg : tip;
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(message);
            builder.setPositiveText("其它方式登录");
            builder.setNegativeText("取消");
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOtherLoginDialog();
                }
            });
            builder.build().showDialog(getChildFragmentManager(), "fail");
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.make(getActivity(), resId).show();
    }

    // The presenter calls its OneKeyLoginContract.View; each member hands on to this page's own.
    @Override
    public void showMessage(String operatorType) {
        // The presenter hands over the operator type, not a number: the number held is shown.
        showPhoneNumber(null);
    }

    /**
     * Adapters from the plain View contract to this page's LoginView methods.
     */
    @Override
    public void showErrorCode(int errorMessageResId) {
        showToast(errorMessageResId);
    }

    @Override
    public void showErrorMessage(String errorMessage, int code) {
        showLoginError(errorMessage, code);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in initVariables.
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OAuthUtils handles the result, given this fragment and the simple name of
        // OuterMobileIndexFragment.
        OAuthUtils.handleActivityResult(this, OuterMobileIndexFragment.class.getSimpleName(), requestCode,
                resultCode, data);
    }

    private void loadGuideGif(View view) {
        // The config plugin's switch decides whether the guide image is fetched at all.
        if (PassportPlugins.getInstance().getConfigPlugin().isGuideGifEnabled()) {
            String gifUrl = "http://cdn.example/guide.gif";
            PassportPlugins.getInstance().getImageDownloadPlugin().download(gifUrl, new ImageDownloadPlugin.Callback() {
                @Override
                public void onLoaded(String url, Drawable drawable) {
                    // Callbacks for other URLs are ignored, as is one that comes after the page has left
                    // its activity, and a null drawable shows no popup.
                    if (url.equals(gifUrl) && isAdded()) {
                        if (drawable != null) {
                            final Resources mResources = getResources();
                            final View mInflateView = LayoutInflater.from(view.getContext()).inflate(R.layout.passport_popwindow, null);
                            AppCompatImageView gifView = (AppCompatImageView) mInflateView.findViewById(R.id.gif_image);
                            gifView.setBackground(drawable);
                            // A square popup, both sides from passport_operator_layout_width,
                            // created focusable.
                            popupWindow = new PopupWindow(mInflateView,
                                    mResources.getDimensionPixelSize(R.dimen.passport_operator_layout_width),
                                    mResources.getDimensionPixelSize(R.dimen.passport_operator_layout_width),
                                    true);
                            // Before API 21 the background comes from a colour resource; from API
                            // 21 a transparent ColorDrawable is set and elevation is zeroed, since
                            // setElevation exists only from that level.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (mInflateView == null && getActivity() == null) {
                                    return;
                                }
                                popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.passport_transparent));
                            } else {
                                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                popupWindow.setElevation(0);
                            }
                            // Shown just below the agreement checkbox, shifted right by
                            // passport_dp_16, and only when the checkbox view exists.
                            if (checkBox != null) {
                                popupWindow.showAsDropDown(checkBox,
                                        mResources.getDimensionPixelSize(R.dimen.passport_dp_16), 0);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the inline guide image when the page stops; the popup is left to onDestroy.
        guideGifView.setVisibility(View.GONE);
    }

}
