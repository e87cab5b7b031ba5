/*
 * Kept at runtime so that reflection can read which IotType a report method's records carry.
 */
package com.meituan.banma.matrix.base.link.annotation;

import com.meituan.banma.matrix.base.link.IotType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The equipment type written into each reported record.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceType {
    // This has no default, so every use must name an IotType.
    IotType value();
}
