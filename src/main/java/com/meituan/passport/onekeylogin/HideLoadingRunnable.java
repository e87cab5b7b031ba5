/*
 * Runs on the presenter's post queue and calls MobileOperatorLoginPresenter.hideLoadingOnView.
 * postHideLoading creates it through create once the operator token has arrived.
 */
package com.meituan.passport.onekeylogin;

public final class HideLoadingRunnable implements Runnable {

    public final MobileOperatorLoginPresenter presenter;

    private HideLoadingRunnable(MobileOperatorLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(MobileOperatorLoginPresenter presenter) {
        return new HideLoadingRunnable(presenter);
    }

    @Override
    public void run() {
        MobileOperatorLoginPresenter.hideLoadingOnView(presenter);
    }
}
