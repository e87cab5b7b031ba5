/*
 * Single POST to a full URL the caller builds, returning the degrade config inside
 * BaseBanmaResponse; BackupChannelModel calls it against both hosts.
 */
package com.meituan.banma.base.net.backup;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.annotation.HttpForce;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface BackupChannelApi {
    @HttpForce
    @POST
    Observable<BaseBanmaResponse<BackupChannelConfig>> getBackupChannelConfig(@Url String url);
}
