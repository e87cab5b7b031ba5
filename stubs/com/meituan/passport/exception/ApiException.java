// Stand-in for the sign-in SDK's server error (com.meituan.passport.exception.ApiException),
// written from the app's calls: the sky-eye modules and the one-key login read its message, error
// code and type.
package com.meituan.passport.exception;

public class ApiException extends Exception {
    public int code;
    public String type;

    public ApiException(String message, int code, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }
}
