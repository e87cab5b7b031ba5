/*
 * Each call returns a new Logger2 that forwards every message, tagged with the given name, to the
 * base Logger2's debug method.
 */
package com.meituan.banma.matrix.alglauncher.util;

public class LoggerFactory {

    public static Logger2 getLogger(final String name) {
        return new Logger2() {
            @Override
            public void log(String message) {
                com.meituan.banma.base.common.log.Logger2.debug(name, message);
            }
        };
    }
}
