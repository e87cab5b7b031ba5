package com.meituan.banma.matrix.verify;

public class VerifyFactory {
    /**
     * Every call returns a new instance; nothing is cached.
     */
    public static VerifyFactory create() {
        return new VerifyFactory();
    }
}
