/*
 * Declares one form-encoded POST to rider/uploadAuthImage that uploads verification image data and
 * yields an Observable of the server's wrapped UploadImageResult.
 */
package com.meituan.banma.bioassay.smileaction.api;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.meituan.banma.base.net.engine.annotation.Signature;
import com.meituan.banma.bioassay.smileaction.bean.UploadImageResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface CheckImageApi {

    /**
     * 生物核验：上传认证照片
     */
    @Signature(false)
    @HttpForce
    @FormUrlEncoded
    @POST("rider/uploadAuthImage")
    Observable<BaseBanmaResponse<UploadImageResult>> uploadAuthImage(@Field("imageArray") String imageData,@FieldMap Map<String, String> params);

}
