/*
 * Runs through the presenter's postOnUi and calls MobileOperatorLoginPresenter.hideLoadingFail.
 * postHideLoadingFail creates it through create when the operator token request fails.
 */
package com.meituan.passport.onekeylogin;

public final class HideLoadingFailRunnable implements Runnable {

    public final MobileOperatorLoginPresenter presenter;

    private HideLoadingFailRunnable(MobileOperatorLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(MobileOperatorLoginPresenter presenter) {
        return new HideLoadingFailRunnable(presenter);
    }

    @Override
    public void run() {
        MobileOperatorLoginPresenter.hideLoadingFail(presenter);
    }
}
