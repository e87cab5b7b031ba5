// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.exception;

import java.io.IOException;

/** A response body (or request argument) the converter could not convert. */
public class ConversionException extends IOException {
    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
