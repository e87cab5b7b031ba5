package com.meituan.banma.matrix.iotengine.base;

/**
 * Failure of a script engine or of a task run on one.
 */
public class IotEngineException extends RuntimeException {

    public IotEngineException(String message) {
        super(message);
    }

    public IotEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
