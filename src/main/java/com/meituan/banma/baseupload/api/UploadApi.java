/*
 * Declares the three HTTP calls UploadHelper makes: fetching signed MSS upload parameters, posting
 * a file to the URL those parameters build, and posting a file to rider/uploadPic. Each call
 * returns an rx Observable of BaseBanmaResponse, and its data type matches what the caller reads.
 */
package com.meituan.banma.baseupload.api;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.meituan.banma.base.net.engine.annotation.Signature;
import com.meituan.banma.base.net.engine.annotation.WithDefaultParams;
import com.meituan.banma.base.net.engine.annotation.WithDefaultQueries;
import com.meituan.banma.baseupload.bean.MSSUploadParamsBean;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface UploadApi {

    //获取MSS上传参数
    @FormUrlEncoded
    @POST("client/getDirectFileUploadParams")
    Observable<BaseBanmaResponse<MSSUploadParamsBean>> getMssParams(
            @Field("fileType") int fileType,
            @Field("account") String account,
            @Field("bucket") String bucket,
            @Field("md5") int needMd5,
            @Field("contentMd5") String contentMd5
    );

    // 上传文件到MSS
    @WithDefaultQueries(false)
    @WithDefaultParams(false)
    @Multipart
    @HttpForce
    @Signature(false)
    @POST
    Observable<BaseBanmaResponse<Object>> uploadMssFile(@Url String url,
                                                         @Part("AWSAccessKeyId") RequestBody AWSAccessKeyId,
                                                         @Part("policy") RequestBody policy,
                                                         @Part("signature") RequestBody signature,
                                                         @Part("key") RequestBody key,
                                                         @Part("Content-MD5") RequestBody md5,
                                                         @Part MultipartBody.Part body);

    /**
     * Posts only the multipart file part; UploadHelper hands the response data string to the
     * listener as the uploaded key.
     */
    @Multipart
    @HttpForce
    @Signature(false)
    @POST("rider/uploadPic")
    Observable<BaseBanmaResponse<String>> uploadXFFile(@Part MultipartBody.Part body);


}
