// Stand-in for the sign-in SDK's server error (com.meituan.passport.exception.ApiException),
// written from the app's calls: the sky-eye modules read its message, error code and type.
package com.meituan.passport.exception;

public class ApiException extends Exception {
    public int code;
    public String type;
}
