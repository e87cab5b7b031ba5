// Stand-in for the Titans/KNB web container: result of the user-info JS API
// (a: user id, b: uuid, c: not set by this app, d: token).
package com.dianping.titansmodel;

public class g {
    public String a;
    public String b;
    public String c;
    public String d;
}
