// Stand-in for the passport (sign-in) SDK's third-party login ways: each has a type (list tag) and a
// shown name.
package com.meituan.passport.pojo;

public class OAuthItem {
    public static final OAuthItem WEIXIN = new OAuthItem("weixin", "微信");
    public static final OAuthItem QQ = new OAuthItem("tencent", "QQ");

    public final String type;
    public final String name;

    private OAuthItem(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static OAuthItem from(String type) {
        return WEIXIN.type.equals(type) ? WEIXIN : QQ.type.equals(type) ? QQ : null;
    }
}
