/*
 * Value bean pairing a root name and a value with an optional position. The no-argument
 * constructor leaves all three fields null, the two-argument one leaves position null, and the
 * three-argument one sets every field.
 */
package com.meituan.banma.base.net.encrypt;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加密数据和位置信息
 */
public class EncryptData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String rootName;
    public String value;
    public String position;

    public EncryptData() {

    }

    public EncryptData(String rootName, String value) {
        // When PatchProxy reports a replacement for this constructor, the call is dispatched to it
        // and the field assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{rootName, value}, this, changeQuickRedirect, 9970511)) {
            PatchProxy.accessDispatch(new Object[]{rootName, value}, this, changeQuickRedirect, 9970511);
            return;
        }

        this.rootName = rootName;
        this.value = value;
    }

    public EncryptData(String rootName, String value, String position) {
        if (PatchProxy.isSupport(new Object[]{rootName, value, position}, this, changeQuickRedirect, 11584699)) {
            PatchProxy.accessDispatch(new Object[]{rootName, value, position}, this, changeQuickRedirect, 11584699);
            return;
        }

        this.rootName = rootName;
        this.value = value;
        this.position = position;
    }
}
