package com.meituan.banma.bioassay.request.listener;

/**
 * Callbacks for a detection run: the upload starting, errors with a code, and the result as a string.
 */
public interface DetectListener {
    /**
     * The upload's OCR result.
     */
    public void onResult(String result);

    /**
     * 错误回调
     */
    public void onError(int code, String msg);

    /**
     * The upload starting, with the local path of the picture.
     */
    public void onSuccess(String path);
}
