// Stand-in for the passport (sign-in) SDK's outer login index page; the one-key page hands OAuth
// results on under its name. The page itself is not rebuilt here.
package com.meituan.passport.outer;

public class OuterMobileIndexFragment {
}
