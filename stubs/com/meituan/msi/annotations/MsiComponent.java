// Stand-in for the MSI (unified container API) SDK: marks a view class as the MSI component "name",
// its params parsed into "property".
package com.meituan.msi.annotations;

import com.meituan.msi.bean.ComponentType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MsiComponent {
    String name();

    Class<?> property();

    String docName() default "";

    ComponentType type();
}
