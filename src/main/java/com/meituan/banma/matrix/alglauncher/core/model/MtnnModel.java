/*
 * Wraps an mtnn Session; close calls its a() once, then drops the reference, so later close calls
 * do nothing.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

public class MtnnModel implements Model {
    public com.meituan.itc.android.mtnn.Session session;

    public MtnnModel(com.meituan.itc.android.mtnn.Session session) {
        this.session = session;
    }

    @Override
    public void close() {
        if (session != null) {
            session.a();
            session = null;
        }
    }
}
