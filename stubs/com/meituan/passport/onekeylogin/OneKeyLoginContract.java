// Stand-in for the passport (sign-in) SDK's one-key login contract, written from its two users: the
// presenter drives a View (operator type, error text or code, loading), and the outer login page is
// written as a LoginView (phone number, loading, login error, toast).
package com.meituan.passport.onekeylogin;

public interface OneKeyLoginContract {
    interface Presenter {
        void prepareLogin();

        void triggerLogin();

        void detachView();
    }

    interface View {
        void showMessage(String message);

        void showErrorCode(int errorMessageResId);

        void showErrorMessage(String errorMessage, int code);

        void dismissLoading();

        void hideLoading();
    }

    interface LoginView {
        void showPhoneNumber(String phoneNumber);

        void showLoading();

        void hideLoading();

        void showLoginError(String errorMsg, int errorType);

        void showToast(int resId);
    }
}
