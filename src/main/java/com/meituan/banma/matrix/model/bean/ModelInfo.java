/*
 * Describes one deployable model: its key and version, the dimension pair it targets, how to fetch
 * and check the file (url, md5, keys, compress type, source type), and extra area info. equals and
 * hashCode use only modelKey, version, dimension and dimensionValue, so two records that differ
 * only in url, status or keys compare equal. checkInvalidModel flags a record that lacks a field
 * needed to fetch and verify the file.
 */
package com.meituan.banma.matrix.model.bean;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class ModelInfo extends BaseBean {
    public static final int SOURCE_TYPE_BACKUP = 2;
    public static final int SOURCE_TYPE_EMPTY = -1;
    public static final int SOURCE_TYPE_S3 = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String backupData;
    /**
     * The capitalised name is used as it stands. CommonDetectModel.getData copies this value into
     * Data.compressType.
     */
    public int CompressType;
    public String dimension;
    public String dimensionValue;
    public String encryptionKey;
    public String experimentId;
    public Object extra;
    public BmModelList.ExtraInfo extraInfo;
    public int isolate;
    public String ivKey;
    public String md5;
    public String modelKey;
    public int sourceType;
    public int status;
    public String url;
    public String version;

    /**
     * Returns true when any of encryptionKey, md5, modelKey, url or version is null or empty.
     * ivKey, dimension and CompressType are not checked.
     */
    public boolean checkInvalidModel() {
        // When PatchProxy reports a registered patch, the patched result is returned and the body
        // is skipped. Every method in this class follows that pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13575143)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13575143)).booleanValue();
        }
        return TextUtils.isEmpty(this.encryptionKey) || TextUtils.isEmpty(this.md5) || TextUtils.isEmpty(this.modelKey) || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.version);
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 11096984)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 11096984)).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ModelInfo modelInfo = (ModelInfo) o;
            // TextUtils.equals treats two nulls as equal, so two records with null dimension
            // fields still match if the other fields agree.
            if (TextUtils.equals(this.modelKey, modelInfo.modelKey) && TextUtils.equals(this.version, modelInfo.version) && TextUtils.equals(this.dimension, modelInfo.dimension) && TextUtils.equals(this.dimensionValue, modelInfo.dimensionValue)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14118647)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14118647)).intValue();
        }
        // Hashes the same four fields that equals compares, so equal records give equal hashes in
        // maps and sets. Objects.hash accepts null fields.
        return Objects.hash(this.modelKey, this.version, this.dimension, this.dimensionValue);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3149994)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3149994);
        }
        // backupData, ivKey, experimentId, sourceType, isolate, extraInfo and extra are not
        // included in the text.
        return "ModelInfo{modelKey='" + this.modelKey + '\'' + ", version='" + this.version + '\'' + ", status=" + this.status + ", encryptionKey='" + this.encryptionKey + '\'' + ", md5='" + this.md5 + '\'' + ", url='" + this.url + '\'' + ", CompressType=" + this.CompressType + ", dimension=" + this.dimension + ", dimensionValue='" + this.dimensionValue + '\'' + '}';
    }
}
