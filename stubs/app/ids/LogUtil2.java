// Stand-in for the device-id SDK's log and vector helper (app.ids.LogUtil2), written from the
// calls of the SDK pieces in the tree: errors go to logcat; dot product and Euclidean norm.
package app.ids;

import android.util.Log;

public final class LogUtil2 {
    private LogUtil2() {
    }

    public static void logError(String tag, String method, Throwable e) {
        Log.e(tag, method, e);
    }

    public static double dot(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i] * b[i];
        }
        return sum;
    }

    public static double norm(double[] a) {
        return Math.sqrt(dot(a, a));
    }
}
