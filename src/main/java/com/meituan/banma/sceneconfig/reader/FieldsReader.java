/*
 * Walks the fields a config class declares itself. For each non-static one, it builds a
 * data-source key from the scene name and field name through the SceneKeyProvider. It then hands
 * config, key and field to the FieldReadCallback, which parses and assigns the value, and failures
 * stay confined to their own field.
 */
package com.meituan.banma.sceneconfig.reader;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.banma.sceneconfig.scene.DefaultSceneKeyProvider;
import com.meituan.banma.sceneconfig.scene.SceneKeyProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 遍历了配置bean的成员变量，没有写死默认值和更新逻辑，委托给FieldReadCallback完成这两项工作
 * <p>
 * 缺点：需要将配置bean的变量设为非static字段
 */

public class FieldsReader implements ConfigReader {

    public FieldReadCallback fieldReader;
    public SceneKeyProvider keyProvider;

    public FieldsReader(FieldReadCallback fieldReader) {
        // With the default provider, keys take the form sceneName_fieldName.
        this(fieldReader, new DefaultSceneKeyProvider());
    }

    public FieldsReader(@NonNull FieldReadCallback fieldReader
            , @NonNull SceneKeyProvider keyProvider) {
        this.fieldReader = fieldReader;
        this.keyProvider = keyProvider;
    }

    @Override
    public void read(@NonNull BaseSceneConfig config) {
        String sceneName = config.getSceneName();

        // getDeclaredFields returns only fields of the concrete class, so fields inherited from a
        // parent config class are not read, and BaseSceneConfig's own mReader and
        // mSceneConfigBehavior are never visited.
        Field[] fields = config.getClass().getDeclaredFields();
        for (Field field : fields) {

            //只处理非static字段
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            // Catching per field means one bad value, e.g. "abc" for an int, is only logged and
            // the remaining fields are still read.
            try {
                String sceneKey = keyProvider.buildKey(sceneName, field.getName());
                fieldReader.readField(config, sceneKey, field);
            } catch (Exception e) {
                Logger2.debug("FieldsReader", "read field error : " + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * 回调
     */
    public interface FieldReadCallback {
        void readField(@NonNull BaseSceneConfig config,
                @NonNull String key, @NonNull Field field) throws Exception;
    }

}
