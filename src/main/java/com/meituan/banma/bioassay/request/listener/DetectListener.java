package com.meituan.banma.bioassay.request.listener;

/**
 * Callbacks for a detection run: state changes, errors with a code, and the result as a string.
 */
public interface DetectListener {
    /**
     * The OCR result the server returned for the uploaded picture.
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
