// Stand-in for the Yoda risk-verification SDK (com.meituan.android.yoda.e, shipped with a shrunk name): the
// business UI config handed to YodaConfirm (a business id or a dialog theme).
package com.meituan.android.yoda;

public class e {
    public String businessId;
    public int themeRes;

    public static e a() {
        return new e();
    }

    public e a(String businessId) {
        this.businessId = businessId;
        return this;
    }

    public e a(int themeRes) {
        this.themeRes = themeRes;
        return this;
    }
}
