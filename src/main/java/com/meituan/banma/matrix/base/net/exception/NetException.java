/*
 * Unchecked base exception for network failures, carrying only a message.
 */
package com.meituan.banma.matrix.base.net.exception;

public class NetException extends RuntimeException {

    public NetException(String message) {
        super(message);
    }
}
