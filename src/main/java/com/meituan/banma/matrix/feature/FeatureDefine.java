/*
 * Groups four marker annotations for frequency, feature key, get type and source type. With SOURCE
 * retention they are discarded at compile time and leave nothing to read at run time.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：特征定义类。
 * 定义了特征相关的注解。
 */
public class FeatureDefine {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FREQUENCY {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GetType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }
}
