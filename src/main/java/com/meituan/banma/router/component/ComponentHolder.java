/*
 * Keeps one process-wide ComponentDispatcher, created at class load and returned by getInstance.
 */
package com.meituan.banma.router.component;

public class ComponentHolder {
    public static ComponentDispatcher instance = new ComponentDispatcher();

    public static ComponentDispatcher getInstance() {
        return instance;
    }
}
