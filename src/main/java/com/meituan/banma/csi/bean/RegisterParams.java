/*
 * Registration payload of four strings: fingerprint, new uuid, language and username. It has no
 * logic, and all four default to null.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class RegisterParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String fingerprint;
    public String newUuid;
    public String language;
    public String username;
}
