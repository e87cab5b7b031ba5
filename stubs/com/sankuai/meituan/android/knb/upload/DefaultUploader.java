// Stand-in for the KNB web container SDK (upload.DefaultUploader): the container's uploader made with the
// app's upload key. No upload service of the vendor here: it sends the file to the page's presigned url.
package com.sankuai.meituan.android.knb.upload;

import org.json.JSONObject;

public class DefaultUploader implements Uploader {
    public DefaultUploader(String privateKey) {
    }

    @Override
    public void upload(JSONObject obj, UploadCallback callback) {
        PresignedUploader.upload(obj, callback);
    }
}
