// Stand-in for the Snare SDK's report strategy (com.meituan.snare.a): by default every crash is
// reported.
package com.meituan.snare;

public abstract class a {
    public boolean a_(String crashStack, boolean appDied) {
        return true;
    }
}
