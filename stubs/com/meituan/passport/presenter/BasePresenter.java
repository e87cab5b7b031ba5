// Stand-in for the passport (sign-in) SDK's presenter base: holds its view until detachView, and
// posts work to the main thread (postOnUi runs it at once when already there).
package com.meituan.passport.presenter;

import android.os.Handler;
import android.os.Looper;

public class BasePresenter<V> {
    private V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void detachView() {
        view = null;
    }
}
