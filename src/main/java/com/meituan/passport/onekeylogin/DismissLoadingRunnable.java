/*
 * Runs on the presenter's post queue and calls MobileOperatorLoginPresenter.dismissLoadingOnView.
 * Instances come only from create, which postDismissLoading uses before the operator login starts.
 */
package com.meituan.passport.onekeylogin;

public final class DismissLoadingRunnable implements Runnable {

    public final MobileOperatorLoginPresenter presenter;

    private DismissLoadingRunnable(MobileOperatorLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(MobileOperatorLoginPresenter presenter) {
        return new DismissLoadingRunnable(presenter);
    }

    @Override
    public void run() {
        MobileOperatorLoginPresenter.dismissLoadingOnView(presenter);
    }
}
