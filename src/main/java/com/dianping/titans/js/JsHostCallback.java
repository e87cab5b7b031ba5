/*
 * Declares what a bridge call sees of its host: its context and JsHost, success and failure
 * callbacks typed by a JsResult subtype, and a listener hook for activity results.
 */
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

import com.dianping.titansmodel.JsResult;

public interface JsHostCallback<T extends JsResult> {

    Context getContext();

    JsHost getJsHost();

    void successCallback(T t);

    void failCallback(T t);

    void setOnActivityResultListener(ActivityResultListener listener);

    public interface VoidCallback {
        void run();
    }

    public interface ActivityResultListener {

        public void onResult(int requestCode, int resultCode, Intent data);

    }
}
