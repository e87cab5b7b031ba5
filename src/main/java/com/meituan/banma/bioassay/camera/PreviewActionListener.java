/*
 * Host callbacks reporting that a picture was saved, accepted, or should be retaken.
 */
package com.meituan.banma.bioassay.camera;

public interface PreviewActionListener {
    void onPictureSaved(String picturePath);

    void onPictureUsed(String picturePath);

    void onRetryCapture();
}
