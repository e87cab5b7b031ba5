// Stand-in for the passport (sign-in) SDK: who asks for a sign-out (the caller's package and, for
// a mini-program, its app id and name).
package com.meituan.passport.pojo;

public class LogoutInfo {
    public final String source;
    public final MMPData mmpData;
    public final Object extra;

    public LogoutInfo(String source, MMPData mmpData, Object extra) {
        this.source = source;
        this.mmpData = mmpData;
        this.extra = extra;
    }

    public static class MMPData {
        public final String appId;
        public final String appName;

        public MMPData(String appId, String appName) {
            this.appId = appId;
            this.appName = appName;
        }
    }
}
