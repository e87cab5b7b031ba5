/*
 * Holds the white-list pairs for request headers and for the body; SensitiveRuleUtils merges each
 * list separately.
 */
package com.meituan.banma.base.net.sensitive.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SensitiveWhiteRule extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<SensitiveWhitePair> header;
    public List<SensitiveWhitePair> body;
}
