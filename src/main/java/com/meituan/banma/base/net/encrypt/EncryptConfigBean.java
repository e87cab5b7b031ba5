/*
 * Bean for one encrypted parameter entry, held in EncryptUrlConfig's query and body lists with a
 * position and a root name.
 */
package com.meituan.banma.base.net.encrypt;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class EncryptConfigBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String position;
    public String rootName;
}
