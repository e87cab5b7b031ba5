// Stand-in for the Yoda risk-verification SDK (com.meituan.android.yoda.retrofit.Error): a verification error.
package com.meituan.android.yoda.retrofit;

public class Error {
    public int code;
    public String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message='" + message + "'}";
    }
}
