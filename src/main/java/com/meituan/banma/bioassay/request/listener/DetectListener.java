package com.meituan.banma.bioassay.request.listener;

/**
 * Callbacks for a detection run: state changes, errors with a code, and the result as a string.
 */
public interface DetectListener {
    /**
     * 状态回调
     */
    public void onStart3(String state);

    /**
     * 错误回调
     */
    public void onError(int code, String msg);

    /**
     * 返回检测结果
     */
    public void onSuccess(String result);
}
