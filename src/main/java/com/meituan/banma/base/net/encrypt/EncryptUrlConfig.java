/*
 * Encryption rule for one URL, holding the URL plus lists of query and body parameter entries.
 * EncryptModel loads a map of these from the encrypt_config JSON.
 */
package com.meituan.banma.base.net.encrypt;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 加密url配置
 */
public class EncryptUrlConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String encryptUrl;
    public List<EncryptConfigBean> query;
    public List<EncryptConfigBean> body;
}
