// Stand-in for the Meituan clipboard SDK (com.meituan.android.clipboard): result of a clipboard write.
package com.meituan.android.clipboard;

public interface ClipboardCallback {
    void onSuccess();

    void onFailure(int code, Exception exception);
}
