// Stand-in for the Meituan singleton SDK's ValueProvider, written from the app's calls. No host
// app hands a value here, so getValue gives none.
package com.meituan.android.singleton;

public class ValueProvider {

    private static final ValueProvider INSTANCE = new ValueProvider();

    public static ValueProvider getInstance() {
        return INSTANCE;
    }

    public String getValue() {
        return null;
    }
}
