/*
 * Pairs a list of keys with the white-list strings that go with them; merging joins two pairs when
 * their key lists overlap.
 */
package com.meituan.banma.base.net.sensitive.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SensitiveWhitePair extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> whiteList;

    public List<SensitiveKey> sensitiveKeyList;
}
