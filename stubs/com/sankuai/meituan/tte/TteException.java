// Stand-in for the TTE encryption SDK (com.sankuai.meituan.tte), written from the app's calls.
package com.sankuai.meituan.tte;

public class TteException extends Exception {
    public TteException(String message) {
        super(message);
    }
}
