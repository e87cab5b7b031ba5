/*
 * Keeps a public array of four base URL prefixes, three over https and one over plain http.
 * Alongside it sits a private result bean extending BaseBean, whose toString formats all five of
 * its fields into one readable string.
 */
package com.meituan.banma.monitor.account;

import com.meituan.banma.monitor.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] baseUrls = {
            "https://passport.company.example/api/",
            "https://open.company.example/user/",
            "http://www.company.example/account/",
            "https://verify.company.example/v2/ext_api"};

    private static class PassportResult extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String data;
        public String message;
        public String type;
        public String url;

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = PassportResult.changeQuickRedirect;
            // Unless PatchProxy takes over, this yields text such as PassportResult{url='x',
            // code=0, type='y', data='z', message='m'}: string fields are wrapped in single
            // quotes, code is not, and a null field prints as null.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4463725) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4463725) : "PassportResult{url='" + this.url + '\'' + ", code=" + this.code + ", type='" + this.type + '\'' + ", data='" + this.data + '\'' + ", message='" + this.message + '\'' + '}';
        }
    }
}
