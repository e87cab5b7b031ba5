// Stand-in for the cameraview library's Size (com.google.android.cameraview): an immutable width x height,
// ordered by area.
package com.google.android.cameraview.banma;

class Size implements Comparable<Size> {

    private final int width;
    private final int height;

    Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size other = (Size) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public int compareTo(Size another) {
        // Areas are compared as longs; cameraview subtracts int areas, which can overflow on huge
        // sizes.
        return Long.compare((long) width * height, (long) another.width * another.height);
    }
}
