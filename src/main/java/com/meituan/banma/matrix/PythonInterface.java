/*
 * Java object handed to native code, identified by name() and run through exec(values).
 */
package com.meituan.banma.matrix;

import android.support.annotation.Keep;

@Keep
public interface PythonInterface {

    @Keep
    String name();

    @Keep
    Object exec(Object[] values);
}
