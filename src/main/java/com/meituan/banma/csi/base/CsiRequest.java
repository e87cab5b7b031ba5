/*
 * Request bean holding a call name, body, callback id and sender, plus a CsiCall that is built on
 * first use.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.model.BaseBean;

public class CsiRequest extends BaseBean {

    public String name;
    public String body;
    public String callbackId;
    public String from;
    /**
     * The transient modifier keeps the cached call out of Java serialization; getCall builds it
     * through CsiManager.createCall whenever it is null.
     */
    public transient CsiCall call;

    public CsiCall getCall() {
        if (call == null) {
            call = CsiManager.createCall(this);
        }
        return call;
    }

    public CsiRequest() { }

    public CsiRequest(String name, String body) {
        this.name = name;
        this.body = body;
    }

    @Override
    public String toString() {
        return "CsiRequest{" +
                "name='" + name + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
