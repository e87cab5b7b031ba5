/*
 * Plain data holder for one model record: whether a model exists, its version, experiment id,
 * isolate flag and result string, plus integer environment and storage codes whose known values
 * are the constants declared below.
 */
package com.meituan.banma.matrix.model.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BmModelData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ENVIRONMENT_TYPE_DRAINAGE = 2;
    public static final int ENVIRONMENT_TYPE_NORMAL = 1;
    public static final int STORE_S3 = 1;
    public static final int STORE_TAIR = 2;
    public int environmentType;
    public boolean existModel;
    public String experimentId;
    public int isolate;
    public String result;
    public int storeType;
    public String version;

    /**
     * Download descriptor for one model file. CommonDetectModel.getData fills it from a ModelInfo
     * and leaves encryptType at its default 0.
     */
    public static class Data extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int compressType;
        public int encryptType;
        public String encryptionKey;
        public String ivKey;
        public String md5;
        public String url;
        public String version;
    }
}
