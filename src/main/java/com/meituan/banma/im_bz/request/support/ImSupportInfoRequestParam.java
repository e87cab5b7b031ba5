/*
 * Parameters that SupportInfoRequest.sendRequest copies into the request extras: logisticsOrderId
 * and platformId.
 */
package com.meituan.banma.im_bz.request.support;

import com.meituan.banma.im_bz.request.base.ImApiParam;
import com.meituan.robust.ChangeQuickRedirect;

public class ImSupportInfoRequestParam extends ImApiParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String logisticsOrderId;
    public int platformId;
}
