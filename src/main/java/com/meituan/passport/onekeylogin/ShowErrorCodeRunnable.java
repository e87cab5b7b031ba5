/*
 * Holds a presenter and a string resource id and, when run, passes both to
 * MobileOperatorLoginPresenter.showErrorCodeOnView. postShowErrorCode creates it for code 102101
 * from the operator token request.
 */
package com.meituan.passport.onekeylogin;

public final class ShowErrorCodeRunnable implements Runnable {
    public final MobileOperatorLoginPresenter presenter;
    public final int code;

    private ShowErrorCodeRunnable(MobileOperatorLoginPresenter presenter, int code) {
        this.presenter = presenter;
        this.code = code;
    }

    public static Runnable create(MobileOperatorLoginPresenter presenter, int code) {
        return new ShowErrorCodeRunnable(presenter, code);
    }

    @Override
    public void run() {
        MobileOperatorLoginPresenter.showErrorCodeOnView(presenter, code);
    }
}
