// Stand-in for the KNB web container SDK (DelegateHolder): the host app's answers the container asks for.
// The app hands its values to the container at start-up (KnbManager -> s.a); the app id comes from there,
// the other values are not handed over and answer "" (no geolocation for pages, no debug build).
package com.sankuai.meituan.android.knb;

public class DelegateHolder {
    public static class Delegate {
        public String getAppId() {
            return s.appId == 0 ? "" : String.valueOf(s.appId);
        }

        public String getAppKey() {
            return "";
        }

        public String getAppSecret() {
            return "";
        }

        public String getChannel() {
            return "";
        }

        public String getUuid() {
            return "";
        }

        public String getUserId() {
            return "";
        }

        public boolean isGeolocationEnabled() {
            return false;
        }

        /** The bridge's access policy: none set by the app. */
        public Object getAccessPolicy() {
            return null;
        }
    }

    private static final Delegate delegate = new Delegate();

    public static Delegate getDelegate() {
        return delegate;
    }

    /** The container's environment for the bridge's verify strategy: none set by the app. */
    public static Object getEnvironment() {
        return null;
    }

    public static boolean isDebug() {
        return false;
    }
}
