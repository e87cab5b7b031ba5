// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// The SDK's environment settings (name as the app calls it); built empty by the app, which sets
// none of its fields.
package com.meituan.android.cipstorage;

public class j {

    public static class a {
        public j a() {
            return new j();
        }
    }
}
