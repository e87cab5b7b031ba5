/*
 * Bean for one black rule: the URL it applies to and the header and body keys to mask there,
 * parsed from the cached JSON list.
 */
package com.meituan.banma.base.net.sensitive.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 一个独立的脱敏策略
 */
public class SensitiveBlackRule extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    //脱敏策略生效的url
    public String sensitiveUrl;
    //需要对头部脱敏的参数
    public List<SensitiveKey> header;
    //需要对body体脱敏的参数
    public List<SensitiveKey> body;
}
