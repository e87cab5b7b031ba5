/*
 * A network exception that keeps the HTTP status code which caused it.
 */
package com.meituan.banma.matrix.base.net.exception;

public class HttpStatusException extends NetException {

    public int code;

    public HttpStatusException(String message, int code) {
        super(message);
        this.code = code;
    }

}
