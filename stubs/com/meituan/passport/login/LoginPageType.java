// Stand-in for the passport (sign-in) SDK's login pages: each has a key (list item tag, login screen
// type) and a navigation id (its place here); LoginActivity opens a page by navigation id.
package com.meituan.passport.login;

public enum LoginPageType {
    OuterDynamicAccount("dynamic");

    private final String key;

    LoginPageType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getNavigationId() {
        return ordinal();
    }

    public static LoginPageType from(String key) {
        for (LoginPageType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
