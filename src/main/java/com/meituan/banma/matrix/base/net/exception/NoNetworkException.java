/*
 * Unchecked exception for a missing connection; it extends RuntimeException directly, not
 * NetException.
 */
package com.meituan.banma.matrix.base.net.exception;

public class NoNetworkException extends RuntimeException {

    public NoNetworkException(String message) {
        super(message);
    }
}
