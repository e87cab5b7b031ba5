/*
 * A Retrofit service interface declaring two form-encoded POST calls, each returning an rx
 * Observable of the shared response wrapper; QuickPhraseModel and ShortcutAtModel build it from
 * their net configs and subscribe to it.
 */
package com.meituan.banma.im_bz.chat.order.model;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseCategoryList;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface OrderChatApi {

    /**
     * 获取可供@列表
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<Map<String, List<Long>>>> getAllRemindMemberXmIdByGroupId(@Url String imSign,
                                                                                           @FieldMap Map<String, Object> params,
                                                                                           @HeaderMap Map<String, String> headerMap);

    @FormUrlEncoded
    @POST("im/getQuickMessage")
    Observable<BaseBanmaResponse<QuickPhraseCategoryList>> getQuickMessage(@Field("imAppId") short imAppId,
                                                                           @Field("chatType") int chatType);

}
