/*
 * Launches a picture-picking activity and passes its outcome to a caller-supplied callback.
 * pickPicture stores the callback and target path first, so that onResult and onCancel, which
 * override the base fragment's result hooks, can find them when the result comes back. onResult
 * resolves the returned URI to a path with UriPathUtil. It reports null when the intent or its URI
 * is missing.
 */
package com.sankuai.titans.result.v4.picture;

import android.content.Intent;
import android.net.Uri;

import com.sankuai.titans.result.ResultCallback;
import com.sankuai.titans.result.util.UriPathUtil;
import com.sankuai.titans.result.v4.GetResultFragmentV4;

public class GetPictureFragmentV4 extends GetResultFragmentV4 {

    /**
     * 图片地址
     */
    public String filePath;

    /** 结果回调 */
    public ResultCallback callback;

    @Override
    public void onResult(Intent data) {
        if(data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The stored filePath goes to the resolver together with the returned URI, and the
                // path it gives back is what the callback receives.
                String path = UriPathUtil.resolve(getActivity(), uri, filePath);
                if (callback != null) {
                    callback.onResult(path);
                }
            } else {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        } else {
            if(callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * 结果取消
     */
    @Override
    public void onCancel() {
        if(callback != null) {
            callback.onCancel();
        }
    }

    public void pickPicture(Intent intent, int requestCode, String filePath, ResultCallback resultCallback) {
        // Both fields must be set before the activity starts, because the result arrives later on
        // this same fragment instance.
        this.callback = resultCallback;
        this.filePath = filePath;
        startActivityForResult(intent, requestCode);
    }

}
