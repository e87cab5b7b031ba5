/*
 * Holds a decoded server reply: a numeric code, a message and a payload of type T. The getters
 * expose these values, and toString prints all three for logging.
 */
package com.meituan.banma.monitor.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResponseWrapper<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        // When PatchProxy reports a redirect for this method, the string it returns is used
        // instead of the one built below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4238081)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4238081);
        }
        return "ResponseWrapper{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
