/*
 * Describes a crop rectangle over the luminance plane of a YUV frame and hands out its bytes as a
 * packed width-by-height array. With reverseHorizontal set, the constructor mirrors each crop row
 * in place in the caller's array.
 */
package com.google.zxing.client.android;

public final class PlanarYUVSource {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public PlanarYUVSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                           int width, int height, boolean reverseHorizontal) {
        this.width = width;
        this.height = height;
        // Only the right and bottom edges are checked. For example, left 100 with width 600 on a
        // 640-wide frame is rejected.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            reverseRows(width, height);
        }
    }


    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public byte[] getCroppedData() {
        int sourceWidth = getWidth();
        int sourceHeight = getHeight();

        if (sourceWidth == dataWidth && sourceHeight == dataHeight) {
            // A full-frame crop returns the backing array itself, not a copy.
            return data;
        }

        byte[] matrix = new byte[sourceWidth * sourceHeight];

        // On a 640-wide frame, top 50 and left 100 start at byte 32100, and each row step adds
        // 640.
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a
        // single copy.
        if (sourceWidth == dataWidth) {
            System.arraycopy(data, inputOffset, matrix, 0, sourceWidth * sourceHeight);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = data;
        for (int y = 0; y < sourceHeight; y++) {
            int outputOffset = y * sourceWidth;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, sourceWidth);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    private void reverseRows(int width, int height) {
        byte[] bytes = data;
        int offset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            // Swaps bytes from both ends toward the middle. For width 5, positions 0 and 4 swap, 1
            // and 3 swap, and 2 stays.
            int middle = offset + width / 2;
            for (int x1 = offset, x2 = offset + width - 1; x1 < middle; x1++, x2--) {
                byte b = bytes[x1];
                bytes[x1] = bytes[x2];
                bytes[x2] = b;
            }
            offset += dataWidth;
        }
    }
}
