/*
 * Holds an encrypted and a decrypted form of an image key with an int type; nothing here links the
 * two.
 */
package com.meituan.banma.bioassay.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageKey extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String decryptedImageKey;
    public String encryptedImageKey;
    public int type;
}
