/*
 * Uploads a file to a presigned URL with an HTTP PUT and reports the outcome through an
 * UploadCallback. upload checks the JSON parameters and opens the source with openFileStream,
 * which reads content URIs through ContentStreamHelper and anything else as a file path. It hands
 * that stream to uploadStream, which copies it into the request body and wraps the status code in
 * an UploadResult2. For a non-2xx status, UploadResult2 reads the XML error body and the status
 * line. Most methods first offer the call to PatchProxy and return early when it takes the call.
 */
package com.sankuai.meituan.android.knb.upload;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.utils.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.result.util.ContentStreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PresignedUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void upload(JSONObject params, UploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, null, changeQuickRedirect, 6790394)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, null, changeQuickRedirect, 6790394);
            return;
        }
        // The callback is used before any check, so it must be non-null even when params is null.
        if (params == null) {
            callback.onError("require parameter", 520, "", 0);
            return;
        }
        // getJsonString yields null for a missing key or a JSON null, so both cases end as error
        // 520.
        String presignedUrl = UploadHelper.getJsonString(params, "presignedUrl");
        if (TextUtils.isEmpty(presignedUrl)) {
            callback.onError("require parameter", 520, "", 0);
            return;
        }
        // optString gives an empty string for a missing key, so an absent fileName is judged by
        // isValidFilePath like any other path.
        String fileName = params.optString("fileName");
        String contentType = params.optString("contentType");
        if (!FileUtil.isValidFilePath(fileName)) {
            callback.onError("parameter error", 521, "", 0);
            return;
        }
        try {
            // If openFileStream returns null because the file is missing, uploadStream throws on
            // the first read, and the catch below reports error 2021.
            UploadResult2 responseData = uploadStream(presignedUrl, openFileStream(callback.getContext(), fileName, callback.getColumn()), contentType);
            if (responseData != null) {
                if (responseData.isSuccess()) {
                    callback.onSuccess("", "", "", 0);
                } else {
                    // For example, a 403 whose body has no Message element reports the detail
                    // "null/Forbidden" with status code 403.
                    callback.onError("uploader error", 2021, responseData.message + "/" + responseData.statusMessage, responseData.statusCode);
                }
            }
        } catch (Exception e) {
            // Status code 0 marks a failure with no HTTP status, such as an error while opening
            // the file, connecting, writing or parsing.
            callback.onError("uploader error", 2021, e.getLocalizedMessage(), 0);
        }
    }

    /**
     * Returns null when the path is not a content URI and no file exists at it. Otherwise the
     * caller owns the returned stream.
     */
    public static InputStream openFileStream(Context context, String url, String column) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context, url, column}, null, changeQuickRedirect, 15591653)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{context, url, column}, null, changeQuickRedirect, 15591653);
        }
        Uri uri = FileUtil.toUri(url);
        if (TextUtils.equals("content", uri.getScheme())) {
            return ContentStreamHelper.create(context, column).openInputStream(uri);
        }
        File fileStream = FileUtil.getFile(url, column);
        if (fileStream.exists()) {
            return new FileInputStream(fileStream);
        }
        return null;
    }

    /**
     * Returns a result whose statusCode holds the HTTP response code; the message fields are
     * filled only for a non-2xx status.
     */
    @NonNull
    public static UploadResult2 uploadStream(String toUrl, InputStream inputStream, String contentType) throws Exception {
        if (PatchProxy.isSupport(new Object[]{toUrl, inputStream, contentType}, null, changeQuickRedirect, 3107129)) {
            return (UploadResult2) PatchProxy.accessDispatch(new Object[]{toUrl, inputStream, contentType}, null, changeQuickRedirect, 3107129);
        }
        // Declared outside the try so the finally block can disconnect even if the copy or the
        // response read throws.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(toUrl).openConnection();
            // Ten-second limits on connecting and on each read.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "");
            // The body is copied in 4096-byte chunks until read returns -1 at end of stream.
            OutputStream ds = conn.getOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                ds.write(buffer, 0, length);
            }
            inputStream.close();
            ds.close();
            ds.flush();
            UploadResult2 uploadResult = new UploadResult2();
            // getResponseCode blocks until the server answers the finished request body.
            uploadResult.statusCode = conn.getResponseCode();
            if (!uploadResult.isSuccess()) {
                // getErrorStream may return null, which parseErrorBody treats as an empty body and
                // leaves message null.
                uploadResult.parseErrorBody(conn.getErrorStream());
                uploadResult.statusMessage = conn.getResponseMessage();
            }
            return uploadResult;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Holds the status code, the status line and the text parsed from the error body.
     */
    static class UploadResult2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String message;
        public int statusCode;
        public String statusMessage;

        public UploadResult2() {
        }

        /**
         * Only the 2xx range counts as success: 204 passes, while 304 and 403 fail.
         */
        public boolean isSuccess() {
            return this.statusCode >= 200 && this.statusCode < 300;
        }

        // Reads the text of the first "Message" element of the XML error body.
        public void parseErrorBody(InputStream inputStream) throws Exception {
            if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, 9870284)) {
                PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, 9870284);
                return;
            }
            if (inputStream == null) {
                if (inputStream != null) {
                    inputStream.close();
                    return;
                }
                return;
            }
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(inputStream, "utf-8");
                // The loop ends at END_DOCUMENT or at an end tag no deeper than this starting
                // depth, so it scans the body until it finds a match.
                int startDepth = parser.getDepth();
                while (true) {
                    int eventType = parser.next();
                    if ((eventType != XmlPullParser.END_TAG || parser.getDepth() > startDepth) && eventType != XmlPullParser.END_DOCUMENT) {
                        // The element is matched by name at any depth, and nextText returns its
                        // text content.
                        if (eventType == XmlPullParser.START_TAG && "Message".equals(parser.getName())) {
                            this.message = parser.nextText();
                            return;
                        }
                    } else {
                        return;
                    }
                }
            } finally {
                // Closes the stream whether the scan found a Message, ran to the end or threw.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }
}
