/*
 * Declares key-value storage: a synchronous typed read, storage usage info, removal, and a write
 * that receives its data as a string plus a type name and an encrypt flag that defaults to "true".
 * In both read and write the type defaults to STRING, one of the six ValueType names. A second
 * setStorage overload has no CSI annotations and takes an Object value and an isPublic flag
 * instead.
 */
package com.meituan.banma.csi.service.basic;

import android.support.annotation.StringDef;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.StorageInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IStorage extends ICsi {
    String TAG = "IStorage";
    IStorage sInstance = (IStorage) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * Type names are passed as strings; getStorage returns Object, so a caller asking for INT must
     * cast the result to the matching boxed type.
     */
    String STRING = "string";
    String INT = "int";
    String BOOLEAN = "boolean";
    String LONG = "long";
    String FLOAT = "float";
    String DOUBLE = "double";

    /**
     * Source-retained, so lint can check the type argument against these six names, but nothing is
     * kept at runtime.
     */
    @StringDef({STRING, INT, BOOLEAN, LONG, FLOAT, DOUBLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ValueType {
    }

    /**
     * 同步获取指定key的存储
     */
    @CsiMethod
    public Object getStorage(@CsiParam(name = "key") String key, @CsiParam(name = "type", defaultValue = STRING) String type);

    /**
     * 获取空间存在信息
     */
    @CsiMethod
    public StorageInfo getStorageInfo();

    /**
     * 同步移除指定key的存储
     */
    @CsiMethod
    public void removeStorage(@CsiParam(name = "key") String key);

    /**
     * 修改指定key的存储
     */
    @CsiMethod
    public void setStorage(@CsiParam(name = "key") String key, @CsiParam(name = "type", defaultValue = STRING) String type, @CsiParam(name = "data") String data, @CsiParam(name = "encrypt", defaultValue = "true") boolean isEncrypt) throws CsiError;

    /**
     * An overload without CSI annotations: the value is an Object rather than a type name and a
     * string, and the boolean means isPublic, not encryption.
     */
    public void setStorage(String key, Object value, boolean isPublic);

}
