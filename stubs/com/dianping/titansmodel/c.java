// Stand-in for the Titans/KNB web container: result of the fingerprint JS API (a: fingerprint).
package com.dianping.titansmodel;

public class c {
    public String a;
}
