// Stand-in for the KNB web container SDK (upload.UploadCallback): the page's side of one upload (its
// context, the media column of a content uri, and the outcome).
package com.sankuai.meituan.android.knb.upload;

import android.content.Context;

public interface UploadCallback {
    Context getContext();

    String getColumn();

    void onSuccess(String url, String key, String extra, int statusCode);

    void onError(String message, int code, String detail, int statusCode);
}
