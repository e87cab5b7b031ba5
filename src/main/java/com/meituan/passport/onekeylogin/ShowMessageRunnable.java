/*
 * Holds a presenter and a possibly null message and, when run, forwards them to
 * MobileOperatorLoginPresenter.showMessageOnView. prepareLogin uses it through postShowMessage,
 * passing the operator type from OneKeyLoginSdk as the message.
 */
package com.meituan.passport.onekeylogin;

import android.support.annotation.Nullable;

public final class ShowMessageRunnable implements Runnable {

    public final MobileOperatorLoginPresenter presenter;
    public final String message;

    private ShowMessageRunnable(MobileOperatorLoginPresenter presenter, @Nullable String message) {
        this.presenter = presenter;
        this.message = message;
    }

    public static Runnable create(MobileOperatorLoginPresenter presenter, @Nullable String message) {
        return new ShowMessageRunnable(presenter, message);
    }

    @Override
    public void run() {
        MobileOperatorLoginPresenter.showMessageOnView(presenter, message);
    }
}
