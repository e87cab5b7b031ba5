package com.meituan.banma.bioassay.request.listener;

/**
 * Callbacks for a detection run: state changes, errors with a code, and the result as a string.
 */
public interface DetectListener {
    /**
     * 状态回调
     */
    public default void onStart3(String state) {
        onResult(state);
    }

    /**
     * The OCR result the server returned for the uploaded picture (onStart3 hands it on here).
     */
    public void onResult(String result);

    /**
     * 错误回调
     */
    public void onError(int code, String msg);

    /**
     * 返回检测结果
     */
    public void onSuccess(String result);
}
