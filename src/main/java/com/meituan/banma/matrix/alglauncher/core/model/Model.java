/*
 * Serializable model handle whose close releases what the implementation holds.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

import java.io.Serializable;

public interface Model extends Serializable {
    void close();
}
