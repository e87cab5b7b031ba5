// Stand-in for the cameraview library's AspectRatio (com.google.android.cameraview): x:y reduced by their
// greatest common divisor, so 1920x1080 and 1280x720 give the same 16:9.
package com.google.android.cameraview.banma;

class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // 0 and 0 give gcd 0 and stay as they are; cameraview divides without this check and
        // throws ArithmeticException.
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        return new AspectRatio(x, y);
    }

    boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        if (gcd == 0) {
            return x == 0 && y == 0;
        }
        return x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    private static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
