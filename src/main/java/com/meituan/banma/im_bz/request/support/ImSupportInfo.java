/*
 * Plain data model for the IM support answer about one order; SupportInfoRequest fills it from the
 * response and overwrites updateTime with the current time before caching.
 */
package com.meituan.banma.im_bz.request.support;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImSupportInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int appId;
    public int cacheTime;
    public int channel;
    public long chatId;
    public int chatState;
    public int chatType;
    public String exceptionMsg;
    public int isSupportIm;
    public int supportSendLocation;
    public long updateTime;
}
