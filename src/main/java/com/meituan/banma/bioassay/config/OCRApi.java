/*
 * Retrofit service with one multipart POST to rider/uploadPic4Ocr that takes a single file part
 * and emits the wrapped String response as an Observable.
 */
package com.meituan.banma.bioassay.config;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

import rx.Observable;

public interface OCRApi {

    @Multipart
    @POST("rider/uploadPic4Ocr")
    Observable<BaseBanmaResponse<String>> uploadFile(@Part MultipartBody.Part file);
}
