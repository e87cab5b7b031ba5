/*
 * Holds a presenter, an error message and its code and, when run, forwards all three to
 * MobileOperatorLoginPresenter.showErrorMessageOnView. postShowErrorMessage creates it for token
 * failures and for second-stage errors other than codes 2 and 101235.
 */
package com.meituan.passport.onekeylogin;

public final class ShowErrorMessageRunnable implements Runnable {

    public final MobileOperatorLoginPresenter presenter;
    public final String message;

    public final int code;

    private ShowErrorMessageRunnable(MobileOperatorLoginPresenter presenter, String message, int code) {
        this.presenter = presenter;
        this.message = message;
        this.code = code;
    }

    public static Runnable create(MobileOperatorLoginPresenter presenter, String message, int code) {
        return new ShowErrorMessageRunnable(presenter, message, code);
    }

    @Override
    public void run() {
        MobileOperatorLoginPresenter.showErrorMessageOnView(presenter, message, code);
    }
}
