/*
 * Event types for the face-capture image upload: one wraps the server's UploadImageResult on
 * success, the other carries the network error on failure, so listeners can tell the outcomes
 * apart by type.
 */
package com.meituan.banma.bioassay.event;

import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.bioassay.smileaction.bean.UploadImageResult;

public class AuthEvent {
    /**
     * 上传抓脸照片成功
     */
    public static class UploadImageSuccess {
        public UploadImageResult uploadImageResult;

        public UploadImageSuccess(UploadImageResult uploadImageResult) {
            this.uploadImageResult = uploadImageResult;
        }
    }

    /**
     * 上传抓脸照片出错
     */
    public static class UploadImageError extends BanmaNetError {

        /**
         * Passes the error to the BanmaNetError constructor, so the event is itself a
         * BanmaNetError.
         */
        public UploadImageError(BanmaNetError error) {
            super(error);
        }
    }

}
