/*
 * Holds a ContactImpl, a ResponseCallback, two strings and an int so that run can later pass all
 * five, in that order, to ContactImpl.accessor$ContactImpl$lambda0.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;

public class ContactTask implements Runnable {
    /**
     * Every field is final and set only in the constructor, so run passes exactly the values
     * captured at construction.
     */
    public final ContactImpl contactImpl;
    public final ResponseCallback callback;
    public final String value;
    public final String extra;
    public final int code;

    public ContactTask(ContactImpl contactImpl, ResponseCallback responseCallback, String value, String extra, int code) {
        this.contactImpl = contactImpl;
        this.callback = responseCallback;
        this.value = value;
        this.extra = extra;
        this.code = code;
    }

    public void run() {
        ContactImpl.accessor$ContactImpl$lambda0(this.contactImpl, this.callback, this.value, this.extra, this.code);
    }
}
