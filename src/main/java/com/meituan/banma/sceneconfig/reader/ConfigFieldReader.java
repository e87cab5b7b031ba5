/*
 * Fills one field of a scene config bean from the DataBoardCore string store. FieldsReader passes
 * in the key it built and the reflected field, and the field's declared type decides how the
 * stored string is parsed. The field's current value serves as the fallback, so a missing entry
 * leaves the value from code or from an earlier read in place.
 */
package com.meituan.banma.sceneconfig.reader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

import java.lang.reflect.Field;

/**
 * 从数据源中读某个field的值，更新配置bean
 * 参考{@link FieldsReader}
 */

public class ConfigFieldReader implements FieldsReader.FieldReadCallback {

    @Override
    public void readField(@NonNull BaseSceneConfig config
            , @NonNull String key, @NonNull Field field) throws Exception {

        // An absent key yields the empty default, which the typed branches below treat as "keep
        // the current value".
        String value = DataBoardCore.getInstance().getString(key, "");

        // Primitives are matched by canonical name such as "int". A value like "abc" makes the
        // parse throw, and FieldsReader logs it. Since every non-primitive type reaches the Object
        // branch, only char, short and byte fields match nothing and stay unchanged.
        if ("int".equals(field.getType().getCanonicalName())) {
            int defaultValue = ReflectUtil.getIntField(config, field);
            ReflectUtil.setIntField(config, field,
                    !TextUtils.isEmpty(value) ? Integer.parseInt(value) : defaultValue);
        } else if ("long".equals(field.getType().getCanonicalName())) {
            long defaultValue = ReflectUtil.getLongField(config, field);
            ReflectUtil.setLongField(config, field,
                    !TextUtils.isEmpty(value) ? Long.parseLong(value) : defaultValue);
        } else if ("float".equals(field.getType().getCanonicalName())) {
            float defaultValue = ReflectUtil.getFloatField(config, field);
            ReflectUtil.setFloatField(config, field,
                    !TextUtils.isEmpty(value) ? Float.parseFloat(value) : defaultValue);
        } else if ("double".equals(field.getType().getCanonicalName())) {
            double defaultValue = ReflectUtil.getDoubleField(config, field);
            ReflectUtil.setDoubleField(config, field,
                    !TextUtils.isEmpty(value) ? Double.parseDouble(value) : defaultValue);
        } else if ("boolean".equals(field.getType().getCanonicalName())) {
            boolean defaultValue = ReflectUtil.getBooleanField(config, field);
            // Boolean.parseBoolean never throws: any non-empty text other than "true" (ignoring
            // case) stores false rather than the default, e.g. "1" gives false.
            ReflectUtil.setBooleanField(config, field,
                    !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue);
        } else if (field.getType() == String.class) {
            String defaultValue = ReflectUtil.getStringField(config, field);
            ReflectUtil.setStringField(config, field,
                    TextUtils.isEmpty(value) ? defaultValue : value);
        } else if (Object.class.isAssignableFrom(field.getType())) {
            Object defaultValue = ReflectUtil.getFieldValue(config, field);
            Object newValue = JsonUtils.fromJson(value, field.getGenericType());
            ReflectUtil.setFieldValue(config, field, newValue != null ? newValue : defaultValue);
        }
    }

}
