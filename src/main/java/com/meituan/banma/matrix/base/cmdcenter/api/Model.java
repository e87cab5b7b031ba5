/*
 * Plain data holder for a downloadable model: where to fetch it, its checksum and version, and how
 * it is compressed and encrypted.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class Model {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public String md5;
    public String version;
    public int compressType;
    public int encryptType;
    public String encryptionKey;
    public String ivKey;
}
