// Stand-in for the passport (sign-in) SDK's user record; only the fields the app reads.
package com.meituan.passport.pojo;

public class User {
    public long id;
    public String token;
    public String mobile;
    public String avatarurl;
    /** 1 when the login signed up a new account. */
    public int newreg;
}
