/*
 * Typed response wrapper whose payload is a SetKeyBean; it adds nothing beyond its base response
 * class.
 */
package com.meituan.banma.bizcommon.setKey.request;

import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description 设置Key的请求response
 */
public class SetKeyResponse extends BaseBanmaResponse<SetKeyBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
