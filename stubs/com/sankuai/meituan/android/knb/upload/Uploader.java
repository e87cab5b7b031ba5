// Stand-in for the KNB web container SDK (upload.Uploader): uploads the file a page names.
package com.sankuai.meituan.android.knb.upload;

import org.json.JSONObject;

public interface Uploader {
    void upload(JSONObject obj, UploadCallback callback);
}
